/*
 * Builds the pull-to-refresh header in code and keeps its look in step with the state its list
 * sets. The constructor stacks the arrow, hint and time views vertically and then enters RESET.
 * setState changes the hint text, and only RESET turns the arrow back to 0, while onPull turns it
 * in proportion to the pull.
 */
package com.obnezo.client.train.Pullrefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnezo.client.train.R;

/** The header of a PullToRefreshListView: an arrow that turns as it is pulled, the state's label and the last-updated time. */
public class HeaderLoadingLayout extends LinearLayout implements ILoadingLayout {

	private final ImageView mArrowImageView;
	private final ImageViewRotationHelper mRotationHelper;
	private final TextView mHintTextView;
	private final TextView mHeaderTimeView;
	private final int mContentSize;
	private State mCurState = State.NONE;

	public HeaderLoadingLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		// 60 dp converted to pixels: at density 2.0 this is 120, which getContentSize reports.
		mContentSize = Math.round(60 * context.getResources().getDisplayMetrics().density);
		mArrowImageView = new ImageView(context);
		mArrowImageView.setScaleType(ImageView.ScaleType.MATRIX);
		mArrowImageView.setImageResource(R.drawable.pullrefresh_arrow);
		mRotationHelper = new ImageViewRotationHelper(mArrowImageView);
		mHintTextView = new TextView(context);
		mHeaderTimeView = new TextView(context);
		mHeaderTimeView.setVisibility(View.GONE);
		addView(mArrowImageView);
		addView(mHintTextView);
		addView(mHeaderTimeView);
		// mCurState starts as NONE, so this call passes the same-state check and sets the first
		// hint.
		setState(State.RESET);
	}

	void setLastUpdatedLabel(CharSequence label) {
		mHeaderTimeView.setText(label);
		mHeaderTimeView.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
	}

	CharSequence getHintText() {
		return mHintTextView.getText();
	}

	@Override
	public State getState() {
		return mCurState;
	}

	@Override
	public void setState(State state) {
		if (mCurState == state) {
			return;
		}
		mCurState = state;
		switch (state) {
		case RESET:
			mHintTextView.setText("下拉可以刷新");
			mRotationHelper.setRotation(0);
			break;
		case PULL_TO_REFRESH:
			mHintTextView.setText("下拉可以刷新");
			break;
		case RELEASE_TO_REFRESH:
			mHintTextView.setText("松开后刷新");
			break;
		case REFRESHING:
			mHintTextView.setText("正在加载...");
			break;
		default:
			break;
		}
	}

	/** The arrow turns with the pull and points up once a release would refresh. */
	@Override
	public void onPull(float scaleOfLayout) {
		// A scale of 0.5 turns the arrow 90 degrees, anything from 1 up is capped at 180, and a
		// negative scale turns it the other way.
		mRotationHelper.setRotation(Math.min(scaleOfLayout, 1f) * 180f);
	}

	@Override
	public int getContentSize() {
		return mContentSize;
	}
}
