/* Stand-in for Baidu location's LocationClient: reports the position Android's LocationManager
 * already knows (the newer last known fix of the GPS and network providers), with the city and
 * address from android.location.Geocoder when it answers. start() delivers one BDLocation to every
 * registered listener on the main thread; without a known fix it has 0 coordinates and no city. */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context mContext;
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption mOption;
	private boolean mStarted;

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	/** null goes back to the defaults. */
	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public boolean isStarted() {
		return mStarted;
	}

	/** Nothing is delivered if stop() comes first. */
	public void start() {
		if (mStarted)
			return;
		mStarted = true;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mStarted)
					return;
				BDLocation location = locate();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		mStarted = false;
	}

	private BDLocation locate() {
		LocationClientOption option = mOption != null ? mOption : new LocationClientOption();
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		if (manager != null) {
			if (option.openGps)
				best = newer(best, lastKnown(manager, LocationManager.GPS_PROVIDER));
			best = newer(best, lastKnown(manager, LocationManager.NETWORK_PROVIDER));
		}
		if (best == null)
			return new BDLocation(0, 0, 0, null, null);

		String city = null;
		String addrStr = null;
		if (option.isNeedAddress && Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(mContext).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					city = address.getLocality();
					addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return new BDLocation(best.getLatitude(), best.getLongitude(), best.getAccuracy(), city, addrStr);
	}

	/** null when the provider is missing or the app may not read the location. */
	private static Location lastKnown(LocationManager manager, String provider) {
		try {
			return manager.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static Location newer(Location a, Location b) {
		if (a == null)
			return b;
		if (b == null)
			return a;
		return b.getTime() > a.getTime() ? b : a;
	}
}
