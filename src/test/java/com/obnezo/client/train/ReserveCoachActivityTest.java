/*
 * Checks ReserveCoachActivity's hourly booking grid. BookingHelper.signIn supplies the stub server
 * and the student, the pager holds one page per day for seven days, and tapHour picks cells on
 * tomorrow's page. After the fifth hour is refused, the reserve button sends the four chosen
 * hours, each stored as an order for BookingHelper.STU starting tomorrow. The second test checks
 * that coming back to the screen finishes it and starts a new one.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReserveCoachActivityTest {

	@After
	public void settle() {
		AppStart.settle();
	}

	/** Taps the grid cell of that hour on the day page (the cells run from 8:00). */
	private static void tapHour(GridView grid, int hour) {
		ListAdapter adapter = grid.getAdapter();
		// One cell per hour from 8:00, so hour 14 is position 6.
		int position = hour - 8;
		// performItemClick needs the row view, position and id that a real tap would supply.
		grid.performItemClick(adapter.getView(position, null, grid), position, adapter.getItemId(position));
	}

	@Test
	public void hourlySlotsOfTomorrowAreBookedUpToTheDailyLimit() {
		StubServer s = BookingHelper.signIn();
		final ReserveCoachActivity a = Robolectric.buildActivity(ReserveCoachActivity.class, new Intent()).setup().get();
		final ViewPager pager = (ViewPager) a.findViewById(R.id.vp_class);
		TestServer.idleUntil(() -> pager.getAdapter() != null);
		assertEquals(7, pager.getAdapter().getCount());
		// Page 1 of vList is tomorrow.
		GridView tomorrow = (GridView) a.vList.get(1).findViewById(R.id.mygridview);
		for (int hour : new int[] { 8, 9, 10, 11, 14 })
			tapHour(tomorrow, hour);
		// 4 hours a day at most: the fifth is refused
		View limit = BookingHelper.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "当天只能预约4小时,您不可再预约!");
		assertNotNull(limit);
		// The limit dialog is dismissed before the reserve button is tapped.
		BookingHelper.clickInDialog("确定");

		a.findViewById(R.id.btn_resever).performClick();
		TestServer.idleUntil(() -> s.table("orders").size() > 0);
		// Only the four accepted hours become orders.
		assertEquals(4, s.table("orders").size());
		for (JsonElement e : s.table("orders")) {
			JsonObject o = e.getAsJsonObject();
			assertEquals(BookingHelper.STU, o.get("StudentID").getAsInt());
			// Tomorrow's ISO date must open each order's start time.
			assertTrue(o.get("StartTimeStr").getAsString().startsWith(LocalDate.now().plusDays(1).toString()));
		}
	}

	@Test
	public void comingBackReloadsTheSlots() {
		BookingHelper.signIn();
		ActivityController<ReserveCoachActivity> c = Robolectric.buildActivity(ReserveCoachActivity.class, new Intent()).setup();
		// Pause, stop and restart stand for leaving the screen and coming back to it.
		c.pause().stop().restart();
		// On restart the screen reloads by finishing itself and starting a new copy of itself.
		assertTrue(c.get().isFinishing());
		assertEquals(ReserveCoachActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
