package com.obnezo.client.train.Util;

import android.location.LocationManager;

/**
 * GPS state.
 */
public class GpsUtil {

	/** Whether the GPS provider is switched on. */
	public static boolean isGpsEnabled(LocationManager locationManager) {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
