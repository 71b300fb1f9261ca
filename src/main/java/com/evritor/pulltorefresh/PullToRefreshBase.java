/*
 * Turns a vertical drag over the child view into a pull that opens a header or footer
 * LoadingLayout. onInterceptTouchEvent records the DOWN point and takes the gesture once
 * checkDragStart sees a move past the touch slop toward an end the mode allows and the subclass
 * reports ready. onTouchEvent then sizes that layout to half the finger travel and switches
 * between PULL_TO_REFRESH and RELEASE_TO_REFRESH at its content size. On UP or CANCEL it either
 * refreshes and calls the listener or resets. setState applies each state to the layouts and tells
 * the OnPullEventListener, with mCurrentMode deciding which layout it changes.
 */
package com.evritor.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A view of type T with a loading layout above it (and one below it in Mode.BOTH) that the user
 * pulls out: pulled past the layout's height and released, it refreshes and calls the
 * OnRefreshListener; onRefreshComplete() puts it back.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** The ends that can be pulled (PULL_FROM_END also names the end being pulled). */
	public static enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public static enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnLastItemVisibleListener {
		public void onLastItemVisible();
	}

	public static interface OnPullEventListener<V extends View> {
		public void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	/**
	 * Finger travel is divided by this, so a 300 px drag opens a layout to 150 px.
	 */
	static final float FRICTION = 2.0f;

	private T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private Mode mMode = Mode.PULL_FROM_START;
	/**
	 * Stays set after the pull ends, so REFRESHING and later label states go to the same layout
	 * that was pulled.
	 */
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private boolean mPullToRefreshEnabled = true;
	private boolean mScrollingWhileRefreshingEnabled = false;
	/**
	 * Once set it stays true until the next DOWN or the end of the drag, so the slop is checked
	 * only at the start of a gesture.
	 */
	private boolean mIsBeingDragged = false;
	private float mInitialMotionY;
	private int mTouchSlop;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnPullEventListener<T> mOnPullEventListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new LoadingLayout(context);
		mFooterLayout = new LoadingLayout(context);
		// Called from this constructor, before any subclass constructor body or field initialiser
		// has run, so an override must not rely on subclass fields having their values.
		mRefreshableView = createRefreshableView(context, attrs);
		// Header and footer start at height 0, hidden; the child has height 0 with weight 1, so it
		// fills what is left and shrinks as a layout grows.
		addView(mHeaderLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooterLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setPullToRefreshEnabled(boolean enabled) {
		mPullToRefreshEnabled = enabled;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
		mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void setOnPullEventListener(OnPullEventListener<T> listener) {
		mOnPullEventListener = listener;
	}

	/** The direction of the pull that is in progress or last refreshed. */
	public final Mode getCurrentMode() {
		return mCurrentMode;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	/** Shows the refreshing state (the header too when doScroll) for a load the owner has started. */
	public final void setRefreshing(boolean doScroll) {
		if (!isRefreshing()) {
			mCurrentMode = Mode.PULL_FROM_START;
			// With doScroll false the header stays at 0, and LoadingLayout.refreshing leaves a
			// zero-height layout hidden, so only the state changes; no OnRefreshListener call is
			// made here.
			mHeaderLayout.setHeight(doScroll ? mHeaderLayout.getContentSize() : 0);
			setState(State.REFRESHING);
		}
	}

	public final void onRefreshComplete() {
		if (isRefreshing()) {
			// RESET collapses both layouts and puts back the pull label, whichever end was
			// refreshing.
			setState(State.RESET);
		}
	}

	/** The labels and looks of both loading layouts at once. */
	public final ILoadingLayout getLoadingLayoutProxy() {
		// Each call returns a new object that holds no state and forwards every setter to both
		// layouts.
		return new ILoadingLayout() {
			public void setLastUpdatedLabel(CharSequence label) {
				mHeaderLayout.setLastUpdatedLabel(label);
				mFooterLayout.setLastUpdatedLabel(label);
			}

			public void setPullLabel(CharSequence pullLabel) {
				mHeaderLayout.setPullLabel(pullLabel);
				mFooterLayout.setPullLabel(pullLabel);
			}

			public void setRefreshingLabel(CharSequence refreshingLabel) {
				mHeaderLayout.setRefreshingLabel(refreshingLabel);
				mFooterLayout.setRefreshingLabel(refreshingLabel);
			}

			public void setReleaseLabel(CharSequence releaseLabel) {
				mHeaderLayout.setReleaseLabel(releaseLabel);
				mFooterLayout.setReleaseLabel(releaseLabel);
			}

			public void setTextTypeface(Typeface tf) {
				mHeaderLayout.setTextTypeface(tf);
				mFooterLayout.setTextTypeface(tf);
			}

			public void setLoadingDrawable(Drawable imageDrawable) {
				mHeaderLayout.setLoadingDrawable(imageDrawable);
				mFooterLayout.setLoadingDrawable(imageDrawable);
			}
		};
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mPullToRefreshEnabled) {
			return false;
		}
		if (isRefreshing()) {
			// Touches go to the list while refreshing only when scrolling is allowed then.
			return !mScrollingWhileRefreshingEnabled;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every DOWN starts a new gesture: its Y is the origin for the slop check and for the
			// pull distance.
			mInitialMotionY = event.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkDragStart(event);
			break;
		}
		// Returning true steals the rest of the gesture: the child gets a CANCEL and later events
		// go to onTouchEvent.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mPullToRefreshEnabled) {
			return false;
		}
		if (isRefreshing()) {
			return !mScrollingWhileRefreshingEnabled;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child took the touch (an empty list): the pull starts from here.
			mInitialMotionY = event.getY();
			mIsBeingDragged = false;
			// Returning true on DOWN is what makes the MOVE and UP events of this gesture come
			// here.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mIsBeingDragged || checkDragStart(event)) {
				// The sign makes the footer's upward pull positive, and a push back past the start
				// point clamps to 0. Footer, start Y 800, finger at 500: -1 × -300 = 300, halved
				// to 150 px.
				LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
				int distance = Math.round(Math.max(0, (mCurrentMode == Mode.PULL_FROM_END ? -1 : 1)
						* (event.getY() - mInitialMotionY)) / FRICTION);
				layout.setHeight(distance);
				// With a content size of 120 px, 150 px gives RELEASE_TO_REFRESH and 100 px gives
				// PULL_TO_REFRESH.
				State state = distance >= layout.getContentSize() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
				// Only a change of state is applied, so labels and the pull event listener see
				// each transition once rather than on every MOVE.
				if (state != mState) {
					setState(state);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A gesture that never passed the slop is not handled here and returns false.
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				if (mState == State.RELEASE_TO_REFRESH) {
					// The state is REFRESHING before onRefresh runs, so isRefreshing() is true
					// inside the listener and an onRefreshComplete() called from it resets at
					// once.
					setState(State.REFRESHING);
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onRefresh(this);
					}
				} else {
					// Released short of the content size: both layouts collapse to 0.
					setState(State.RESET);
				}
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * A downward move larger than the slop starts a pull from the start when the mode is
	 * PULL_FROM_START or BOTH and isReadyForPullStart agrees; an upward one starts a pull from the
	 * end in the same way. With a slop of 16 px, a diff of 20 starts from the start, -20 from the
	 * end, and 10 changes nothing.
	 */
	private boolean checkDragStart(MotionEvent event) {
		float diff = event.getY() - mInitialMotionY;
		if (diff > mTouchSlop && mMode != Mode.PULL_FROM_END && isReadyForPullStart()) {
			mCurrentMode = Mode.PULL_FROM_START;
			mIsBeingDragged = true;
		} else if (diff < -mTouchSlop && mMode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
			mCurrentMode = Mode.PULL_FROM_END;
			mIsBeingDragged = true;
		}
		return mIsBeingDragged;
	}

	private void setState(State state) {
		mState = state;
		// The layout follows mCurrentMode for REFRESHING and the label states; RESET always acts
		// on both.
		LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
		switch (state) {
		case RESET:
			mHeaderLayout.reset();
			mFooterLayout.reset();
			break;
		case REFRESHING:
			layout.refreshing();
			break;
		default:
			layout.showLabel(state == State.RELEASE_TO_REFRESH);
			break;
		}
		if (mOnPullEventListener != null) {
			// The listener hears the state after the layouts have been updated, with mCurrentMode
			// as the direction.
			mOnPullEventListener.onPullEvent(this, state, mCurrentMode);
		}
	}
}
