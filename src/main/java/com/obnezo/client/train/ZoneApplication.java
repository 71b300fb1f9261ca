/*
 * Application subclass that adds nothing to the default startup.
 */
package com.obnezo.client.train;

import android.app.Application;

public class ZoneApplication extends Application
{

	public void onCreate() {
		super.onCreate();
	}
}
