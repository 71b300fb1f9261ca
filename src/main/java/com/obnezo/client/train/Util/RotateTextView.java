/*
 * TextView whose content is drawn turned 45 degrees anticlockwise about its centre, while
 * measuring and layout keep the unturned box.
 */
package com.obnezo.client.train.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawing its text turned by -45 degrees about its centre (for a corner label).
 */
public class RotateTextView extends TextView {

	private static final int DEGREES = -45;

	public RotateTextView(Context context) {
		super(context);
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotateTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// save and restore keep the rotation off what View draws after onDraw, such as scroll
		// bars.
		canvas.save();
		canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
