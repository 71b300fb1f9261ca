/* Stand-in for the Baidu map SDK's Overlay: something BaiduMap.addOverlay put on the map. */
package com.baidu.mapapi.map;

public abstract class Overlay {
	/** Higher values are drawn on top and get taps first. */
	final int zIndex;

	Overlay(int zIndex) {
		this.zIndex = zIndex;
	}
}
