/*
 * Base activity that wraps each screen's layout in a shared frame and adds helpers for dialogs, a
 * loading spinner, a network check and values in the "examConfig" preferences. The frame has a
 * title bar with a left/back area and a right area. onCreate opens the preferences and loads the
 * static user by the stored mobile, so subclasses must call super.onCreate before any framed
 * setContentView or preference helper. The layout-ID overloads inflate the layout and hand it to
 * the View overloads. Those inflate frame_framework, add the view to its main area so it fills it,
 * then call the matching buildTitle. On any exception they fall back to showing the bare view. The
 * title fields are only filled by buildTitle, so hideLeftButton needs a framed setContentView
 * first.
 */
package com.example.examapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.examapp.model.UserInfro;
import com.example.examapp.service.ExamDao;

public class ExamBaseActivity extends Activity {
	/**
	 * Null until onCreate runs; every save and get helper below dereferences it, so none may be
	 * called earlier.
	 */
	protected SharedPreferences sharedPreferences = null;
	private LinearLayout layout_train_framework_title;
	private LinearLayout layout_train_framework_main;
	private LinearLayout layout_train_framework_bottom;
	private TextView tv_basemaintitle;
	private Button btn_left;
	private Button btn_right;
	private LinearLayout lin_top_search;
	protected EditText edt_topSearch;
	public LinearLayout layout_train_framework_titleleftbtn;
	private LinearLayout layout_train_framework_titlerightbtn;
	public Context context;
	/**
	 * Static, so it is shared by every screen; each onCreate replaces it with the lookup for the
	 * currently stored mobile.
	 */
	public static UserInfro user = null;
	public int fWidth, fHeight;
	private String ShareName = "examConfig";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences =  getSharedPreferences(ShareName, Context.MODE_PRIVATE);
		// Must be set before any layout inflation or dialog below, since they all build from this
		// context.
		context=this;
		try {
			// The preferences are opened first because getMobile reads them; if the lookup throws,
			// user keeps whatever an earlier screen loaded (null on the first screen).
			user=ExamDao.SelectUserInfro(getMobile());
		} catch (Exception e) {
		}
		
	}

	protected void setContentView(int layoutID, String head) {
		try {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated with no parent, so the layout's own root params are dropped; the View
			// overload supplies fill-parent params instead.
			View view = inflater.inflate(layoutID, null);
			setContentView(view, head);
		} catch (Exception ex) {
			ex.getMessage().toString();
		}
	}
	protected void setContentView(int layoutID, String head, View.OnClickListener LeftClick,View.OnClickListener rightClick) {
		try {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(layoutID, null);
			setContentView(view, head, LeftClick,rightClick);
		} catch (Exception ex) {
			ex.getMessage().toString();
		}
	}

	/**
	 * @param leftClick
	 *            左按钮点击事件，传NULL则不设置
	 * @param rightClick
	 *            右按钮点击事件，传NULL则不设置
	 */
	public void setContentView(View view, String head, View.OnClickListener leftClick,
			View.OnClickListener rightClick) {
		try {
			// Calls Activity's one-argument setContentView, replacing the whole content with the
			// frame; views from any earlier call are discarded.
			setContentView(R.layout.frame_framework);
			layout_train_framework_title = (LinearLayout) findViewById(R.id.layout_train_framework_title);
			layout_train_framework_main = (LinearLayout) findViewById(R.id.layout_train_framework_main);
			layout_train_framework_main.addView(view,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));

			buildTitle(head, leftClick, rightClick);
		} catch (Exception ex) {
			// On failure the page is shown without the title bar and buttons.
			super.setContentView(view);
		}

	}

	/**
	 * 基础设置
	 * 
	 * @param view
	 * @param head
	 */
	protected void setContentView(View view, String head) {
		try {
			setContentView(R.layout.frame_framework);
			layout_train_framework_title = (LinearLayout) findViewById(R.id.layout_train_framework_title);
			layout_train_framework_main = (LinearLayout) findViewById(R.id.layout_train_framework_main);
			layout_train_framework_main.addView(view,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));

			buildTitle(head);
		} catch (Exception ex) {
			super.setContentView(view);
		}
	}

	/**
	 * true uses GONE, so the area also gives up its space; false restores it. Throws if buildTitle
	 * has not yet filled the field.
	 */
	public void hideLeftButton(boolean con) {
		if (con) {
			layout_train_framework_titleleftbtn.setVisibility(View.GONE);
		} else {
			layout_train_framework_titleleftbtn.setVisibility(View.VISIBLE);
		}
	}

	public void buildTitle(String head) {
		tv_basemaintitle = (TextView) findViewById(R.id.tv_basemaintitle);
		tv_basemaintitle.setText(head);
		edt_topSearch = (EditText) findViewById(R.id.edt_topSearch);
		lin_top_search = (LinearLayout) findViewById(R.id.lin_top_search);

		// 左边按钮
		layout_train_framework_titleleftbtn = (LinearLayout) findViewById(R.id.layout_train_framework_titleleftbtn);
		// Default behaviour: both the left container and its button finish the activity, acting as
		// back.
		layout_train_framework_titleleftbtn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 右边按钮
		layout_train_framework_titlerightbtn = (LinearLayout) findViewById(R.id.layout_train_framework_titlerightbtn);
		// INVISIBLE hides the right area but keeps its layout space.
		layout_train_framework_titlerightbtn.setVisibility(View.INVISIBLE);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The right button forwards its click to the container, so both run whatever
				// listener is later put on the container.
				layout_train_framework_titlerightbtn.performClick();
			}
		});
	}

	public void buildTitle(String head, View.OnClickListener leftClick,
			View.OnClickListener rightClick) {
		tv_basemaintitle = (TextView) findViewById(R.id.tv_basemaintitle);
		tv_basemaintitle.setText(head);

		edt_topSearch = (EditText) findViewById(R.id.edt_topSearch);
		lin_top_search = (LinearLayout) findViewById(R.id.lin_top_search);
		// 左边按钮
		layout_train_framework_titleleftbtn = (LinearLayout) findViewById(R.id.layout_train_framework_titleleftbtn);
		
		// With a null leftClick no listener is attached here, so unlike buildTitle(String) the
		// left controls do not finish the activity.
		if (leftClick != null) {
			layout_train_framework_titleleftbtn
					.setOnClickListener(leftClick);
			btn_left = (Button) findViewById(R.id.btn_left);
			btn_left.setOnClickListener(leftClick);
		}

		//右边按钮
		layout_train_framework_titlerightbtn = (LinearLayout) findViewById(R.id.layout_train_framework_titlerightbtn);
		// Stays invisible even when rightClick is given; a caller has to change its visibility for
		// it to be seen.
		layout_train_framework_titlerightbtn.setVisibility(View.INVISIBLE);
		btn_right = (Button) findViewById(R.id.btn_right);
        
		if (rightClick != null){
			layout_train_framework_titlerightbtn.setOnClickListener(rightClick);
			btn_right.setOnClickListener(rightClick);
		}
	}
	

	

	/**
	 * commit writes synchronously; getCompanyid reads the same "companyid" key back.
	 */
	public void savaCompanyidh(String mid) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("companyid", mid);
		editor.commit();
	}	
	public void savaStuid(String stuid) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("stuid", stuid);
		editor.commit();
	}	
	/**
	 * Each getter returns "" when its key has never been saved.
	 */
	public String getStuid() {
		return sharedPreferences.getString("stuid", "");
	}
	public String getCompanyid() {
		return sharedPreferences.getString("companyid", "");
	}	
	public String getMobile() {
		return sharedPreferences.getString("mobile", "");
	}	
	
	/**
	 * Every showDialog variant builds a new util.Dialog titled "系统提示" and passes the message,
	 * button labels, their listeners and a dismiss listener positionally; this one has only a "确定"
	 * button with no listener.
	 */
	protected void showDialog(final String message) {

		com.example.examapp.util.Dialog builder = new com.example.examapp.util.Dialog(context);
		builder.show("系统提示", message, null, null, "确定", null, null, null);

	}
	/**
	 * Single "确定" button whose click runs rightClick.
	 */
	protected void showDialog2(final String message,com.example.examapp.util.Dialog.OnClickListener rightClick) {
		
		com.example.examapp.util.Dialog builder = new com.example.examapp.util.Dialog(context);
		builder.show("系统提示", message, null, null, "确定", null, rightClick,
				null);
		
	}
	/**
	 * "取消" and "确定" buttons with their own listeners, plus a dismiss callback.
	 */
	protected void showDialog(final String message,com.example.examapp.util.Dialog.OnClickListener leftClick,com.example.examapp.util.Dialog.OnClickListener rightClick,SearchManager.OnDismissListener dismissListener) {
		
		com.example.examapp.util.Dialog builder = new com.example.examapp.util.Dialog(context);
		builder.show("系统提示", message, null, "取消", "确定", leftClick, rightClick,
				dismissListener);
		
	}
	
	protected void showDialog(final String message,com.example.examapp.util.Dialog.OnClickListener rightClick,SearchManager.OnDismissListener dismissListener) {
		
		com.example.examapp.util.Dialog builder = new com.example.examapp.util.Dialog(context);
		builder.show("系统提示", message, null, "取消", "确定", null, rightClick,dismissListener);
		
	}
	
	protected void showDialog(final String message,SearchManager.OnDismissListener dismissListener) {

		com.example.examapp.util.Dialog builder = new com.example.examapp.util.Dialog(context);
		builder.show("系统提示", message, null, null, "确定", null, null, dismissListener);

	}

	/**
	 * Same as above but with caller-chosen button labels and no dismiss callback.
	 */
	protected void showDialog(final String message, final String leftBtnName,
			final String rightBtnName,
			com.example.examapp.util.Dialog.OnClickListener leftClick,
			com.example.examapp.util.Dialog.OnClickListener rightClick) {
		com.example.examapp.util.Dialog builder = new com.example.examapp.util.Dialog(context);
		builder.show("系统提示", message, null, leftBtnName, rightBtnName,
				leftClick, rightClick, null);
	}

	/**
	 * At most one loading dialog is referenced at a time.
	 */
	private Dialog loadingDialog = null;

	/**
	 * isBack sets whether the back key can cancel the spinner; the rotate animation starts before
	 * the dialog is shown.
	 */
	protected void showLoading(String strMsg, boolean isBack) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View mainview = inflater.inflate(R.layout.dialog_loading, null);

		ImageView iv_loading = (ImageView) mainview
				.findViewById(R.id.iv_loading);
		TextView tv_loading = (TextView) mainview.findViewById(R.id.tv_loading);
		tv_loading.setText(strMsg);
		// 加载动画
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.pro_rotate);
		iv_loading.startAnimation(animation);

		// Closes a spinner that is still showing so repeated calls do not stack dialogs.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(isBack);
		loadingDialog.setContentView(mainview, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		loadingDialog.show();
	}

	/**
	 * Safe to call when nothing is showing; the reference is kept, not cleared.
	 */
	protected void dismissLoading() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}
	/**
	 * Returns true only when an active network exists and reports available; no active network or
	 * any exception gives false.
	 */
	public boolean goodNet(){
		boolean b=false;
		try {
			ConnectivityManager con=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo networkinfo = con.getActiveNetworkInfo();
	        if(networkinfo == null || !networkinfo.isAvailable())
	        {
	        	b=false;
	        }
	        else
	        {
	        	b=true;
	        }
		} catch (Exception e) {
		}
		
        
        return b;
    }
}
