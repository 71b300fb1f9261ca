/*
 * Draws the items itself: each onDraw asks the adapter for the items around currentItem, reusing
 * cachedViews, sizes them to the item height and draws them shifted by scrollingOffset. A drag
 * goes through doScroll, which shifts the offset and moves currentItem whenever the offset passes
 * half an item. On release a fling or a snap is started on the Scroller, and computeScroll feeds
 * its steps to doScroll until afterScroll brings the offset to zero. The adapter's data observer
 * resets the cached item height and clamps currentItem.
 */
package com.obnezo.client.train.wheelview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 滚轮控件：a vertical wheel of items from a WheelViewAdapter (or a WheelAdapter of strings).
 * The item in the middle is the current item; it is dragged or flung and then snaps to an item.
 * Changing listeners hear every change of the current item, scrolling listeners the start and end
 * of a scroll, clicking listeners a tap on an item.
 */
public class WheelView extends View {

	/** 默认可见条目数 */
	private static final int DEF_VISIBLE_ITEMS = 5;
	/** 吸附动画时长 */
	private static final int JUSTIFY_DURATION = 200;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private boolean isCyclic = false;

	/**
	 * 0 means not measured yet; getItemHeight measures once and caches the value, and the data
	 * observer resets it to 0.
	 */
	private int itemHeight = 0;
	/** pixels the items are shifted from their rest place; positive is downwards */
	private int scrollingOffset = 0;
	/**
	 * True between onScrollingStarted and onScrollingFinished; computeScroll animates only while
	 * it is set.
	 */
	private boolean isScrollingPerformed = false;
	/**
	 * Set while the snap animation runs, so afterScroll ends the scroll instead of starting
	 * another snap.
	 */
	private boolean isJustifying = false;
	/**
	 * True once the finger has moved past the touch slop; until then an up counts as a tap.
	 */
	private boolean isMoved = false;
	/**
	 * Whether a scroll was running when the finger went down; a tap that stops a moving wheel is
	 * not reported as a click.
	 */
	private boolean wasScrolling = false;
	private float downY;
	private float lastTouchedY;
	/**
	 * Scroller y already passed to doScroll; fling and snap both start the Scroller at 0, so it is
	 * reset to 0 before each.
	 */
	private int lastScrollY;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;

