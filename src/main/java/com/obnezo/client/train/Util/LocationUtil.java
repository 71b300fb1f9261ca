package com.obnezo.client.train.Util;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.obnezo.client.train.WelComeActivity;

/**
 * Coordinate conversion for the Baidu map and a check for installed map apps.
 */
public class LocationUtil {

	private static final double PI = Math.PI;
	private static final double X_PI = Math.PI * 3000.0 / 180.0;
	/** Krasovsky 1940 ellipsoid: semi-major axis and eccentricity squared. */
	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;

	/**
	 * GPS (WGS-84) coordinates to Baidu's BD-09, through the GCJ-02 offset used in China. Points
	 * outside China get no GCJ-02 offset.
	 */
	public static LatLng CovertLatLngToMBaidu(LatLng latLng) {
		double lat = latLng.latitude;
		double lng = latLng.longitude;
		// WGS-84 -> GCJ-02
		if (!outOfChina(lat, lng)) {
			double dLat = transformLat(lng - 105.0, lat - 35.0);
			double dLng = transformLng(lng - 105.0, lat - 35.0);
			double radLat = lat / 180.0 * PI;
			double magic = Math.sin(radLat);
			magic = 1 - EE * magic * magic;
			double sqrtMagic = Math.sqrt(magic);
			dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
			dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
			lat = lat + dLat;
			lng = lng + dLng;
		}
		// GCJ-02 -> BD-09
		double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
		double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
		double bdLng = z * Math.cos(theta) + 0.0065;
		double bdLat = z * Math.sin(theta) + 0.006;
		return new LatLng(bdLat, bdLng);
	}

	private static boolean outOfChina(double lat, double lng) {
		return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLng(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
		return ret;
	}

	/** Whether the app with this package name is installed: the splash's own check. */
	public static boolean isAvilible(Context context, String packageName) {
		return WelComeActivity.isAvilible(context, packageName);
	}
}
