/*
 * Builds and shows dialogs on the stored Context: a titled dialog with a message or custom view
 * and up to three buttons, a loading dialog with a frame animation, a tap-to-pick list of
 * KeyOfValue entries, and a short toast. show() keeps its dialog in alertDialog so that dismiss()
 * can close it. showLoading() keeps loadingDialog so that later calls can update its text and
 * dismissLoading() can close it. createDialog(int) turns a string-array resource into entries and
 * hands them to createDialog(List).
 */
package com.obnezo.client.train.Util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yin.common.library.UtilHelper;
import com.obnezo.client.train.Model.KeyOfValue;
import com.obnezo.client.train.R;

import java.util.ArrayList;
import java.util.List;

public class DialogThree
{
	public interface OnClickListener
	{
		void onClick(DialogThree dialog, View v);
	}

	
	public interface OnDismissListener
	{
		void onDismiss();
	}
	public interface OnDatePicker
	{
		void onSet(int year,int month,int day);
	}
	public interface DialogArrayItemClick
	{
		void click(KeyOfValue kv);
	}
	public Context context;

	/**
	 * Holds the dialog from the latest show() call; each call replaces it without closing the
	 * previous one, so dismiss() reaches only the newest.
	 */
	private Dialog alertDialog;

	public Dialog loadingDialog; 
	/**
	 * dismissLoading closes it along with loadingDialog when it is set and showing.
	 */
	public Dialog progressDialog; 
	public DialogThree(Context context)
	{
		this.context = context;
	}

