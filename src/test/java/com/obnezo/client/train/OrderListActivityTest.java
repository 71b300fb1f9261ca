/*
 * Tests the booking list, the rating screen and the coach-rating list over rows seeded into the
 * stub server's pb_orders table. booking() adds one 08:00–10:00 booking for BookingHelper.STU on a
 * given day and returns the live row, so a test can later see server-side edits to it. open()
 * builds the list activity and idles until the ended list has an adapter, and row() renders the
 * first row of a list. AppStart.settle() runs after each test.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.DayOfWeek;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

	@After
	public void settle() {
		AppStart.settle();
	}

	private static JsonObject booking(StubServer s, String code, LocalDate day) {
		JsonObject o = new JsonObject();
		o.addProperty("OrderCode", code);
		o.addProperty("PlanId", "11-" + day + "-08:00");
		o.addProperty("StuId", String.valueOf(BookingHelper.STU));
		o.addProperty("StuName", "张小明");
		o.addProperty("PlanDate", day.toString());
		o.addProperty("StartTime", "08:00");
		o.addProperty("EndTime", "10:00");
		o.addProperty("Subject", "科目二");
		o.addProperty("InHours", "2");
		// Jid starts at "0"; the rating test checks that it changes once the order is rated.
		o.addProperty("Jid", "0");
		s.table("pb_orders").add(o);
		return o;
	}

	private static OrderListActivity open() {
		final OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class, new Intent()).setup().get();
		// Only the ended list is awaited, and the coming list is read right after, so it is
		// expected to be filled by then as well.
		TestServer.idleUntil(() -> a.listViewEnd.getAdapter() != null);
		return a;
	}

	private static View row(ListView list) {
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void comingBookingIsCancelledAndEndedOneOffersRating() {
		StubServer s = BookingHelper.signIn();
		// with(MONDAY) gives this week's Monday, and one week later falls between one and seven
		// days ahead, so PB1 is always a coming booking. PB2, a week back, has ended.
		booking(s, "PB1", LocalDate.now().with(DayOfWeek.MONDAY).plusWeeks(1));
		booking(s, "PB2", LocalDate.now().minusDays(7));
		final OrderListActivity a = open();
		assertEquals(1, a.listViewStart.getAdapter().getCount());
		row(a.listViewEnd).findViewById(R.id.btn_comment).performClick();
		Intent rate = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderEvaluationActivity.class.getName(), rate.getComponent().getClassName());
		assertEquals("PB2", rate.getStringExtra("OrderCode"));
		// The list passes TypeState 1 for rating an order, while the booking screen's prompt in
		// OrderPBActivityTest passes 2.
		assertEquals(1, rate.getIntExtra("TypeState", 0));

		row(a.listViewStart).findViewById(R.id.btn_cancel).performClick();
		// The cancel dialog is answered with the option shown as 是(不联系). The server row goes and
		// the coming list shows its empty message, leaving only PB2.
		BookingHelper.clickInDialog("是(不联系)");
		TestServer.idleUntil(() -> a.txtMsgStart.getVisibility() == View.VISIBLE);
		assertEquals(1, s.table("pb_orders").size());
	}

	@Test
	public void orderIsRatedItemByItemAndShowsRated() {
		StubServer s = BookingHelper.signIn();
		JsonObject ended = booking(s, "PB3", LocalDate.now().minusDays(7));
		Intent intent = new Intent();
		intent.putExtra("OrderCode", "PB3");
		intent.putExtra("TypeState", 1);
		final OrderEvaluationActivity a = Robolectric.buildActivity(OrderEvaluationActivity.class, intent).setup().get();
		final ListView items = (ListView) a.findViewById(R.id.listView_item);
		TestServer.idleUntil(() -> items.getAdapter() != null);
		// Four rating items: three take stars and the fourth a yes choice.
		assertEquals(4, items.getAdapter().getCount());
		a.findViewById(R.id.btn_query).performClick();
		// A commit with no stars set is refused with a toast naming an unrated item.
		assertEquals("车况未选择星级", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 3; i++)
			((RatingBar) items.getAdapter().getView(i, null, items).findViewById(R.id.rgb_level)).setRating(4);
		// The fourth row has no stars to set and is answered through its image_yes view.
		items.getAdapter().getView(3, null, items).findViewById(R.id.image_yes).performClick();
		a.findViewById(R.id.btn_query).performClick();
		// Stars alone are not enough: an empty message is refused next.
		assertEquals("留言不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_message)).setText("教练收了烟");
		a.findViewById(R.id.btn_query).performClick();
		TestServer.idleUntil(() -> a.isFinishing());
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// Rating writes into the seeded row itself, so its Jid no longer reads "0".
		assertNotEquals("0", ended.get("Jid").getAsString());
		// The first stored item keeps the four stars set above, stored as the string "4".
		assertEquals("4", s.table("order_evaluations").get(0).getAsJsonObject().getAsJsonArray("itemList").get(0).getAsJsonObject().get("StartLevel").getAsString());

		// the rating is read back: the ended booking offers no rating any more
		OrderListActivity list = open();
		assertEquals(View.GONE, row(list.listViewEnd).findViewById(R.id.btn_comment).getVisibility());

		// J11: ended bookings to rate the coach
		final OrderEvaluateListActivity coach = Robolectric.buildActivity(OrderEvaluateListActivity.class, new Intent()).setup().get();
		final ListView orders = (ListView) coach.findViewById(R.id.listview);
		TestServer.idleUntil(() -> orders.getAdapter() != null);
		row(orders).findViewById(R.id.btn_teacher).performClick();
		Intent jd = shadowOf(coach).getNextStartedActivity();
		// CoachEvaluateJD receives the order code as OrderID and the type as the string "1",
		// unlike the int TypeState used by the rating screen.
		assertEquals("com.obnezo.client.train.CoachEvaluateJD", jd.getComponent().getClassName());
		assertEquals("PB3", jd.getStringExtra("OrderID"));
		assertEquals("1", jd.getStringExtra("Type"));
	}
}
