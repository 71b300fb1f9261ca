package com.obnezo.client.train.Util;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's id sent with a login.
 */
public class DeviceUtil {

	/** The ANDROID_ID of the device (per app signing key and user). */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
