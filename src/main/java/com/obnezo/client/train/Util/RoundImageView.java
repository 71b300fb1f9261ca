/*
 * ImageView that draws its drawable as a circle. The drawable is centre-cropped into a square
 * bitmap whose side is the shorter padded side, and a shader paints that bitmap into the circle.
 * Scale type and image matrix play no part, and a new bitmap is made on every draw.
 */
package com.obnezo.client.train.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：ImageView drawing its drawable centre-cropped into a circle.
 */
public class RoundImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int size = Math.min(width, height);
		// With no drawable or no room, ImageView draws as usual.
		if (drawable == null || size <= 0) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas bitmapCanvas = new Canvas(bitmap);
		int dw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
		int dh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
		// The larger ratio makes the drawable cover the square. For example, 100x50 into a side of
		// 80 gives a scale of 1.6, so it becomes 160x80 placed at x -40, and the overhang is cut
		// off.
		float scale = Math.max(size / (float) dw, size / (float) dh);
		int w = Math.round(dw * scale);
		int h = Math.round(dh * scale);
		Rect oldBounds = new Rect(drawable.getBounds());
		drawable.setBounds((size - w) / 2, (size - h) / 2, (size - w) / 2 + w, (size - h) / 2 + h);
		drawable.draw(bitmapCanvas);
		// The bounds are put back so this crop does not change how the drawable is sized anywhere
		// else.
		drawable.setBounds(oldBounds);

		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// Centres the circle within the padded area along its longer side.
		float left = getPaddingLeft() + (width - size) / 2f;
		float top = getPaddingTop() + (height - size) / 2f;
		canvas.save();
		canvas.translate(left, top);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		canvas.restore();
	}
}
