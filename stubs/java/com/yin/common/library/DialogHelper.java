/* Stand-in for the yin common library's DialogHelper: an alert with a title, a message or a body
 * view and up to two buttons, built in code; plus a Toast helper. */
package com.yin.common.library;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class DialogHelper {

	public interface OnClickListener {
		void onClick(DialogHelper dialog, View view);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	private final Context context;

	public DialogHelper(Context context) {
		this.context = context;
	}

	/**
	 * customview, when non-null, replaces the message. A button shows only when its text is
	 * non-empty; with neither text, a single "确定" button shows. With isDismiss true, a button
	 * click closes the dialog after its listener runs. dismiss fires whenever the dialog closes,
	 * also on the back key.
	 */
	public void show(String title, String mess, View customview, String lefttext, String righttext,
			final OnClickListener leftClick, final OnClickListener rightClick, final OnDismissListener dismiss,
			final boolean isDismiss) {
		int dp8 = UtilHelper.dip2px(context, 8);
		int dp16 = UtilHelper.dip2px(context, 16);

		LinearLayout mainview = new LinearLayout(context);
		mainview.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp8);
		mainview.setBackgroundDrawable(bg);

		TextView tv_title = new TextView(context);
		tv_title.setText(title);
		tv_title.setTextColor(Color.parseColor("#333333"));
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		tv_title.setTypeface(Typeface.DEFAULT_BOLD);
		tv_title.setGravity(Gravity.CENTER);
		tv_title.setPadding(dp16, dp16, dp16, dp8);
		mainview.addView(tv_title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout layout_mess = new LinearLayout(context);
		layout_mess.setOrientation(LinearLayout.VERTICAL);
		if (customview != null) {
			layout_mess.addView(customview);
		} else {
			layout_mess.setPadding(dp16, dp8, dp16, dp16);
			TextView tv_message = new TextView(context);
			tv_message.setText(mess);
			tv_message.setTextColor(Color.parseColor("#555555"));
			tv_message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			layout_mess.addView(tv_message);
		}
		mainview.addView(layout_mess, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#cecece"));
		mainview.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

		LinearLayout layout_btn = new LinearLayout(context);
		layout_btn.setOrientation(LinearLayout.HORIZONTAL);
		Button btn_left = createButton();
		View spilt = new View(context);
		spilt.setBackgroundColor(Color.parseColor("#cecece"));
		spilt.setVisibility(View.GONE);
		Button btn_right = createButton();
		layout_btn.addView(btn_left, new LinearLayout.LayoutParams(0, UtilHelper.dip2px(context, 48), 1));
		layout_btn.addView(spilt, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
		layout_btn.addView(btn_right, new LinearLayout.LayoutParams(0, UtilHelper.dip2px(context, 48), 1));
		mainview.addView(layout_btn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		boolean hasLeft = lefttext != null && !lefttext.equals("");
		boolean hasRight = righttext != null && !righttext.equals("");
		if (hasLeft || hasRight) {
			if (hasLeft) {
				btn_left.setText(lefttext);
				btn_left.setVisibility(View.VISIBLE);
			}
			if (hasRight) {
				btn_right.setText(righttext);
				btn_right.setVisibility(View.VISIBLE);
			}
			if (hasLeft && hasRight)
				spilt.setVisibility(View.VISIBLE);
		} else {
			btn_left.setText("确定");
			btn_left.setVisibility(View.VISIBLE);
		}

		final Dialog dialog = new Dialog(context);
		btn_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (leftClick != null)
					leftClick.onClick(DialogHelper.this, v);
				if (isDismiss)
					dialog.dismiss();
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (rightClick != null)
					rightClick.onClick(DialogHelper.this, v);
				if (isDismiss)
					dialog.dismiss();
			}
		});

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				if (dismiss != null)
					dismiss.onDismiss();
			}
		});
		// The back key closes the dialog, but touches outside it do not.
		dialog.setCancelable(true);
		dialog.setContentView(mainview, new ViewGroup.LayoutParams(UtilHelper.dip2px(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}

	public void ShowMessage(String mess) {
		Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
	}

	private Button createButton() {
		Button btn = new Button(context);
		btn.setBackgroundColor(Color.TRANSPARENT);
		btn.setTextColor(Color.parseColor("#1e88e5"));
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		btn.setVisibility(View.GONE);
		return btn;
	}
}
