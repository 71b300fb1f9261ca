/*
 * Builds a vertical, centred stack of an image, the state label and a sub-label, and lets its
 * owner drive it by height and by state. The owning view resizes it as the user pulls. Then
 * refreshing() snaps it to mContentSize and reset() collapses it to zero, while showLabel,
 * refreshing and reset swap in the three label texts. The image and the sub-label stay GONE until
 * a drawable or non-empty text is given, so by default only the label takes space.
 */
package com.evritor.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The layout pulled out at an end of a PullToRefreshBase: an image, the state's label and the last-updated label. */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private final ImageView mImage;
	private final TextView mLabel;
	private final TextView mSubLabel;
	private final int mContentSize;
	private CharSequence mPullLabel = "下拉刷新";
	private CharSequence mReleaseLabel = "松开刷新";
	private CharSequence mRefreshingLabel = "正在刷新...";

	public LoadingLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		// 60 dp in pixels, rounded: at density 2.0 this is 120 px, at 1.5 it is 90 px.
		mContentSize = Math.round(60 * context.getResources().getDisplayMetrics().density);
		mImage = new ImageView(context);
		mImage.setVisibility(View.GONE);
		mLabel = new TextView(context);
		mLabel.setText(mPullLabel);
		mSubLabel = new TextView(context);
		mSubLabel.setVisibility(View.GONE);
		addView(mImage);
		addView(mLabel);
		addView(mSubLabel);
	}

	/** The height at which a release refreshes, and the height shown while refreshing. */
	public int getContentSize() {
		return mContentSize;
	}

	void setHeight(int height) {
		// The view must already be in a LinearLayout: the params are cast to
		// LinearLayout.LayoutParams and edited in place, then set again so the change is laid out.
		LayoutParams lp = (LayoutParams) getLayoutParams();
		lp.height = height;
		setLayoutParams(lp);
	}

	void showLabel(boolean release) {
		mLabel.setText(release ? mReleaseLabel : mPullLabel);
	}

	void refreshing() {
		mLabel.setText(mRefreshingLabel);
		// Only a visible layout snaps to mContentSize, e.g. pulled to 150 px it drops back to 120;
		// one at height 0, as after setRefreshing(false), stays hidden while its label changes.
		if (getLayoutParams().height > 0) {
			setHeight(mContentSize);
		}
	}

	void reset() {
		mLabel.setText(mPullLabel);
		setHeight(0);
	}

	public CharSequence getLabel() {
		return mLabel.getText();
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mSubLabel.setText(label);
		mSubLabel.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setPullLabel(CharSequence pullLabel) {
		// The label setters only store the text; it appears at the next showLabel, refreshing or
		// reset call.
		mPullLabel = pullLabel;
	}

	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	public void setTextTypeface(Typeface tf) {
		mLabel.setTypeface(tf);
		mSubLabel.setTypeface(tf);
	}

	public void setLoadingDrawable(Drawable imageDrawable) {
		mImage.setImageDrawable(imageDrawable);
		mImage.setVisibility(imageDrawable == null ? View.GONE : View.VISIBLE);
	}
}
