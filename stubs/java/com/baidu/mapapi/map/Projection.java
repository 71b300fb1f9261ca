/* Stand-in for the Baidu map SDK's Projection: a plain linear mapping between degrees and screen
 * pixels around the map centre, 256dp * 2^zoom for 360 degrees on both axes. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final BaiduMap mMap;

	Projection(BaiduMap map) {
		mMap = map;
	}

	public Point toScreenLocation(LatLng latLng) {
		double k = pixelsPerDegree();
		int x = (int) Math.round(mMap.getViewWidth() / 2.0 + (latLng.longitude - mMap.mCenter.longitude) * k);
		int y = (int) Math.round(mMap.getViewHeight() / 2.0 - (latLng.latitude - mMap.mCenter.latitude) * k);
		return new Point(x, y);
	}

	public LatLng fromScreenLocation(Point point) {
		double k = pixelsPerDegree();
		double longitude = mMap.mCenter.longitude + (point.x - mMap.getViewWidth() / 2.0) / k;
		double latitude = mMap.mCenter.latitude - (point.y - mMap.getViewHeight() / 2.0) / k;
		return new LatLng(latitude, longitude);
	}

	private double pixelsPerDegree() {
		return 256 * mMap.getDensity() * Math.pow(2, mMap.mZoom) / 360.0;
	}
}