	/** parent handed to the adapter; the items are drawn by this view, never attached */
	private final ViewGroup itemsParent;
	/**
	 * One view per drawn slot, handed back to the adapter for reuse; onDraw resizes it to half * 2
	 * + 1 entries.
	 */
	private View[] cachedViews = new View[0];
	private final Paint linePaint = new Paint();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Item height may change with the data, so it is measured again; a current item past
			// the new end moves to the last item, and with no items it is left as it is.
			itemHeight = 0;
			int count = getItemsCount();
			if (count > 0 && currentItem >= count) {
				setCurrentItem(count - 1);
			}
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		itemsParent = new FrameLayout(context);
		linePaint.setColor(0xFFCCCCCC);
		// At least 1 px, in case dp(1) rounds down to 0.
		linePaint.setStrokeWidth(Math.max(1, dp(1)));
	}

	/**
	 * 设置滚轮适配器
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// The old adapter's observer is removed so its changes no longer relayout this view.
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		// Cached views came from the previous adapter and may be of another type, so they are
		// dropped; onChanged then resets the height and clamps the current item.
		cachedViews = new View[0];
		dataObserver.onChanged();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	/**
	 * 设置文字适配器: each item is shown as a centred line of text.
	 */
	public void setAdapter(WheelAdapter adapter) {
		// A null adapter clears the wheel; otherwise the strings are wrapped in TextAdapter.
		setViewAdapter(adapter == null ? null : new TextAdapter(adapter));
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前条目; an index out of range is wrapped on a cyclic wheel and ignored otherwise.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps into 0..count-1, e.g. count 5: index -1 gives ((-1 % 5) + 5) % 5 = 4, index 7
			// gives 2.
			index = ((index % count) + count) % count;
		}
		// Zeroing the offset places the new item exactly in the middle.
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private void changeCurrentItem(int index) {
		// Setting the same index notifies no listener.
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/** height of one item, from the measured current item */
	private int getItemHeight() {
		if (itemHeight > 0) {
			return itemHeight;
		}
		int count = getItemsCount();
		if (count > 0) {
			// Math.min keeps the index in range; measured UNSPECIFIED, the item gives its natural
			// height (for TextAdapter, the text plus 10 dp padding above and below).
			View item = viewAdapter.getItem(Math.min(currentItem, count - 1), null, itemsParent);
			if (item != null) {
				item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = item.getMeasuredHeight();
			}
		}
		// The 40 dp fallback is not cached, so measuring is tried again next time.
		if (itemHeight <= 0) {
			return dp(40);
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width;
		// Without an exact width, every item is inflated and measured, and the widest plus padding
		// is used, at least the suggested minimum and at most the AT_MOST size.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		} else {
			width = 0;
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			for (int i = 0; i < getItemsCount(); i++) {
				View item = viewAdapter.getItem(i, null, itemsParent);
				if (item != null) {
					item.measure(unspecified, unspecified);
					width = Math.max(width, item.getMeasuredWidth());
				}
			}
			width = Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
			if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
				width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
			}
		}
		// E.g. 40 px items, 5 visible and no padding ask for 200 px, resolved against the parent's
		// spec.
		int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int h = getItemHeight();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		float center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// One extra item is drawn above and below the visible ones, so items sliding in during a
		// scroll are already there; 5 visible gives half 3 and 7 slots, i from -3 to 3.
		int half = visibleItems / 2 + 1;
		if (cachedViews.length != half * 2 + 1) {
			cachedViews = new View[half * 2 + 1];
		}
		int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		canvas.save();
		// Clipping to the padding box hides the extra items that fall outside it.
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		for (int i = -half; i <= half; i++) {
			int slot = i + half;
			int index = currentItem + i;
			View item;
			if (index >= 0 && index < count) {
				item = viewAdapter.getItem(index, cachedViews[slot], itemsParent);
			} else if (isCyclic) {
				item = viewAdapter.getItem(((index % count) + count) % count, cachedViews[slot], itemsParent);
			} else {
				item = viewAdapter.getEmptyItem(cachedViews[slot], itemsParent);
			}
			cachedViews[slot] = item;
			if (item == null) {
				continue;
			}
			// Items without layout params get full width and the item height.
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
			}
			item.measure(widthSpec, heightSpec);
			item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());
			// E.g. center 100, h 40, i 1 and offset 10: top = 100 - 20 + 40 + 10 = 130.
			float top = center - h / 2f + i * h + scrollingOffset;
			canvas.save();
			canvas.translate(getPaddingLeft(), top);
			item.draw(canvas);
			canvas.restore();
		}
		canvas.restore();
		// The two lines mark the top and bottom of the middle slot.
		canvas.drawLine(getPaddingLeft(), center - h / 2f, getWidth() - getPaddingRight(), center - h / 2f, linePaint);
		canvas.drawLine(getPaddingLeft(), center + h / 2f, getWidth() - getPaddingRight(), center + h / 2f, linePaint);
	}

	/**
	 * Moves the items by delta pixels; every half item passed makes the next item current.
	 * Returns true when the end of a non-cyclic wheel stopped the move.
	 */
	private boolean doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return true;
		}
		int h = getItemHeight();
		scrollingOffset += delta;
		boolean stopped = false;
		if (!isCyclic) {
			// Without wrapping, the offset stays between the first item being centred (max) and
			// the last one (min); e.g. count 10, currentItem 2, h 40: max 80, min -280.
			int max = currentItem * h;
			int min = -(count - 1 - currentItem) * h;
			int wanted = scrollingOffset;
			scrollingOffset = Math.max(min, Math.min(max, scrollingOffset));
			stopped = wanted != scrollingOffset;
		}
		int steps = 0;
		// Every half item passed moves one item; e.g. h 40, offset 50: steps -1 and offset 10, so
		// the previous item becomes current.
		while (scrollingOffset > h / 2) {
			steps--;
			scrollingOffset -= h;
		}
		while (scrollingOffset < -h / 2) {
			steps++;
			scrollingOffset += h;
		}
		if (steps != 0) {
			// The modulo wraps on a cyclic wheel; on a plain wheel the clamp above already keeps
			// currentItem + steps in range.
			changeCurrentItem((((currentItem + steps) % count) + count) % count);
		}
		invalidate();
		return stopped;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes the touch even when disabled or empty, so nothing under the wheel reacts to it.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			wasScrolling = isScrollingPerformed;
			// A finger going down stops any fling or snap in progress; isScrollingPerformed stays
			// set, and computeScroll waits while velocityTracker exists.
			scroller.forceFinished(true);
			isJustifying = false;
			downY = lastTouchedY = event.getY();
			isMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement within the touch slop is not a drag yet.
			if (!isMoved && Math.abs(event.getY() - downY) < touchSlop) {
				break;
			}
			if (!isMoved) {
				isMoved = true;
				startScrolling();
			}
			// The delta is truncated to whole pixels and lastTouchedY advances by that same
			// amount, so the dropped fraction carries into the next move.
			int delta = (int) (event.getY() - lastTouchedY);
			if (delta != 0) {
				lastTouchedY += delta;
				doScroll(delta);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A tap clicks only if the wheel was at rest when the finger went down; justify then
			// snaps back or ends the scroll.
			if (!isMoved) {
				if (!wasScrolling) {
					click(event.getY());
				}
				justify();
			} else {
				// Velocity in pixels per second, compared with the system's minimum fling speed.
				velocityTracker.computeCurrentVelocity(1000);
				int velocity = (int) velocityTracker.getYVelocity();
				if (Math.abs(velocity) > minFlingVelocity) {
					lastScrollY = 0;
					// Bounds of ±0x7FFFFFF leave the Scroller practically unbounded; on a plain
					// wheel doScroll reports the end and computeScroll stops the fling there.
					scroller.fling(0, 0, 0, velocity, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
					invalidate();
				} else {
					justify();
				}
			}
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled touch snaps to the nearest item, as a slow release does.
			justify();
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	/** tells the clicking listeners which item lies under y */
	private void click(float y) {
		int count = getItemsCount();
		float center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// E.g. center 100, h 40, offset 0 and y 150: round(1.25) = 1, the item after the current
		// one.
		int index = currentItem + Math.round((y - center - scrollingOffset) / getItemHeight());
		if (isCyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		for (OnWheelClickedListener listener : clickingListeners) {
			listener.onItemClicked(this, index);
		}
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/** snaps the current item back to the middle */
	private void justify() {
		// Scrolling from 0 to -scrollingOffset makes the deltas doScroll receives cancel the
		// offset within JUSTIFY_DURATION ms.
		if (scrollingOffset != 0) {
			startScrolling();
			isJustifying = true;
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
			invalidate();
		} else {
			finishScrolling();
		}
	}

	private void finishScrolling() {
		isJustifying = false;
		// Listeners hear the end once per scroll, however many snaps ran.
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		// nothing to do while a finger is down: the touch moves the items itself
		if (!isScrollingPerformed || velocityTracker != null) {
			// Nothing animates outside a scroll.
			return;
		}
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			// doScroll returns true at the end of a plain wheel, so the fling is stopped there.
			if (delta != 0 && doScroll(delta)) {
				scroller.forceFinished(true);
			}
			if (scroller.isFinished()) {
				afterScroll();
			} else {
				// Asks for the next animation frame, which calls computeScroll again.
				postInvalidateOnAnimation();
			}
		} else {
			afterScroll();
		}
	}

	private void afterScroll() {
		// After a snap, or with no offset left, the scroll ends and any remainder left by the
		// snap's rounding is dropped; a fling that stopped between items is snapped first.
		if (isJustifying || scrollingOffset == 0) {
			scrollingOffset = 0;
			finishScrolling();
		} else {
			justify();
		}
	}

	/** WheelViewAdapter showing the strings of a WheelAdapter as centred text */
	private class TextAdapter implements WheelViewAdapter {

		private final WheelAdapter adapter;
		private final DataSetObservable observable = new DataSetObservable();

		TextAdapter(WheelAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public int getItemsCount() {
			return adapter.getItemsCount();
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// A cached TextView is reused; any other cached view is replaced by a new one.
			TextView view = cachedView instanceof TextView ? (TextView) cachedView : createTextView();
			view.setText(adapter.getItem(index));
			// The colour follows currentItem at draw time, so the middle item is drawn darker than
			// the rest.
			view.setTextColor(index == currentItem ? 0xFF222222 : 0xFF999999);
			return view;
		}

		@Override
		public View getEmptyItem(View cachedView, ViewGroup parent) {
			// The empty item is sized to the item height in onDraw like any other item.
			TextView view = cachedView instanceof TextView ? (TextView) cachedView : createTextView();
			view.setText("");
			return view;
		}

		private TextView createTextView() {
			TextView view = new TextView(getContext());
			view.setGravity(Gravity.CENTER);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			// The 10 dp top and bottom padding is part of the natural height that getItemHeight
			// measures.
			view.setPadding(dp(4), dp(10), dp(4), dp(10));
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return view;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver dataObserver) {
			observable.registerObserver(dataObserver);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver dataObserver) {
			observable.unregisterObserver(dataObserver);
		}
	}
}
