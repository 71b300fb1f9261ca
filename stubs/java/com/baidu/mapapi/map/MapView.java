/* Stand-in for the Baidu map SDK's MapView: a plain view, usable from layouts, that holds one
 * BaiduMap and draws its markers and my-location point on a flat background (no map tiles). A tap
 * on a marker, on the my-location point or elsewhere calls the BaiduMap's matching listener. Child
 * 0 is the drawing surface and child 1 a small label that callers may remove; the info window's
 * view is added after them. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {
	private final BaiduMap mBaiduMap;
	private View mInfoView;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBaiduMap = new BaiduMap(this);
		addView(new MapSurface(context), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		TextView label = new TextView(context);
		label.setText("地图");
		label.setTextColor(Color.GRAY);
		int pad = dp(4);
		label.setPadding(pad, pad, pad, pad);
		addView(label, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
	}

	public BaiduMap getMap() {
		return mBaiduMap;
	}

	/** Nothing runs in the background, so there is nothing to resume. */
	public void onResume() {
	}

	/** Nothing runs in the background, so there is nothing to pause. */
	public void onPause() {
	}

	/** Takes the info window off the view. */
	public void onDestroy() {
		mBaiduMap.hideInfoWindow();
	}

	/** Redraws after the map changed, and puts the current info window's view on the map. */
	void refresh() {
		View infoView = mBaiduMap.mInfoWindow != null ? mBaiduMap.mInfoWindow.view : null;
		if (infoView != mInfoView) {
			if (mInfoView != null)
				removeView(mInfoView);
			mInfoView = infoView;
			if (mInfoView != null)
				addView(mInfoView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		requestLayout();
		invalidateChildren();
	}

	private void invalidateChildren() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).invalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow infoWindow = mBaiduMap.mInfoWindow;
		if (mInfoView != null && infoWindow != null) {
			// Centred on the position, its bottom edge yOffset below it.
			Point p = mBaiduMap.getProjection().toScreenLocation(infoWindow.position);
			int w = mInfoView.getMeasuredWidth();
			int h = mInfoView.getMeasuredHeight();
			int l = p.x - w / 2;
			int b = p.y + infoWindow.yOffset;
			mInfoView.layout(l, b - h, l + w, b);
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Bounds of a marker on screen: its icon with the bottom centre on the position, or a dot. */
	private Rect markerBounds(Marker marker) {
		Point p = mBaiduMap.getProjection().toScreenLocation(marker.getPosition());
		Bitmap bitmap = marker.icon != null ? marker.icon.getBitmap(getContext()) : null;
		if (bitmap != null)
			return new Rect(p.x - bitmap.getWidth() / 2, p.y - bitmap.getHeight(), p.x - bitmap.getWidth() / 2 + bitmap.getWidth(), p.y);
		int r = dp(6);
		return new Rect(p.x - r, p.y - r, p.x + r, p.y + r);
	}

	private Point myLocationPoint() {
		MyLocationData data = mBaiduMap.mLocationData;
		if (!mBaiduMap.mMyLocationEnabled || data == null)
			return null;
		return mBaiduMap.getProjection().toScreenLocation(new LatLng(data.latitude, data.longitude));
	}

	private void onTap(int x, int y) {
		List<Overlay> overlays = mBaiduMap.overlaysInDrawingOrder();
		// The topmost marker under the tap gets it.
		for (int i = overlays.size() - 1; i >= 0; i--) {
			Overlay overlay = overlays.get(i);
			if (overlay instanceof Marker && markerBounds((Marker) overlay).contains(x, y)) {
				if (mBaiduMap.mMarkerClickListener != null)
					mBaiduMap.mMarkerClickListener.onMarkerClick((Marker) overlay);
				return;
			}
		}
		Point me = myLocationPoint();
		if (me != null && Math.hypot(me.x - x, me.y - y) <= dp(24)) {
			if (mBaiduMap.mMyLocationClickListener != null)
				mBaiduMap.mMyLocationClickListener.onMyLocationClick();
			return;
		}
		if (mBaiduMap.mMapClickListener != null)
			mBaiduMap.mMapClickListener.onMapClick(mBaiduMap.getProjection().fromScreenLocation(new Point(x, y)));
	}

	/** Draws the map and takes its taps. */
	private class MapSurface extends View {
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		MapSurface(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(Color.parseColor("#ede8dc"));
			for (Overlay overlay : mBaiduMap.overlaysInDrawingOrder()) {
				if (overlay instanceof Marker) {
					Marker marker = (Marker) overlay;
					Rect bounds = markerBounds(marker);
					Bitmap bitmap = marker.icon != null ? marker.icon.getBitmap(getContext()) : null;
					if (bitmap != null) {
						canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
					} else {
						mPaint.setColor(Color.parseColor("#e53935"));
						canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2f, mPaint);
					}
				}
			}
			Point me = myLocationPoint();
			if (me != null) {
				MyLocationConfiguration config = mBaiduMap.mLocationConfig;
				Bitmap bitmap = config != null && config.customMarker != null ? config.customMarker.getBitmap(getContext()) : null;
				if (bitmap != null) {
					canvas.drawBitmap(bitmap, me.x - bitmap.getWidth() / 2f, me.y - bitmap.getHeight() / 2f, null);
				} else {
					mPaint.setColor(Color.parseColor("#1e88e5"));
					canvas.drawCircle(me.x, me.y, dp(8), mPaint);
				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				performClick();
				onTap((int) event.getX(), (int) event.getY());
			}
			return true;
		}
	}
}
