package com.obnezo.client.train.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title TextView of the frame layout. The app ships no font of its own, so it draws with the
 * system font.
 */
public class FTextView extends TextView {

	public FTextView(Context context) {
		super(context);
	}

	public FTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
