/*
 * Full-screen popup of avatar choices over a dimmed background, inflated from
 * page_select_pic_panel. Take, pick and reload share the caller's one listener, which has to tell
 * them apart by view id, and the popup stays open after them. Cancel, or lifting a finger above
 * the panel, dismisses it.
 */
package com.obnezo.client.train.Util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.obnezo.client.train.R;

/**
 * 头像选择弹出框：take a photo, pick one from the album, fetch the head picture again, or cancel.
 * The first three buttons call the given listener; cancel and a touch above the panel dismiss it.
 */
public class SelectPicPopupWindow extends PopupWindow {

	private Button btn_take_photo, btn_pick_photo, btn_reload_photo, btn_cancel;
	private View mMenuView;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.page_select_pic_panel, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
		btn_reload_photo = (Button) mMenuView.findViewById(R.id.btn_reload_photo);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		btn_take_photo.setOnClickListener(itemsOnClick);
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_reload_photo.setOnClickListener(itemsOnClick);

		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Filling the screen lets the root view receive touches above the panel, which the touch
		// listener below needs.
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's top and event.getY() are both in mMenuView's coordinates, since the
				// listener sits on that view.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
					dismiss();
				}
				// Returning true keeps the gesture coming through to ACTION_UP; touches taken by
				// the buttons never reach here.
				return true;
			}
		});
	}
}
