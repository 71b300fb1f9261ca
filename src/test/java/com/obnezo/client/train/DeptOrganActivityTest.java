/*
 * Checks the outlet map. Location permission is granted and a GPS fix is placed at the training
 * ground, so the map activity opens on that spot. The test keeps tapping where the ground's marker
 * sits on screen until its info window appears. It then reads the outlet's name and address, and
 * checks that tapping the phone number starts a dial intent.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.obnezo.client.train.Util.LocationUtil;

@RunWith(RobolectricTestRunner.class)
public class DeptOrganActivityTest {

	private static void tap(View view, Point p) {
		long t = SystemClock.uptimeMillis();
		// A down event and an up event at the same point and time make up one tap.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y, 0));
	}

	@Test
	public void theOutletsAreMarkedAndAMarkerShowsItsOutlet() {
		TestServer.start();
		// The phone stands at the training ground (西丽训练场), so the map opens on its marker.
		LatLng ground = LocationUtil.CovertLatLngToMBaidu(new LatLng(22.5830, 113.9560));
		Application app = RuntimeEnvironment.getApplication();
		// Without these permissions granted, the activity could not read the faked location.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(ground.latitude);
		here.setLongitude(ground.longitude);
		here.setTime(System.currentTimeMillis());
		// GPS is enabled and given a last fix, so the activity finds a location when it asks for
		// one.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		DeptOrganActivity activity = Robolectric.buildActivity(DeptOrganActivity.class,
				new Intent(app, DeptOrganActivity.class)).setup().get();
		MapView map = (MapView) activity.findViewById(R.id.bmapView);
		// The tap is retried inside the wait, because the markers exist only after the outlet list
		// arrives from the server.
		TestServer.idleUntil(() -> tapped(activity, map, ground));

		TextView name = (TextView) map.findViewById(R.id.txt_name);
		assertEquals("西丽训练场", name.getText().toString());
		assertEquals("深圳市南山区西丽路8号", ((TextView) map.findViewById(R.id.txt_address)).getText().toString());
		map.findViewById(R.id.txt_phone).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0755-26000002", dial.getDataString());
	}

	/** Taps the marker at that position once the outlets are on the map; true when its info window opened. */
	private static boolean tapped(DeptOrganActivity activity, MapView map, LatLng position) {
		// The projection turns the marker's map position into the screen pixel where it is drawn.
		Point p = activity.mBaiduMap.getProjection().toScreenLocation(position);
		// The tap is moved 2 pixels up from the projected anchor, so it falls on the marker drawn
		// above that point.
		p.y -= 2;
		tap(map.getChildAt(0), p);
		// The info window's name field exists only once a marker has been tapped, so finding it
		// shows the window opened.
		return map.findViewById(R.id.txt_name) != null;
	}
}
