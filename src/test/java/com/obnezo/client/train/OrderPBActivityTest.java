/*
 * Tests the weekly booking screen: the first-visit guide, booking a slot, and the prompt to rate a
 * coach after an ended booking. guide() looks for a GuideView among the decor view's direct
 * children and returns null once it has been removed. order() renders a plan row to read its order
 * button's text. Both tests sign in through BookingHelper and wait on the stub server, and
 * AppStart.settle() runs after each.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnezo.newbieguide.GuideView;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderPBActivityTest {

	@After
	public void settle() {
		AppStart.settle();
	}

	private static GuideView guide(OrderPBActivity a) {
		ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++)
			if (decor.getChildAt(i) instanceof GuideView)
				return (GuideView) decor.getChildAt(i);
		return null;
	}

	private static String order(ListView plan, int row) {
		return ((TextView) plan.getAdapter().getView(row, null, plan).findViewById(R.id.tv_order)).getText().toString();
	}

	@Test
	public void firstVisitGuidesThenASlotOfNextMondayIsBooked() {
		StubServer s = BookingHelper.signIn();
		final OrderPBActivity a = Robolectric.buildActivity(OrderPBActivity.class, new Intent()).setup().get();
		TestServer.idleUntil(() -> guide(a) != null);
		GuideView g = guide(a);
		// Clicks until the guide leaves the window. The cap of ten ends the loop if it never
		// leaves, and the assertion below then fails.
		for (int i = 0; i < 10 && g.getParent() != null; i++)
			g.performClick();
		assertNull(guide(a));
		// After the guide, the screen reports "one". The second test writes this same value to the
		// Current_userAPP preference before it launches.
		assertEquals("one", a.getUseAPP());

		// next week's Monday, first plate (粤B12345-C1)
		a.vList.get(2).findViewById(R.id.tv_w1).performClick();
		final ListView plan = (ListView) a.findViewById(R.id.listview_plan);
		// Waits until the two-row plan is both loaded and shown after the day is tapped.
		TestServer.idleUntil(() -> plan.getAdapter().getCount() == 2 && plan.getVisibility() == View.VISIBLE);
		assertEquals("预约", order(plan, 0));
		plan.getAdapter().getView(0, null, plan).findViewById(R.id.tv_order).performClick();
		BookingHelper.clickInDialog("确定");
		// Waits until the reloaded first row reads 已预约.
		TestServer.idleUntil(() -> plan.getAdapter().getCount() == 2 && "已预约".equals(order(plan, 0)));
		assertEquals("已预约", order(plan, 0));
		// The booking reaches the server as the first pb_orders row, starting at 08:00.
		assertEquals("08:00", s.table("pb_orders").get(0).getAsJsonObject().get("StartTime").getAsString());
	}

	@Test
	public void anEndedBookingPromptsToRateTheCoach() {
		StubServer s = BookingHelper.signIn();
		JsonObject o = new JsonObject();
		o.addProperty("OrderCode", "PB1001");
		// PlanId starts with 301, followed by yesterday's ISO date and the start time, so the
		// booking has ended.
		o.addProperty("PlanId", "301-" + LocalDate.now().minusDays(1) + "-08:00");
		o.addProperty("StuId", String.valueOf(BookingHelper.STU));
		o.addProperty("PlanDate", LocalDate.now().minusDays(1).toString());
		o.addProperty("StartTime", "08:00");
		o.addProperty("EndTime", "10:00");
		s.table("pb_orders").add(o);
		// Current_userAPP is preset to "one", the value the first test sees after its guide.
		RuntimeEnvironment.getApplication().getSharedPreferences("TraingConfig", 0).edit().putString("Current_userAPP", "one").commit();
		OrderPBActivity a = Robolectric.buildActivity(OrderPBActivity.class, new Intent()).setup().get();
		// Waits for a dialog whose view holds the rate-the-coach text, so an unrelated dialog does
		// not end the wait.
		TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& BookingHelper.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "科目考试结束后，您需要对教练进行评价") != null);
		BookingHelper.clickInDialog("确定");
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderEvaluationActivity.class.getName(), next.getComponent().getClassName());
		// OrderCode carries 301, the part of PlanId before the first hyphen, not the booking's own
		// code; TypeState is 2.
		assertEquals("301", next.getStringExtra("OrderCode"));
		assertEquals(2, next.getIntExtra("TypeState", 0));
	}
}
