/*
 * Draws a right triangle over the top-left half of the view, with corners at top-left, top-right
 * and bottom-left, in the colour last given to setBackgroundColor. That colour is kept rather than
 * becoming a real background. The path is rebuilt on each draw, so it follows size changes.
 */
package com.obnezo.client.train.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 角标：a triangle in the view's top-left corner, filled with the colour given to
 * setBackgroundColor (nothing is drawn until a colour is set).
 */
public class SuperScriptView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private int color = Color.TRANSPARENT;

	public SuperScriptView(Context context) {
		super(context);
	}

	public SuperScriptView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SuperScriptView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setBackgroundColor(int color) {
		this.color = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A fully transparent colour, including the initial one, draws nothing.
		if (Color.alpha(color) == 0) {
			return;
		}
		path.reset();
		path.moveTo(0, 0);
		path.lineTo(getWidth(), 0);
		path.lineTo(0, getHeight());
		path.close();
		paint.setColor(color);
		canvas.drawPath(path, paint);
	}
}
