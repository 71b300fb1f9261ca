/* Stand-in for the Baidu map SDK's MapPoi: the stand-in map has no points of interest, so
 * OnMapClickListener.onMapPoiClick is never called. */
package com.baidu.mapapi.map;

public class MapPoi {

	MapPoi() {
	}
}
