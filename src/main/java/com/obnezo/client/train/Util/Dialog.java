package com.obnezo.client.train.Util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnezo.client.train.R;

/**
 * Alert with a title, a message (or a custom view) and up to two buttons, inflated from
 * dialog_alert. Only the latest shown dialog is held, so dismiss closes that one.
 */
public class Dialog {
	private android.app.Dialog alertDialog;
	private Context context;

	public Dialog(Context context) {
		this.context = context;
	}

	/**
	 * Shows the alert. A button appears only when its text is given; with neither text, the left
	 * button shows with the layout's "确定". Any button runs its listener, then closes the dialog.
	 */
	public void show(String title, String message, View view, String lefttext,
			String righttext, final OnClickListener leftClick,
			final OnClickListener rightClick, final OnDismissListener dismissListener) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View mainview = inflater.inflate(R.layout.dialog_alert, null);

		LinearLayout layout_mess = (LinearLayout) mainview
				.findViewById(R.id.layout_dialog_mess);
		TextView tv_title = (TextView) mainview
				.findViewById(R.id.tv_dialog_title);
		TextView tv_message = (TextView) mainview
				.findViewById(R.id.tv_dialog_message);

		// A custom view replaces the message area and its padding.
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
		} else {
			btn_left.setVisibility(View.VISIBLE);
		}
		// The separator stands between two visible buttons only.
		if (hasLeft && hasRight) {
			iv_dialog_spilt.setVisibility(View.VISIBLE);
		}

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

		alertDialog = new android.app.Dialog(context, R.style.loading_dialog);
		// Fires on every dismissal: a button, the back key or dismiss().
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dismissListener != null)
					dismissListener.onDismiss();
			}
		});
		alertDialog.setCancelable(true);
		alertDialog.setContentView(mainview, new LinearLayout.LayoutParams(-1, -1));
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	public interface OnClickListener {
		void onClick(View v);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	/** Closes the shown dialog; does nothing before show or once it is closed. */
	public void dismiss() {
		if (alertDialog == null || !alertDialog.isShowing())
			return;
		alertDialog.dismiss();
	}
}
