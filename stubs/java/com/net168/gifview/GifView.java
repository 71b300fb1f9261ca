/* Stand-in for the net168 GifView: a View that plays a GIF in a loop through android.graphics.Movie. */
package com.net168.gifview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {
	/** Used when the GIF gives no duration. */
	private static final int DEFAULT_DURATION = 1000;

	private Movie mMovie;
	private long mMovieStart;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie draws only on a software canvas.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/** Plays the GIF in the raw or drawable resource resId. */
	public void setMovieResource(int resId) {
		InputStream is = getResources().openRawResource(resId);
		try {
			setMovie(Movie.decodeStream(is));
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Plays the GIF file; a file that cannot be read leaves the view empty. */
	public void setMovieUri(File file) {
		setMovie(Movie.decodeFile(file.getAbsolutePath()));
	}

	private void setMovie(Movie movie) {
		mMovie = movie;
		mMovieStart = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = mMovie.width() + getPaddingLeft() + getPaddingRight();
		int height = mMovie.height() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (mMovieStart == 0) {
			mMovieStart = now;
		}
		int duration = mMovie.duration() > 0 ? mMovie.duration() : DEFAULT_DURATION;
		mMovie.setTime((int) ((now - mMovieStart) % duration));

		// Scaled to fit the space inside the padding, keeping the aspect ratio, and centred.
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		float scale = Math.min((float) w / mMovie.width(), (float) h / mMovie.height());
		float left = getPaddingLeft() + (w - mMovie.width() * scale) / 2f;
		float top = getPaddingTop() + (h - mMovie.height() * scale) / 2f;
		canvas.save();
		canvas.translate(left, top);
		canvas.scale(scale, scale);
		mMovie.draw(canvas, 0, 0);
		canvas.restore();

		if (getVisibility() == View.VISIBLE) {
			postInvalidateOnAnimation();
		}
	}
}
