/* Stand-in for the Baidu map SDK's BaiduMap: keeps the map's centre and zoom, the overlays, the info
 * window and the my-location point for its MapView to draw, and calls the click listeners when the
 * MapView is tapped. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMyLocationClickListener {
		boolean onMyLocationClick();
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	private final MapView mMapView;
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	LatLng mCenter = new LatLng(0, 0);
	float mZoom = 12;
	InfoWindow mInfoWindow;
	MyLocationData mLocationData;
	MyLocationConfiguration mLocationConfig;
	boolean mMyLocationEnabled;
	OnMarkerClickListener mMarkerClickListener;
	OnMyLocationClickListener mMyLocationClickListener;
	OnMapClickListener mMapClickListener;

	BaiduMap(MapView mapView) {
		mMapView = mapView;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null)
			mCenter = update.target;
		if (update.zoom != null)
			mZoom = update.zoom;
		mMapView.refresh();
	}

	/** Moves at once, as setMapStatus. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		mOverlays.clear();
		mInfoWindow = null;
		mMapView.refresh();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		mOverlays.add(overlay);
		mMapView.refresh();
		return overlay;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	/** Replaces any info window already shown. */
	public void showInfoWindow(InfoWindow infoWindow) {
		mInfoWindow = infoWindow;
		mMapView.refresh();
	}

	public void hideInfoWindow() {
		mInfoWindow = null;
		mMapView.refresh();
	}

	public void setMyLocationData(MyLocationData data) {
		mLocationData = data;
		mMapView.refresh();
	}

	public void setMyLocationConfigeration(MyLocationConfiguration config) {
		mLocationConfig = config;
		mMapView.refresh();
	}

	/** The my-location point is drawn and tappable only while enabled. */
	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
		mMapView.refresh();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
		mMyLocationClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mMapClickListener = listener;
	}

	/** The overlays in drawing order: by zIndex, then in the order they were added. */
	List<Overlay> overlaysInDrawingOrder() {
		List<Overlay> sorted = new ArrayList<Overlay>(mOverlays);
		Collections.sort(sorted, new Comparator<Overlay>() {
			@Override
			public int compare(Overlay a, Overlay b) {
				return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
			}
		});
		return sorted;
	}

	int getViewWidth() {
		return mMapView.getWidth();
	}

	int getViewHeight() {
		return mMapView.getHeight();
	}

	float getDensity() {
		return mMapView.getResources().getDisplayMetrics().density;
	}
}
