/*
 * Taps one school button on the city-selection screen and checks three effects: the school's
 * company id, city and name are saved in the "TraingConfig" preferences, message 1002 goes through
 * the static handler, and the screen finishes.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

	@Test
	public void choosingASchoolStoresItAndTellsTheMainFrame() {
		// A one-element array lets the lambda record the message code. It starts at 0, so the 1002
		// check fails if no message arrives.
		final int[] what = { 0 };
		// MainFrameActivity sets its pointHandler here before starting the screen.
		SelectCityActivity.handler = new Handler(Looper.getMainLooper(), msg -> {
			what[0] = msg.what;
			return true;
		});
		SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectCityActivity.class)).setup().get();

		activity.findViewById(R.id.btn_driving_dggr).performClick();
		// The click only posts the message, so the main looper must be idled before the handler's
		// code is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		SharedPreferences prefs = activity.getSharedPreferences("TraingConfig", Activity.MODE_PRIVATE);
		assertEquals("2", prefs.getString("companyId", ""));
		assertEquals("东莞", prefs.getString("CityName", ""));
		assertEquals("示例学车戊", prefs.getString("DrivingName", ""));
		assertEquals(1002, what[0]);
		assertTrue(activity.isFinishing());
	}
}
