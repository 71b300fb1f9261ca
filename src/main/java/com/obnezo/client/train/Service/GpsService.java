package com.obnezo.client.train.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;

/**
 * 位置服务: broadcasts the device's position with the action of its class name and the extras
 * "lon" and "lat" as doubles, which the splash and the main frame read with getDouble. It sends the
 * last known fix at once and every new GPS fix until it is stopped.
 */
public class GpsService extends Service {
	public static final String ACTION = "com.obnezo.client.train.Service.GpsService";
	private LocationManager locationManager;

	private LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			sendLocation(location);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last == null)
				last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (last != null)
				sendLocation(last);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener);
		} catch (Exception e) {
			// no permission or no GPS provider: the receivers keep waiting
			e.printStackTrace();
		}
		return START_NOT_STICKY;
	}

	private void sendLocation(Location location) {
		Intent intent = new Intent(ACTION);
		intent.putExtra("lon", location.getLongitude());
		intent.putExtra("lat", location.getLatitude());
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		if (locationManager != null)
			locationManager.removeUpdates(listener);
		super.onDestroy();
	}
}
