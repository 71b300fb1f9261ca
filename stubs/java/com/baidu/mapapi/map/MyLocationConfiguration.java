/* Stand-in for the Baidu map SDK's MyLocationConfiguration: the icon of the my-location point (the
 * mode and the direction flag are accepted and not used by the stand-in map). */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}

	/** null draws a plain dot. */
	final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.customMarker = customMarker;
	}
}
