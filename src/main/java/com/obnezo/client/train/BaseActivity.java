/*
 * Provides a common base screen for the app's activities, covering layout framing, stored
 * settings, dialogs, toasts and transition animations. onCreate prepares the shared
 * SharedPreferences file, the context, the screen size, the database manager and the image loader,
 * so subclasses must call super.onCreate before anything else here. setContentView(layout, title)
 * wraps the subclass content in the frame_framework layout and wires the title bar. The title,
 * right-button and bottom-bar helpers depend on the fields that this step fills in. Most getters
 * and setters read and write single keys in one private preferences file. The dialog helpers share
 * one alertDialog field, which dissdialogpanel closes.
 */
package com.obnezo.client.train;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yin.common.library.DialogHelper;
import com.yin.common.library.UtilHelper;
import com.obnezo.client.train.Model.KeyOfValue;
import com.obnezo.client.train.Model.UserLoginBean;
import com.obnezo.client.train.Service.DBManager;
import com.obnezo.client.train.Service.UserLoginService;
import com.obnezo.client.train.Util.DialogThree;
import com.obnezo.client.train.Util.FTextView;
import com.obnezo.client.train.Util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BaseActivity extends FragmentActivity {
	/**
	 * Opened in onCreate, so every preference helper below needs onCreate to have run first.
	 */
	protected SharedPreferences sharedPreferences = null;
	/**
	 * Name of the private preferences file that holds every key this class reads or writes.
	 */
	private String ShareName = "TraingConfig";
	private FTextView tv_basemaintitle;
	protected EditText edt_topSearch;
	private LinearLayout lin_top_search;
	private LinearLayout layout_train_framework_bottom, layout_train_framework_title,
			layout_train_framework_main, layout_train_framework_titleleftbtn;
	private LinearLayout layout_train_framework_titlerightbtn;
	private Button btn_left,btn_right;

	/**
	 * Holds only the most recent dialog from showLoading; dismissLoading closes whatever this
	 * field points to.
	 */
	private Dialog loadingDialog;
	public Context context;
	/**
	 * Shared by showDialogPanel, showDialogMsg, showDateTimeDialog and showCustomDialog; opening
	 * one overwrites the reference without closing the one before.
	 */
	private Dialog alertDialog;
	/**
	 * Screen height and width in pixels, taken once at creation.
	 */
	public int fHeight;
	public int fWidth;
	ImageLoader imageLoader; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content view is set, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏
		db = new DBManager(this);
		DisplayMetrics dMetrics = getResources().getDisplayMetrics();
		fHeight = dMetrics.heightPixels;
		fWidth = dMetrics.widthPixels;
		sharedPreferences = this.getSharedPreferences(
				ShareName,
				Activity.MODE_PRIVATE);
		// Dialogs, toasts and inflaters below use this field, so it has to be set before any of
		// them are called.
		context = this;
		imageLoader = ImageLoader.getInstance();
		// Sets up the image loader singleton with the library defaults each time an activity built
		// on this class is created.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	/**
	 * @param path
	 *            保存头像url
	 */
	public void savaUserHeadPath(String path) {
		// commit writes to disk synchronously on the calling thread, and its boolean result is
		// ignored.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("userHeadPath", path);
		editor.commit();
	}

	/**
	 * @param path
	 *            保存头像名称
	 */
	public void savaUserHeadLocation(String path) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("userHeadName", path);
		editor.commit();
	}

	/**
	 * @return 1,已经有登录过 0 没有登录过
	 */
	protected String getCurrentLoginState(String loginName) {
		// The value is a run of names, each wrapped in its own commas, as built by
		// setCurrentLoginState.
		String path = sharedPreferences.getString("loginState", "");
		boolean has = false;
		if (path != null && !path.equals("")) {
			// Searching with the commas around the name means only whole entries match: with
			// ",u12," stored, a search for "u1" looks for ",u1," and returns "0".
			if (path.indexOf("," + loginName + ",") >= 0)
				has = true;
		}
		if (has) {
			return "1";
		} else {
			return "0";
		}
	}

	/**
	 * 记录该用户已经登录过
	 */
	protected void setCurrentLoginState(String loginName) {
		// A missing key comes back as an empty string, so the first call stores just ",name,".
		String path = sharedPreferences.getString("loginState", "");
		if (path == null)
			path = "";
		// Appends without checking for an earlier entry, so repeated calls store the name again;
		// getCurrentLoginState still returns "1" either way.
		path = path + "," + loginName + ",";
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("loginState", path);
		editor.commit();
	}

	/**
	 * 获取当前公司ID，未设置时为1
	 */
	protected String currentCompanyId() {
		String com_id = sharedPreferences.getString("companyId", "");
		// Both a missing key and a stored empty string fall back to company "1".
		if (com_id == null || com_id.equals("")) {
			com_id = "1";
		}
		return com_id;
	}

	protected void setCurrentCompanyId(String companyId) {
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString("companyId", companyId);
		edit.commit();
	}

	/**
	 * 获取当前登录的用户名称
	 */
	protected String getCurrentLoginName() {
		// Returns an empty string when no login name has been stored.
		String path = sharedPreferences.getString("Current_LoginName", "");
		return path;
	}

	/**
	 * 设置当前登录的用户名称
	 */
	protected void setCurrentLoginName(String loginName) {

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("Current_LoginName", loginName);
		editor.commit();
	}

	protected String getUseAPP() {
		// Reads the value written by setUseAPP, or an empty string if it has not been set.
		String path = sharedPreferences.getString("Current_userAPP", "");
		return path;
	}

	/**
	 * 设置当前使用的APP
	 */
	protected void setUseAPP(String loginName) {

		// The parameter is stored under the app key, despite its name.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("Current_userAPP", loginName);
		editor.commit();
	}

	/**
	 * 获取当前用户所在的城市
	 */
	protected String getCurrentCity() {
		String path = sharedPreferences.getString("CityName", "");
		return path;
	}

	/**
	 * 设置司导的名字
	 */
	protected void setCurrentDrivingName(String Name) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("DrivingName", Name);
		editor.commit();
	}

	/**
	 * 获取司导的名字
	 */
	protected String getCurrentDrivingName() {
		String path = sharedPreferences.getString("DrivingName", "");
		return path;
	}

	/**
	 * 设置当前司导是否接单
	 */
	protected void setCurrentIsCanSchedual(int isCanSchedual) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("SG_IsCanSchedual", isCanSchedual);
		editor.commit();
	}

	/**
	 * 获取当前司导是否接单
	 */
	protected int getCureentIsCanSchedual() {
		// Defaults to 0 when setCurrentIsCanSchedual has never been called.
		int path = sharedPreferences.getInt("SG_IsCanSchedual", 0);
		return path;
	}

	/**
	 * 设置当前用户所在的城市
	 */
	protected void setCurrentCity(String CityName) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("CityName", CityName);
		editor.commit();
	}

	/**
	 * 存储当前的定位信息
	 */
	protected void setCurrentLocation(String lat, String lng) {
		// Both coordinates go in one editor and one commit, so they are written together.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("ZJAPP_LAT", lat);
		editor.putString("ZJAPP_LNG", lng);
		editor.commit();
	}

	/**
	 * 获取当前登录的用户对象
	 */
	protected UserLoginBean currentUser() {
		// Builds a new service object on each call and returns whatever its getCurrentUser yields.
		UserLoginService ms = new UserLoginService();
		return ms.getCurrentUser();
	}

	protected void setContentView(int layoutID, String title) {
		// Inflating with a null parent drops the root's layout attributes, and the overload below
		// replaces them with MATCH_PARENT in both directions.
		View view = LayoutInflater.from(this).inflate(layoutID, null);
		setContentView(view, title);
	}

	protected void setContentView(View view, String title) {
		try {
			// Swaps in the shared frame first; the subclass view is then placed into its main
			// area.
			setContentView(R.layout.frame_framework);
			layout_train_framework_title = (LinearLayout) this
					.findViewById(R.id.layout_train_framework_title);
			layout_train_framework_main = (LinearLayout) this
					.findViewById(R.id.layout_train_framework_main);
			layout_train_framework_bottom = (LinearLayout) this.findViewById(R.id.layout_train_framework_bottom);
			// Adds the content view to the frame's main container and fills it.
			layout_train_framework_main.addView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// Must follow the frame inflation because it looks up the title bar views inside it.
			buildTitle(title);
		} catch (Exception e) {
			// If any frame step throws, the bare view is shown without the frame, and the frame
			// fields may stay null for the title and bar helpers.
			super.setContentView(view);
		}
	}

	/**
	 * 设置左方按钮
	 * 
	 * @param resid
	 * @param title
	 */
	public void setTopLeftButton(int resid, String title) {
		// Requires buildTitle to have run. The listener replaces the one set there, but it still
		// closes the screen through the animated finish.
		layout_train_framework_titleleftbtn.setBackgroundResource(resid);
		layout_train_framework_titleleftbtn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BaseActivity.this.finish();
					}
				});
	}


	////右方按钮点击事件
	public void onRightEvent() {
	}

	/**
	 * 设置右方按钮
	 * 
	 * @param resid
	 * @param title
	 */
	public void setTopRightButton(int resid, String title,int titleColor,boolean isShow) {
		// INVISIBLE keeps the button's space in the title bar, so the title stays where it was.
		if (isShow)
			layout_train_framework_titlerightbtn.setVisibility(View.VISIBLE);
		else
			layout_train_framework_titlerightbtn.setVisibility(View.INVISIBLE);
		
		// A positive value is treated as a color resource id; zero or a negative value keeps the
		// current text color.
		if(titleColor>0)
			btn_right.setTextColor(getResources().getColor(titleColor));
		btn_right.setText(title);
		btn_right.setBackgroundResource(resid);
		// Both the button and its container route taps here, because btn_right's own listener
		// forwards the tap to this container.
		layout_train_framework_titlerightbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRightEvent();
			}
		});
	}
	public void setTopRightButtonTitle(String title){
		// Changes only the label, leaving visibility and listener as they were.
		btn_right.setText(title);
	}
	public void hideRightButton(boolean con,final boolean isSitg){
		// When hiding, isSitg chooses between INVISIBLE, which keeps the space, and GONE, which
		// frees it. Passing false shows the button again.
		if(con){
			if(isSitg)
				layout_train_framework_titlerightbtn.setVisibility(View.INVISIBLE);
			else
				layout_train_framework_titlerightbtn.setVisibility(View.GONE);
		}else{
			layout_train_framework_titlerightbtn.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 隐藏title
	 * 
	 * @param con
	 */
	protected void hideTitle(boolean con) {
		if (con) {
			// Clears every padding of the main area; showing the title again does not put it back,
			// but hideBottomNav sets padding again.
			layout_train_framework_title.setVisibility(View.GONE);
			layout_train_framework_main.setPadding(0, 0, 0, 0);
		} else {
			layout_train_framework_title.setVisibility(View.VISIBLE);
		}
	}
	public void hideLeftButton(boolean con){
		if(con) {
			// Uses GONE, so the left slot gives up its space in the title bar.
			layout_train_framework_titleleftbtn.setVisibility(View.GONE);
		}else{
			layout_train_framework_titleleftbtn.setVisibility(View.VISIBLE);
		}

	}
	public void hideBottomNav(boolean con){
		if(con) {
			// The main area keeps a 54 dp top padding in both branches; the 55 dp bottom padding
			// is added only while the bottom bar is visible.
			layout_train_framework_bottom.setVisibility(View.GONE);
			layout_train_framework_main.setPadding(0, Util.dip2px(context, 54), 0, 0);
		}else{
			layout_train_framework_bottom.setVisibility(View.VISIBLE);
			layout_train_framework_main.setPadding(0, Util.dip2px(context, 54), 0, Util.dip2px(context, 55));
		}
	}
	
	/**
	 * 设置title
	 */
	private void buildTitle(String title) {
		// Looks up the title text, the search box and both title buttons in the frame set by
		// setContentView, which must come first.
		tv_basemaintitle = (FTextView) this.findViewById(R.id.tv_basemaintitle);
		tv_basemaintitle.setText(title);
		
		edt_topSearch = (EditText)this.findViewById(R.id.edt_topSearch);
		lin_top_search=(LinearLayout)this.findViewById(R.id.lin_top_search);
		
		layout_train_framework_titleleftbtn = (LinearLayout) this.findViewById(R.id.layout_train_framework_titleleftbtn);
		// Both the left container and the left button close the activity, so either hit area
		// works.
		layout_train_framework_titleleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivity.this.finish();
			}
		});

		btn_left = (Button)this.findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivity.this.finish();
			}
		});

		layout_train_framework_titlerightbtn = (LinearLayout)this.findViewById(R.id.layout_train_framework_titlerightbtn);
		// The right button starts hidden until setTopRightButton or hideRightButton shows it.
		layout_train_framework_titlerightbtn.setVisibility(View.INVISIBLE);

		btn_right = (Button)this.findViewById(R.id.btn_right);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards the tap to the container, whose listener is the one set in
				// setTopRightButton. Until that is set, the tap does nothing.
				layout_train_framework_titlerightbtn.performClick();
			}
		});
		
		
	}
	
	protected String getTopEditView(){
		// Reads the search box text; edt_topSearch is assigned only in buildTitle.
		return edt_topSearch.getText().toString();
	}
	
	protected void ShowTopTitle(boolean showTitle){
		// Switches the title area between the fixed title text and the search bar, so exactly one
		// of them is visible.
		if(showTitle){
			tv_basemaintitle.setVisibility(View.VISIBLE);
			lin_top_search.setVisibility(View.GONE);
		}else{
			tv_basemaintitle.setVisibility(View.GONE);
			lin_top_search.setVisibility(View.VISIBLE);
		}
	}
	protected void showDialog(String title){
		// One-button notice with the fixed caption and a confirm button that has no listener, so
		// tapping it only uses the dialog class's own behaviour.
		new com.obnezo.client.train.Util.Dialog(context).show("系统提示",title, null, null, "确定", null, null, null);
	
	}

	protected void showDialog2(String title, com.obnezo.client.train.Util.Dialog.OnClickListener rightClick){
		// Same notice as showDialog(String), but the confirm button calls rightClick.
		new com.obnezo.client.train.Util.Dialog(context).show("系统提示",title, null, null, "确定", null, rightClick, null);
	}

	protected void showDialog(String title,com.obnezo.client.train.Util.Dialog.OnClickListener leftClick,
		com.obnezo.client.train.Util.Dialog.OnClickListener rightClick,
		com.obnezo.client.train.Util.Dialog.OnDismissListener dismiss){
	
		// Two-button form: leftClick is bound to the cancel label, rightClick to the confirm
		// label, and dismiss to closing.
		new com.obnezo.client.train.Util.Dialog(context).show("系统提示",title, null, "取消", "确定", leftClick, rightClick, dismiss);
	
	}
	
	protected void showDialog(String title,
		com.obnezo.client.train.Util.Dialog.OnClickListener rightClick,
		com.obnezo.client.train.Util.Dialog.OnDismissListener dismiss){
		
		// Like the three-listener form, but the cancel button gets no listener.
		new com.obnezo.client.train.Util.Dialog(context).show("系统提示",title, null, "取消", "确定", null, rightClick, dismiss);
	
	}
	
	protected void showDialog(String title,com.obnezo.client.train.Util.Dialog.OnDismissListener dismiss){
	
		// One-button notice that reports its closing through dismiss.
		new com.obnezo.client.train.Util.Dialog(context).show("系统提示",title, null, null, "确定", null, null, dismiss);
	
	}
	
	protected void showDialog(String Title, View view, String leftText,
		String rightText, DialogHelper.OnClickListener rightListener,
		DialogHelper.OnDismissListener disListener) {
		// Custom-view dialog from the shared library. The left button always gets a no-op
		// listener, so only the right button and the dismiss callback reach the caller.
		new DialogHelper(context).show(Title,"", view, leftText, rightText, new DialogHelper.OnClickListener() {
			@Override
			public void onClick(DialogHelper dialog, View view) {}
		}, rightListener, disListener, true);
	}
	protected void showDialogThree(String Title, View view, String leftText,String centerText,
								   String rightText, DialogThree.OnClickListener centerListener,DialogThree.OnClickListener rightListener,
								   DialogThree.OnDismissListener disListener) {
		// Three-button variant built the same way, with a no-op left listener and caller listeners
		// for the centre and right buttons.
		new DialogThree(context).show(Title,"", view, leftText, centerText,rightText, new DialogThree.OnClickListener() {
			@Override
			public void onClick(DialogThree dialog, View view) {}
		}, centerListener,rightListener, disListener, true);
	}

	/** Registers a receiver for broadcasts that only this app sends, such as the pay result. */
	protected void registerOwnReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// From API 33 on, the receiver is registered as not exported, so other apps cannot deliver
		// to it; older versions use the plain two-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * 显示加载dialog
	 */
	protected void showLoading(String message, boolean isBack) {
		View mainview = LayoutInflater.from(context).inflate(
				R.layout.dialog_loading, null);
		
		ImageView iv_loading = (ImageView) mainview
				.findViewById(R.id.iv_loading);
		
		TextView tv_loading = (TextView) mainview.findViewById(R.id.tv_loading);
		// Sets the caller's message in the loading view.
		tv_loading.setText(message);
		
		// Starts the rotation on the image before the dialog is shown.
		iv_loading.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pro_rotate));
		
		// Every call closes any earlier dialog, then builds a new one and replaces the stored
		// reference. dismissLoading only closes the most recent one, so calls should be paired.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = new Dialog(context, R.style.loading_dialog);
		// isBack decides whether the back key can close the loading dialog.
		loadingDialog.setCancelable(isBack);
		loadingDialog.setContentView(mainview, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		loadingDialog.show();
      
	}

	/**
	 * 销毁加载dialog
	 */
	protected void dismissLoading() {
		// The field is not cleared after dismissing, so later calls just dismiss the same closed
		// dialog again.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	private void call(String phone) {
		// Opens the dialler with the number filled in rather than placing the call.
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + phone));
		// Adds FLAG_ACTIVITY_NEW_TASK, and the call goes through this class's startActivity
		// override, so the zoom transition applies.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	protected void setTitleText(String Title){
		// Does nothing if the frame title was never found, for example when setContentView fell
		// back to the bare view.
		if(tv_basemaintitle!=null){
			tv_basemaintitle.setText(Title);
		}
		
	}
	protected void ShowMessage(String Message,int BgResourcce){
		  
		   // Uses the application context for the toast, while its custom view is built with this
		   // activity.
		   final Toast toast = Toast.makeText(getApplicationContext(),
					Message, Toast.LENGTH_LONG);
		   
		   LinearLayout toastView = new LinearLayout(this);   
		   
		   toastView.setGravity(Gravity.CENTER);
		   
		   toastView.removeAllViews();
		   
		   TextView tv=new TextView(context);
		   
		   
		   tv.setTextColor(Util.ConvertColorToInt("#ffffff"));
           
           // The dip2px result is capped at 14 and passed to setTextSize, which reads it as scaled
           // pixels; a result of 20 on a dense screen becomes 14.
           int size=Util.dip2px(context, 10);
           
           if(size>14)
        	   size=14;
           
           tv.setTextSize(size);
    
		   tv.setText(Message);
		   
		   toastView.addView(tv);
		   
		   // A background id of 0 selects the default toast_bg drawable.
		   if(BgResourcce==0)
		   toastView.setBackgroundResource(R.drawable.toast_bg);
		   else
		   toastView.setBackgroundResource(BgResourcce);
           
           toastView.setPadding(Util.dip2px(context, 15), Util.dip2px(context, 0), Util.dip2px(context, 15), Util.dip2px(context, 5));
		   
		   toast.setView(toastView);
		   
		   // Centred horizontally near the bottom, raised by 90 dp.
		   toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, Util.dip2px(context,90));
		  
		   toast.show();
		   
		   // The Handler is bound to the calling thread's looper, so this must be called on a
		   // thread with one, normally the main thread.
		   Handler handler=new Handler();  
		   handler.postDelayed(new Runnable() {  
	                @Override  
	                public void run() {  
	                        // Cancelling after 2000 ms shortens the LENGTH_LONG toast to about two
	                        // seconds.
	                        toast.cancel();  
	                }  
		  }, 2000);
	}

	@SuppressWarnings("deprecation")
	public void showDialogPanel(View view, boolean isTop, final View.OnClickListener leftClick,
			final com.obnezo.client.train.Util.Dialog.OnDismissListener dismiss,boolean isHeight,boolean isColse) {
		try {
			View mainView = LayoutInflater.from(context).inflate(R.layout.dialog_panel, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// With isHeight the content area is fixed at 320 dp high; otherwise it wraps its
			// content.
			if(isHeight){
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilHelper.dip2px(context,320));
			}
			LinearLayout lin_top_panel = (LinearLayout)mainView.findViewById(R.id.lin_top_panel);
			// isTop only shows or hides the panel's top section.
			if(isTop)
				lin_top_panel.setVisibility(View.VISIBLE);
			else
				lin_top_panel.setVisibility(View.GONE);
			LinearLayout lin_comtent = (LinearLayout) mainView.findViewById(R.id.lin_comtent);
			lin_comtent.setLayoutParams(params);
			lin_comtent.addView(view);
			Button btn_cancel = (Button) mainView.findViewById(R.id.btn_cancel);
			// The cancel button runs the caller's listener alone and does not close the dialog;
			// the caller must call dissdialogpanel for that.
			btn_cancel.setOnClickListener(leftClick);
			alertDialog = new Dialog(context, R.style.loading_dialog);
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Null-checked so callers may pass no dismiss callback.
					if (dismiss != null) {
						dismiss.onDismiss();
					}
				}
			});
			/**
			 * setCancelable 设置点返回键时dialog是否消失，默认是消失，当值为false时不消失，需要手动关闭
			 */
			alertDialog.setCancelable(true);
			alertDialog.setContentView(mainView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			/**
			 * setCanceledOnTouchOutside 设置点对话框外部时dialog是否消失，默认是消失，当isColse值为false时不消失，需要手动关闭
			 */
			if(isColse)
				alertDialog.setCanceledOnTouchOutside(true);
			else
				alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();

		} catch (Exception e) {
			// Any failure while building the panel is printed and swallowed, so no dialog appears
			// and the caller is not told.
			e.printStackTrace();
		}
	}

	public void showDialogMsg(String msg) {
		try {
			View view = LayoutInflater.from(context).inflate(
					R.layout.dialog_text, null);
			// Shows plain text from dialog_text in the shared alertDialog slot, which back and an
			// outside tap both close.
			TextView textView = (TextView) view.findViewById(R.id.txtView);
			textView.setText(msg);
			alertDialog = new Dialog(context, R.style.loading_dialog);
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {

				}
			});
			/**
			 * setCancelable 设置点返回键时dialog是否消失，默认是消失，当值为false时不消失，需要手动关闭
			 */
			alertDialog.setCancelable(true);
			alertDialog.setContentView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			/**
			 * setCanceledOnTouchOutside 点对话框外部时dialog消失
			 */
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void showDateTimeDialog(final TextView txtTime,boolean iscolse){
		// Expects the text to hold three integer parts split by '-' in year-month-day order.
		// Anything else throws out of this method, since there is no try block.
		String[] str = txtTime.getText().toString().split("-");
		// Inflating through a Holo Light themed clone of the inflater gives the picker that theme
		// without changing the activity's own.
		final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context,android.R.style.Theme_Holo_Light_NoActionBar); //换主题
        final LayoutInflater localInflater = LayoutInflater.from(context); //获得LayoutInflater 
        LayoutInflater localCloneInContext = localInflater.cloneInContext(contextThemeWrapper); //克隆 
        View inflate = localCloneInContext.inflate(R.layout.datetime_select_dialog, null); //获取view 
		final DatePicker date_picker=(DatePicker) inflate.findViewById(R.id.date_picker);
		Button advance_order_btn=(Button) inflate.findViewById(R.id.advance_order_btn);
		Button come_order_btn=(Button) inflate.findViewById(R.id.come_order_btn);
		Calendar.getInstance();
		int year = Integer.parseInt(str[0]);
		// DatePicker months count from zero, so a text month of 3 becomes index 2.
		int month = Integer.parseInt(str[1])-1;
		int day = Integer.parseInt(str[2]);
        date_picker.init(year, month, day, null);
        // Confirm writes the chosen date back into the same TextView and closes the dialog.
        advance_order_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strTime=getDateTime(date_picker);
				txtTime.setText(strTime);
				dissdialogpanel();
			}
		});
        // The other button only closes the dialog, leaving the text as it was.
        come_order_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dissdialogpanel();
			}
		});
		alertDialog = new Dialog(context, R.style.loading_dialog);
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		/**
		 * setCancelable 设置点返回键时dialog是否消失，默认是消失，当值为false时不消失，需要手动关闭
		 */
		alertDialog.setCancelable(true);
		alertDialog.setContentView(inflate, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		/**
		 * setCanceledOnTouchOutside 设置点对话框外部时dialog是否消失，默认是消失，当iscolse值为false时不消失，需要手动关闭
		 */
		if(iscolse)
			alertDialog.setCanceledOnTouchOutside(true);
		else
			alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}
	public String getDateTime( DatePicker datePicker) {
		String year = datePicker.getYear()+"";
		// The picker's zero-based month is shifted back, so index 2 becomes "3".
		String month = (datePicker.getMonth()+1)+"";
		String day = datePicker.getDayOfMonth()+"";
		// Pads single digits so the output matches the text showDateTimeDialog parses: month "3"
		// becomes "03" and day "7" becomes "07".
		if(month.length()==1){
			month = "0"+month;
		}
		if(day.length()==1){
			day="0"+day;
		}
		if(timeHour.length()==1){
			timeHour = "0" + timeHour;
		}
		if(timeMinute.length()==1){
			timeMinute = "0" + timeMinute;
		}
		StringBuffer sb = new StringBuffer();
		// Builds only year-month-day joined by '-'; the hour and minute fields do not appear in
		// the result.
		sb.append(year).append("-").append(month).append("-").append(day);
		return sb.toString();
	}
	private String timeHour="";
	private String timeMinute="";
	public void showCustomDialog(View view,
			final com.obnezo.client.train.Util.Dialog.OnDismissListener dismiss){
		try {
			alertDialog = new Dialog(context, R.style.loading_dialog);
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dismiss != null) {
						dismiss.onDismiss();
					}
				}
			});
			/**
			 * setCancelable 设置点返回键时dialog是否消失，默认是消失，当值为false时不消失，需要手动关闭
			 */
			alertDialog.setCancelable(true);
			// The caller's view fills the dialog; the back key closes it, and dismiss is then
			// called if not null.
			alertDialog.setContentView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			/**
			 * setCanceledOnTouchOutside 点对话框外部时dialog不消失，需要手动关闭
			 */
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();
		}catch (Exception e){

		}
	}
	public void dissdialogpanel() {
		// Closes whichever dialog last took the alertDialog slot, and only if it is still showing.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		// The orientation value is read and then discarded.
		this.getRequestedOrientation();

		super.onResume();
	}

	protected void ShowMessage(String Message) {
		// Routes through the two-argument form with 0, which selects the default background.
		ShowMessage(Message, 0);
	}

	protected String getCurrDate() {
		// Formats the current time with the device's default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  hh:mm:ss");
		String date = sdf.format(new Date());

		return date;
	}

	protected String getCurrDate(String DateFormat) {
		// The caller's pattern goes straight to SimpleDateFormat, so an invalid pattern throws
		// IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(DateFormat);
		String date = sdf.format(new Date());

		return date;
	}

	// ZoomIn Activity
	@Override
	public void startActivity(Intent intent) {
		// Every activity launch from a subclass plays the zoom-in pair, because
		// overridePendingTransition must follow the start call.
		super.startActivity(intent);
		overridePendingTransition(R.anim.activity_zoomin,
				R.anim.activity_zoomout);
	}

	// ZoomIn Activity
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Same zoom transition applied to launches that expect a result.
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.activity_zoomin,
				R.anim.activity_zoomout);
	}

	// Zoom Out
	@Override
	public void finish() {
		// Every finish path here, including the title buttons, plays the closing zoom animation.
		super.finish();

		this.overridePendingTransition(R.anim.activity_zoom_finish_in,
				R.anim.activity_zoom_finish_out);

	}

	// Zoom Out
	public void finishAnim() {
		// Calls the superclass finish directly, skipping the override above, so the system's
		// default exit transition is used.
		super.finish();
	}
	
	// 判断网络是否好用
	public boolean goodNet() {
		boolean flag = false;
		try {
			ConnectivityManager cwjManager = (ConnectivityManager) 
	                   getSystemService(Context.CONNECTIVITY_SERVICE);  
			// Returns true only when an active network exists and reports itself available; no
			// active network or any exception gives false.
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable())
				flag = true;

		} catch (Exception e) {
		}
		return flag;
	}

	//////////////////////////////////////数据库操作


	DBManager db;


	/**
	 * One-method callback that receives a KeyOfValue, for subclasses to implement as an anonymous
	 * class or lambda.
	 */
	protected interface  DialogArrayItemClick{
		public abstract void click(KeyOfValue key);
	}
}
