/*
 * Gives the shadow LocationManager a last known GPS fix, then starts GpsService once. It checks
 * that the first recorded broadcast uses the service's class name as its action and carries the
 * fix as the double extras "lat" and "lon".
 */
package com.obnezo.client.train.Service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GpsServiceTest {

	@Test
	public void broadcastsTheFixAsTheDoublesTheMainFrameReads() {
		Context app = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(113.93);
		// The fix is set before the service is created, so the service reads it as the provider's
		// last known location.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// startCommand(0, 1) delivers the intent once with no flags and start id 1.
		Robolectric.buildService(GpsService.class, new Intent(app, GpsService.class)).create().startCommand(0, 1);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.obnezo.client.train.Service.GpsService", sent.get(0).getAction());
		// The 1e-9 tolerance only absorbs floating-point rounding; the values must match the fix
		// exactly otherwise.
		assertEquals(113.93, sent.get(0).getExtras().getDouble("lon"), 1e-9);
		assertEquals(22.54, sent.get(0).getExtras().getDouble("lat"), 1e-9);
	}
}
