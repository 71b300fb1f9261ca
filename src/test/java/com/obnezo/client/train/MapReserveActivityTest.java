/*
 * Drives the map reservation screen for a signed-in student whose last known GPS fix sits on a
 * coach's marker. open() sets up sign-in, the location permission and that fix before building the
 * activity, so each test calls it first. One test taps the marker and expects the coach's schedule
 * screen. The other fills in an address and a time, confirms, then works the filter drawer
 * fragment and expects the affirm screen with the matched coach. Both wait on the stub server
 * through TestServer.idleUntil, and AppStart.settle() runs after each test.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.obnezo.client.train.Model.CoachBean;
import com.obnezo.client.train.Util.LocationUtil;

@RunWith(RobolectricTestRunner.class)
public class MapReserveActivityTest {

	@After
	public void settle() {
		AppStart.settle();
	}
	/** coach 301 (王建国) on the map */
	private static final LatLng COACH = LocationUtil.CovertLatLngToMBaidu(new LatLng(22.5405, 113.9466));

	/**
	 * The fix uses COACH, already converted by LocationUtil, so the student's position and the
	 * coach's marker share one point.
	 */
	private MapReserveActivity open() {
		BookingHelper.signIn("13800000002");
		Context app = RuntimeEnvironment.getApplication();
		// The permission and the last known fix must both be in place before setup() below runs
		// the activity's creation.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(COACH.latitude);
		here.setLongitude(COACH.longitude);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		return Robolectric.buildActivity(MapReserveActivity.class, new Intent()).setup().get();
	}

	@Test
	public void tappingACoachsMarkerOpensItsSchedule() {
		MapReserveActivity a = open();
		MapView map = (MapView) a.findViewById(R.id.mapView);
		TestServer.idleUntil(() -> map.getChildCount() > 2); // the coaches' info window is up
		// The screen point is read only after the wait above, so the coordinates are projected
		// onto a map that has loaded.
		Point p = map.getMap().getProjection().toScreenLocation(COACH);
		long t = SystemClock.uptimeMillis();
		// Down and up at the same spot, 50 ms apart, make a tap a few pixels above the projected
		// point, on the marker drawn there.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 3, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 3, 0));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ReserveCoachPJActivity.class.getName(), next.getComponent().getClassName());
		// The tapped coach travels as the serializable "Coach" extra, and its name shows which
		// marker was hit.
		assertEquals("王建国", ((CoachBean) next.getSerializableExtra("Coach")).getName());
	}

	/**
	 * Clicks the first item of the given grid in the fragment's view, with an item view built
	 * fresh from the adapter and both position and id set to 0.
	 */
	private static void pick(OptionalCoachFragment f, int grid) {
		GridView g = (GridView) f.getView().findViewById(grid);
		g.performItemClick(g.getAdapter().getView(0, null, g), 0, 0);
	}

	@Test
	public void aCoachIsMatchedToAddressTimeAndFilters() {
		MapReserveActivity a = open();
		((EditText) a.findViewById(R.id.edtAddress)).setText("科技园训练场");
		// Turns tomorrow's ISO date into the screen's format: the first hyphen becomes 年 and the
		// remaining one 月, so a yyyy-MM-dd date reads yyyy年MM月dd before 日/10点 is appended.
		String day = LocalDate.now().plusDays(1).toString().replaceFirst("-", "年").replace("-", "月");
		((TextView) a.findViewById(R.id.txtDateTime)).setText(day + "日/10点");
		a.findViewById(R.id.btnAffirm).performClick();
		// OptionalCoachFragment.mAddress is static; once it holds the typed address, the confirm
		// step has reached the drawer fragment.
		TestServer.idleUntil(() -> OptionalCoachFragment.mAddress.equals("科技园训练场"));
		OptionalCoachFragment f = (OptionalCoachFragment) a.getSupportFragmentManager().findFragmentById(R.id.drawer_content);
		final GridView brands = (GridView) f.getView().findViewById(R.id.gdCarBrand);
		// Two brands must have loaded before the first commit, so the toast below comes from the
		// missing brand choice and not from empty data.
		TestServer.idleUntil(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 2);
		f.getView().findViewById(R.id.btn_commit).performClick();
		assertEquals("请选择品牌", ShadowToast.getTextOfLatestToast());

		// Each grid gets its first item. The brand is picked last and its chosen name is awaited
		// before commit, because commit refuses a missing brand.
		pick(f, R.id.gdCarType);
		pick(f, R.id.gdSubject);
		pick(f, R.id.gdArea);
		pick(f, R.id.gdCarBrand);
		TestServer.idleUntil(() -> ((TextView) f.getView().findViewById(R.id.txtSelectBrandName)).getText().length() > 0);
		f.getView().findViewById(R.id.btn_commit).performClick();
		TestServer.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ReserveAffirmActivity.class.getName(), next.getComponent().getClassName());
		CoachBean coach = (CoachBean) next.getSerializableExtra("Coach");
		assertEquals("王建国", coach.getName());
		// The 10点 hour typed above comes back as the two-hour slot "10-12", and the date comes
		// back in ISO form.
		assertEquals("10-12", coach.getOrderTime());
		assertEquals(LocalDate.now().plusDays(1).toString(), coach.getOrderDate());
	}
}
