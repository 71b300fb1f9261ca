/*
 * Shows a caller-supplied view as a focusable popup spanning the full width with wrapped height, a
 * bottom animation style and a translucent black background.
 */
package com.obnezo.client.train.Util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obnezo.client.train.R;

public class SelectPanelPopupWindow extends PopupWindow {
	
	private View mMenuView;
	
	public SelectPanelPopupWindow(Context context,View view)
	{   
		mMenuView = (View)view;
		this.setContentView(mMenuView);                         
		
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// The listener returns true for every event, so each touch reaching the content view is
		// reported as handled and is not passed on to the view's own touch handling.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			   int height = mMenuView.findViewById(R.id.pop_layout).getTop();
			   int y=(int) event.getY();
			   
			if(event.getAction()==MotionEvent.ACTION_UP){
			}
			return true;
			 }
			 });

	}
}
