package com.example.examapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView of the mock-exam rule text; the text is set through TextView.setText.
 */
public class AutoSplitTextView extends TextView {

	public AutoSplitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
