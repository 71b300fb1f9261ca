package com.obnezo.client.train.Util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position for starting or finishing an order. isOpen must be called
 * first; it keeps the LocationManager that getGPSConfi reads.
 */
public class LocationManage {

	private LocationManager locationManager;

	/** Whether GPS or network location is switched on. */
	public boolean isOpen(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * The last known position as "lat;lng", from GPS or else the network; "" when there is none
	 * or location may not be read.
	 */
	public String getGPSConfi() {
		try {
			Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location == null) {
				return "";
			}
			return location.getLatitude() + ";" + location.getLongitude();
		} catch (SecurityException e) {
			return "";
		}
	}
}
