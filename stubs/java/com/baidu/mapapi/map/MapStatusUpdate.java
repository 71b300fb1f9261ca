/* Stand-in for the Baidu map SDK's MapStatusUpdate: a new centre and/or zoom for BaiduMap.setMapStatus. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	/** null keeps the current centre. */
	final LatLng target;
	/** null keeps the current zoom. */
	final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
