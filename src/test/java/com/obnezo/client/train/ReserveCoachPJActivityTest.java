/*
 * Walks coach booking from search to confirmation. ReseverCoachList lists two coaches, and a
 * two-character name search narrows them to one whose row opens ReserveCoachPJActivity with that
 * CoachBean. There the second of seven day cells is chosen, and the first of its two slots opens
 * ReserveAffirmActivity. Confirming stores one order, finishes the screen and opens
 * ReseverOrderPJListActivity. Confirming the same slot from a fresh activity must bring up a
 * refusal dialog and leave the orders table at one row.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obnezo.client.train.Model.CoachBean;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReserveCoachPJActivityTest {

	@After
	public void settle() {
		AppStart.settle();
	}

	@Test
	public void coachIsSearchedByNameAndItsSlotIsBooked() {
		StubServer s = BookingHelper.signIn("13800000002");
		// J2: search a coach (one character is not searched)
		final ReseverCoachList list = Robolectric.buildActivity(ReseverCoachList.class, new Intent()).setup().get();
		final ListView coaches = (ListView) list.findViewById(R.id.lv_coach);
		// The full list of both coaches must arrive before the search is typed.
		TestServer.idleUntil(() -> coaches.getAdapter().getCount() == 2);
		((EditText) list.findViewById(R.id.edt_topSearch)).setText("李");
		list.findViewById(R.id.btn_right).performClick();
		((EditText) list.findViewById(R.id.edt_topSearch)).setText("王建");
		list.findViewById(R.id.btn_right).performClick();
		// Only the two-character search narrows the list to one coach.
		TestServer.idleUntil(() -> coaches.getAdapter().getCount() == 1);
		// The row comes from getView, and a tap on its linmain view opens the coach's slots.
		coaches.getAdapter().getView(0, null, coaches).findViewById(R.id.linmain).performClick();
		Intent pj = shadowOf(list).getNextStartedActivity();
		assertEquals("王建国", ((CoachBean) pj.getSerializableExtra("Coach")).getName());

		// J3: tomorrow's two slots, the first booked through the confirm screen
		final ReserveCoachPJActivity a = Robolectric.buildActivity(ReserveCoachPJActivity.class, pj).setup().get();
		final LinearLayout days = (LinearLayout) a.findViewById(R.id.linHorizontal);
		// Seven day cells are added after the server replies; cell 1 is tomorrow.
		TestServer.idleUntil(() -> days.getChildCount() == 7);
		days.getChildAt(1).findViewById(R.id.linDateItem).performClick();
		ListView slots = (ListView) a.findViewById(R.id.cListView);
		// Tomorrow has two slots; the first is booked.
		assertEquals(2, slots.getAdapter().getCount());
		slots.getAdapter().getView(0, null, slots).findViewById(R.id.btn_reseve).performClick();
		Intent affirm = shadowOf(a).getNextStartedActivity();
		CoachBean slot = (CoachBean) affirm.getSerializableExtra("Coach");
		assertEquals(LocalDate.now().plusDays(1).toString(), slot.getOrderDate());
		// Slot "8-10" is stored with a start time of 08:00:00 on that date, as checked below.
		assertEquals("8-10", slot.getOrderTime());

		ReserveAffirmActivity confirm = Robolectric.buildActivity(ReserveAffirmActivity.class, affirm).setup().get();
		confirm.findViewById(R.id.btn_affirm).performClick();
		TestServer.idleUntil(() -> s.table("orders").size() == 1);
		// Success both stores the order and finishes the confirm screen, so the test waits for
		// each.
		TestServer.idleUntil(() -> confirm.isFinishing());
		assertEquals(ReseverOrderPJListActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
		assertEquals(LocalDate.now().plusDays(1) + " 08:00:00", s.table("orders").get(0).getAsJsonObject().get("StartTimeStr").getAsString());

		// the same slot again is refused
		ReserveAffirmActivity again = Robolectric.buildActivity(ReserveAffirmActivity.class, affirm).setup().get();
		// A new activity built from the same intent asks for the slot that is already booked.
		again.findViewById(R.id.btn_affirm).performClick();
		// The wait looks for the message itself, not only for some dialog.
		TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && BookingHelper.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "所选时段已被预约,请重新选择") != null);
		assertNotNull(BookingHelper.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "所选时段已被预约,请重新选择"));
		// The refused confirm added no row.
		assertEquals(1, s.table("orders").size());
	}
}
