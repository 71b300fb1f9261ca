/*
 * Wraps android.app.Dialog to show a styled alert from dialog_alert with a title, either a message
 * or a custom view, and up to two buttons, plus a variant holding a DatePicker. show builds the
 * view, decides which buttons appear, and wires both buttons to one listener that runs the
 * matching callback and then dismiss. The created dialog is kept in alertDialog so dismiss can
 * close it. Each show or showDatePicker call replaces alertDialog, so dismiss only ever closes the
 * most recent one.
 */
package com.example.examapp.util;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.examapp.R;

public class Dialog {
	private android.app.Dialog alertDialog;
	private Context context;

	public Dialog(Context context) {
		this.context = context;
	}

	/**
	 * 显示对话框（返回OnClickListener的传入View的ID）
	 * 
	 * @param title
	 * @param message
	 * @param lefttext
	 * @param righttext
	 * @param leftClick
	 * @param rightClick
	 */
	public void show(String title, String message, View view, String lefttext,
			String righttext, OnClickListener leftClick,
			OnClickListener rightClick, SearchManager.OnDismissListener dismissListener) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View mainview = inflater.inflate(R.layout.dialog_alert, null);

		LinearLayout layout_mess = (LinearLayout) mainview
				.findViewById(R.id.layout_dialog_mess);
		TextView tv_title = (TextView) mainview
				.findViewById(R.id.tv_dialog_title);
		TextView tv_message = (TextView) mainview
				.findViewById(R.id.tv_dialog_message);

		// A custom view replaces the whole message area, and message is then ignored.
		if (view != null) {
			layout_mess.removeAllViews();
			layout_mess.setPadding(0, 0, 0, 0);
			layout_mess.addView(view);
		} else {
			tv_message.setText(message);
		}
		tv_title.setText(title);

		ImageView iv_dialog_spilt = (ImageView) mainview
				.findViewById(R.id.iv_dialog_spilt);
		Button btn_left = (Button) mainview.findViewById(R.id.btn_dialog_left);
		Button btn_right = (Button) mainview
				.findViewById(R.id.btn_dialog_right);

		boolean isspilit = false;

		// With both texts null or empty, only the left button is made visible, with the layout's
		// own label; otherwise each button with text is shown, and other visibility comes from the
		// layout. For example, lefttext "OK" with righttext null shows only the left button and no
		// divider.
		if ((lefttext != null && !lefttext.equals(""))
				|| (righttext != null && !righttext.equals(""))) {
			if (lefttext != null && !lefttext.equals("")) {
				btn_left.setText(lefttext);
				btn_left.setVisibility(View.VISIBLE);
			}
			if (righttext != null && !righttext.equals("")) {
				btn_right.setText(righttext);
				btn_right.setVisibility(View.VISIBLE);
				// The divider depends only on the right text, so it appears even when no left text
				// is given.
				isspilit = true;
			}
		} else {
			btn_left.setVisibility(View.VISIBLE);
		}

		if (isspilit) {
			iv_dialog_spilt.setVisibility(View.VISIBLE);
		}
		// Branches on view id so one listener serves both buttons; the callback runs while the
		// dialog is still showing, and dismiss follows even when that callback is null.
		View.OnClickListener click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_dialog_left) {
					if (leftClick != null)
						leftClick.onClick(v);
				} else if (v.getId() == R.id.btn_dialog_right) {
					if (rightClick != null)
						rightClick.onClick(v);
				}
				dismiss();
			}
		};

		btn_left.setOnClickListener(click);
		btn_right.setOnClickListener(click);

		alertDialog = new android.app.Dialog(context,
				R.style.loading_dialog);
		// Runs on every dismissal, including the back key, which cancels because
		// setCancelable(true) is set.
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dismissListener != null)
					dismissListener.onDismiss();
			}
		});
		alertDialog.setCancelable(true);
		// -1 is MATCH_PARENT for both width and height.
		alertDialog.setContentView(mainview, new LinearLayout.LayoutParams(-1,
				-1));
		// Touches outside do not close it, so only a button or the back key ends it.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	/**
	 * Shows a DatePicker under a title that mirrors the chosen date, with fixed 确定 and 取消 buttons
	 * and the divider.
	 */
	public void showDatePicker(OnDatePicker picker) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View mainview = inflater.inflate(R.layout.dialog_alert, null);

		LinearLayout layout_mess = (LinearLayout) mainview
				.findViewById(R.id.layout_dialog_mess);
		final TextView tv_title = (TextView) mainview
				.findViewById(R.id.tv_dialog_title);


		DatePicker pic = new DatePicker(context);
		// The listener is attached after the DatePicker constructor has already filled its fields,
		// so the title is set separately below.
		pic.setOnTimeChangeListener(new DatePicker.OnTimeChangeListener() {

			@Override
			public void onChange(String y, String m, String d) {
				tv_title.setText((y) + "年" + m + "月" + d + "日");
				// The tag keeps a "y-m-d" string next to the display text, with month and day
				// zero-padded as DatePicker formats them.
				tv_title.setTag((y) + "-" + m + "-" + d);
			}
		});

		// Reads the same static date the picker's fields were just given, so the title and the
		// fields start in agreement.
		tv_title.setText((DatePicker.getCurrentYear()) + "年"
				+ DatePicker.getCurrentMonth() + "月"
				+ DatePicker.getCurrentDay() + "日");
		tv_title.setTag((DatePicker.getCurrentYear()) + "-"
				+ DatePicker.getCurrentMonth() + "-"
				+ DatePicker.getCurrentDay());

		layout_mess.removeAllViews();
		layout_mess.setPadding(0, 0, 0, 0);
		layout_mess.addView(pic.getView());

		ImageView iv_dialog_spilt = (ImageView) mainview
				.findViewById(R.id.iv_dialog_spilt);
		Button btn_left = (Button) mainview.findViewById(R.id.btn_dialog_left);
		Button btn_right = (Button) mainview
				.findViewById(R.id.btn_dialog_right);

		btn_left.setVisibility(View.VISIBLE);
		btn_left.setText("确定");
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("取消");
		iv_dialog_spilt.setVisibility(View.VISIBLE);

		View.OnClickListener click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		};

		btn_left.setOnClickListener(click);
		btn_right.setOnClickListener(click);

		alertDialog = new android.app.Dialog(context,
				R.style.loading_dialog);
		alertDialog.setCancelable(true);
		alertDialog.setContentView(mainview, new LinearLayout.LayoutParams(-1,
				-1));
		alertDialog.show();
	}

	public interface OnDatePicker {
		void onSet(int year, int month, int day);
	}

	/**
	 * Callback type for show's buttons; it receives the tapped Button view.
	 */
	public interface OnClickListener {
		void onClick(View v);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	/**
	 * @Title:dismiss 
	 * @Description:关闭窗口
	 */
	public void dismiss() {
		// Does nothing before any dialog was shown or once the latest one is already closed.
		if (alertDialog == null || !alertDialog.isShowing())
			return;
		alertDialog.dismiss();

	}

}