	/**
	 * Builds a fresh view on each call. A non-null customview replaces the message area and mess
	 * is then ignored; callbacks may be null, and isDismiss makes any button press also close the
	 * dialog.
	 */
	public void show(String title, String mess, View customview,  String lefttext, String centertext, String righttext,  final OnClickListener leftClick,
			final OnClickListener centerClick, final OnClickListener rightClick, final OnDismissListener dismiss,final boolean isDismiss)
	{
		View mainview = LayoutInflater.from(context).inflate(R.layout.dialog_three, null);

		LinearLayout layout_mess = (LinearLayout) mainview.findViewById(R.id.layout_dialog_mess);
		TextView tv_title = (TextView) mainview.findViewById(R.id.tv_dialog_title);
		TextView tv_message = (TextView) mainview.findViewById(R.id.tv_dialog_message);

		if (customview != null)
		{
			layout_mess.removeAllViews();
			layout_mess.setPadding(0, 0, 0, 0);

			layout_mess.addView(customview);
		}
		else
		{
			tv_message.setText(mess);
		}

		tv_title.setText(title);

		ImageView iv_dialog_spilt = (ImageView) mainview.findViewById(R.id.iv_dialog_spilt);
		ImageView iv_dialog_spilt2 = (ImageView) mainview.findViewById(R.id.iv_dialog_spilt2);

		Button btn_left = (Button) mainview.findViewById(R.id.btn_dialog_left);
		Button btn_right = (Button) mainview.findViewById(R.id.btn_dialog_right);
		Button btn_center = (Button) mainview.findViewById(R.id.btn_dialog_center);

		// 处理按钮：左/右有文字时按文字显示各按钮，否则只显示左按钮
		boolean isspilit = false;
		// After these checks the dividers show when center text is empty, or when left and right
		// both have text: left "OK", right "Cancel" and no center gives true, while no left, right
		// "Cancel" and center "Later" gives false.
		if ((lefttext != null && !lefttext.equals(""))||(righttext != null && !righttext.equals("")))//双按钮
		{
		if(lefttext != null && !lefttext.equals(""))
		{
			btn_left.setText(lefttext);
			btn_left.setVisibility(View.VISIBLE);
			isspilit=true;
		}
		
		if (righttext != null && !righttext.equals(""))
		{
			btn_right.setText(righttext);
			btn_right.setVisibility(View.VISIBLE);
		}
		else
		isspilit=false;
		
		if (centertext != null && !centertext.equals(""))
		{
			btn_center.setText(centertext);
			btn_center.setVisibility(View.VISIBLE);
		}
		else
		isspilit=true;
		}
		else//单按钮
		{
			// No text is set here, so the left button keeps the label from the layout.
			btn_left.setVisibility(View.VISIBLE);
			isspilit=true;

		}

		if (isspilit)//如果需要
		{
			iv_dialog_spilt.setVisibility(View.VISIBLE);
			iv_dialog_spilt2.setVisibility(View.VISIBLE);
		}

		// One listener serves all three buttons and picks the callback by view id; the dismiss
		// runs after the callback, so the callback still sees the dialog open.
		View.OnClickListener click = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (v.getId() == R.id.btn_dialog_left)
				{
					if (leftClick != null)
						leftClick.onClick(DialogThree.this,v);
				}
				else if (v.getId() == R.id.btn_dialog_right)
				{
					if (rightClick != null)
						rightClick.onClick(DialogThree.this,v);
				}

				else if (v.getId() == R.id.btn_dialog_center)
				{
					if (centerClick != null)
						centerClick.onClick(DialogThree.this,v);
				}
				if(isDismiss)
					dismiss();
			}
		};

		btn_left.setOnClickListener(click);
		btn_right.setOnClickListener(click);
		btn_center.setOnClickListener(click);

		alertDialog = new Dialog(context, R.style.loading_dialog);
		// Fires on every dismissal, including back press and dismiss(), so the OnDismissListener
		// is not limited to button presses.
		alertDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener()
		{
			public void onDismiss(DialogInterface dialog)
			{
				if (dismiss != null)
					dismiss.onDismiss();
			}
		});
		alertDialog.setCancelable(true);
		alertDialog.setContentView(mainview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(false);
	}

	public void ShowMessage(String mess, int BgResourcce)
	{
		  Toast toast = Toast.makeText(context, mess, Toast.LENGTH_SHORT); 
				   
		  LinearLayout toastView = new LinearLayout(context);
		  toastView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		  toastView.removeAllViews();
		  toast.show();//显示信息   
		
	}
	/**
	 * Closes any showing loading or progress dialog before the toast appears.
	 */
	public void ShowMessage(String mess)
	{
		dismissLoading();

		ShowMessage(mess,0);
	}
	
	public void showLoading(String mess, boolean isBack)
	{
		showLoading(mess, isBack,0);
	}

	/**
	 * If the loading dialog is already showing, only its text changes, and isBack and
	 * loadingAnimRes are ignored. Otherwise a new one is built; a non-zero loadingAnimRes must be
	 * an animation-list drawable, since the background is cast to AnimationDrawable.
	 */
	public void showLoading(String mess, boolean isBack,int loadingAnimRes)
	{
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			TextView tv_loading = (TextView) loadingDialog.findViewById(R.id.tv_loading);
			tv_loading.setText(mess);
		}
		else
		{
			View mainview = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);

			TextView tv_loading = (TextView) mainview.findViewById(R.id.tv_loading);
			tv_loading.setText(mess);
			final ImageView imageView = (ImageView) mainview.findViewById(R.id.iv_loading);
			imageView.setBackgroundResource(loadingAnimRes==0?R.anim.loading_anim:loadingAnimRes);

			final AnimationDrawable animator = (AnimationDrawable) imageView.getBackground();

			loadingDialog = new Dialog(context, R.style.loading_dialog);

			loadingDialog.setCancelable(isBack);
			loadingDialog.setContentView(mainview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

			loadingDialog.show();

			// The animation start is posted to the image view's queue so it runs after the dialog
			// has been shown and the view attached.
			imageView.post(new Runnable()
			{

				public void run()
				{
					animator.start();

				}

			});
		}
	}

	/**
	 * Each array entry is split on commas: "a,b" passes "a" and "b" to makeModel, while "a" or
	 * "a," passes "a" twice, since split drops trailing empty parts; fields after the second are
	 * ignored.
	 */
	public void createDialog(int ModelId, final DialogArrayItemClick click)
	{
		List<KeyOfValue> list = new ArrayList<KeyOfValue>();
		String[] strs = context.getResources().getStringArray(ModelId);
		for (int i = 0; i < strs.length; i++)
		{
			String[] items = strs[i].split(",");
			if(items.length==1)
				list.add(KeyOfValue.makeModel(items[0], items[0]));
			else
				list.add(KeyOfValue.makeModel(items[0], items[1]));
		}

		createDialog(list, click);

	}
	/**
	 * Each dialog is closed only if it exists and is showing, so calling this with none open does
	 * nothing.
	 */
	public void dismissLoading()
	{
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * Each entry becomes a button showing getValue(), tagged with getKey(), followed by a 1-pixel
	 * grey divider. A tap passes the entry to click, which must not be null, and then closes the
	 * list.
	 */
	public void createDialog(List<KeyOfValue> list, final DialogArrayItemClick click)
	{
		final Dialog listDialog = new Dialog(context, R.style.loading_dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_array, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_array_layout);

		LinearLayout.LayoutParams layoutpar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutpar.setMargins(0, 1, 0, 0);

		

		Drawable img_on = context.getResources().getDrawable(R.drawable.modelitem_right);
		// Bounds are set once here because setCompoundDrawables draws nothing without them; the
		// same drawable is shared by every row.
		img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
				
		
		for (int i = 0; i < list.size(); i++)
		{
			final KeyOfValue kv=list.get(i);
			final Button btn = new Button(context);
			btn.setText(kv.getValue().toString());
			btn.setLayoutParams(layoutpar);
			btn.setBackgroundResource(R.drawable.lv_item_selector);
			btn.setPadding(UtilHelper.dip2px(context,30),UtilHelper.dip2px(context,15),UtilHelper.dip2px(context,20),UtilHelper.dip2px(context,15));
			btn.setTag(kv.getKey());
			// Text size is 10dp converted to pixels, capped at 18, then applied as sp: density 1.5
			// gives 15, and density 2.0 gives 20, which becomes 18.
			int size = UtilHelper.dip2px(context,10);
			if(size > 18)
				size = 18;
			btn.setTextSize(size);
			
			btn.setCompoundDrawables(null,null,img_on,null);
		
			btn.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			
			btn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					
					click.click(kv);
					
					listDialog.dismiss();
				}
			});

			layout.addView(btn);
			
			
			TextView tv=new TextView(context);
			LinearLayout.LayoutParams tvpar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			tv.setLayoutParams(tvpar);
			tv.setBackgroundColor(UtilHelper.ConvertColorToInt("#cecece"));
			layout.addView(tv);
		}

		listDialog.setCancelable(true);
		listDialog.setContentView(view, new LinearLayout.LayoutParams(UtilHelper.dip2px(context,270), LinearLayout.LayoutParams.MATCH_PARENT));

		listDialog.show();
		listDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Closes only the dialog from the latest show(); loading and list dialogs are left as they
	 * are.
	 */
	public void dismiss()
	{
		if (alertDialog != null && alertDialog.isShowing())
			alertDialog.dismiss();
	}
}
