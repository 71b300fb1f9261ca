package com.obnezo.newbieguide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A first-use guide over an activity: the screen is dimmed except for one view at a time, with its
 * hint written below or above it. Each tap moves to the next hint; after the last one the guide
 * goes away and is not shown again for the same version of the activity's guide.
 */
public class GuideView extends View {

	public enum Direction {
		TOP, BOTTOM
	}

	public enum MyShape {
		RECTANGULAR
	}

	private static final String PREFS = "newbie_guide";

	private static class Hint {
		View target;
		String text;
		Direction direction;
		int offsetX, offsetY;
	}

	private final Activity activity;
	private final String key;
	private final List<Hint> hints;
	private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int current = 0;

	private GuideView(Activity activity, String key, List<Hint> hints, int textSizeSp) {
		super(activity);
		this.activity = activity;
		this.key = key;
		this.hints = hints;
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics()));
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				next();
			}
		});
	}

	private void next() {
		current++;
		if (current >= hints.size())
			dismiss();
		else
			invalidate();
	}

	private void dismiss() {
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null)
			parent.removeView(this);
		activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, true).commit();
	}

	/** The target's bounds in this view's coordinates. */
	private Rect bounds(View target) {
		int[] t = new int[2], me = new int[2];
		target.getLocationInWindow(t);
		getLocationInWindow(me);
		return new Rect(t[0] - me[0], t[1] - me[1], t[0] - me[0] + target.getWidth(), t[1] - me[1] + target.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (current >= hints.size())
			return;
		Hint hint = hints.get(current);
		Rect r = bounds(hint.target);
		Path dim = new Path();
		dim.setFillType(Path.FillType.EVEN_ODD);
		dim.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		dim.addRect(new RectF(r), Path.Direction.CW);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xB0000000);
		canvas.drawPath(dim, paint);

		int width = Math.max(1, getWidth() - 40);
		StaticLayout text = new StaticLayout(hint.text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
		float y = hint.direction == Direction.BOTTOM ? r.bottom + 20 : r.top - 20 - text.getHeight();
		canvas.save();
		canvas.translate(20 + hint.offsetX, Math.max(0, y + hint.offsetY));
		text.draw(canvas);
		canvas.restore();
	}

	public static class Builder {
		private final Activity activity;
		private final String version;
		private final boolean once;
		private final List<Hint> hints = new ArrayList<Hint>();
		private int textSize = 16;

		/** once: show the guide only the first time for this version. */
		public Builder(Activity activity, String version, boolean once) {
			this.activity = activity;
			this.version = version;
			this.once = once;
		}

		/** A hint on target (skipped when target is null), its text below (BOTTOM) or above (TOP) it. */
		public Builder addHintView(View target, String text, Direction direction, MyShape shape, int offsetX, int offsetY) {
			if (target != null) {
				Hint hint = new Hint();
				hint.target = target;
				hint.text = text;
				hint.direction = direction;
				hint.offsetX = offsetX;
				hint.offsetY = offsetY;
				hints.add(hint);
			}
			return this;
		}

		public Builder setTextSize(int sp) {
			textSize = sp;
			return this;
		}

		/** Puts the guide over the activity, unless it has no hint or was shown for this version. */
		public GuideView show() {
			String key = activity.getClass().getName() + "_" + version;
			SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			if (hints.isEmpty() || once && prefs.getBoolean(key, false))
				return null;
			GuideView view = new GuideView(activity, key, hints, textSize);
			ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
			decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			return view;
		}
	}
}
