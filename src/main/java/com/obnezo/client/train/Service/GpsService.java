package com.obnezo.client.train.Service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Reports where the device is: on start, and on each GPS fix after it, it broadcasts action
 * "com.obnezo.client.train.Service.GpsService" with the longitude "lon" and latitude "lat"
 * (doubles). Stopping the service stops the fixes.
 */
public class GpsService extends Service {
	public static final String ACTION = "com.obnezo.client.train.Service.GpsService";
	private LocationManager manager;

	private LocationListener listener = new LocationListener() {
		public void onLocationChanged(Location location) {
			report(location);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		manager = (LocationManager) getSystemService(LOCATION_SERVICE);
		try {
			Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last == null)
				last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (last != null)
				report(last);
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return START_NOT_STICKY;
	}

	private void report(Location location) {
		Intent intent = new Intent(ACTION);
		intent.putExtra("lon", location.getLongitude());
		intent.putExtra("lat", location.getLatitude());
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		if (manager != null)
			manager.removeUpdates(listener);
		super.onDestroy();
	}
}
