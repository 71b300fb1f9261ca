/*
 * FrameLayout banner holding one ImageView with the slideshow_banner drawable, centre-cropped so
 * it covers the frame without stretching. Both short constructors chain to the three-argument one.
 */
package com.obnezo.client.train.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obnezo.client.train.R;

/**
 * 首页广告条：a banner showing one picture across its width.
 */
public class SlideShowView extends FrameLayout {

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(R.drawable.slideshow_banner);
		// The image fills the frame, so the banner's size comes from its own layout params.
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
