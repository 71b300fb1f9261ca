/*
 * Checks ReseverOrderPJListActivity for a seed student, with orders added by BookingHelper.order
 * split into listViewStart for the future one and listViewEnd for the past one. The first test
 * follows the past row's comment button to EvaluationActivity, then cancels the future order
 * through the confirm dialog, which sets its OrderState to 1015 on the server and finishes the
 * screen. The second test marks a future order unpaid and checks where its pay button leads with
 * zero and with six package hours.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obnezo.client.train.Model.ReseverOrderBean;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReseverOrderPJListActivityTest {

	@After
	public void settle() {
		AppStart.settle();
	}

	private static View row(ListView list) {
		// Each list here holds one order, so row 0 is that order, inflated fresh by getView.
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void ordersAreSplitAndAComingOneIsCancelled() {
		StubServer s = BookingHelper.signIn("13800000002");
		// The row is kept so its OrderState can be read after the cancel.
		JsonObject coming = BookingHelper.order(s, "PJ1", LocalDateTime.now().plusDays(2).withHour(9), 1001);
		BookingHelper.order(s, "PJ2", LocalDateTime.now().minusDays(2).withHour(9), 1014);
		final ReseverOrderPJListActivity a = Robolectric.buildActivity(ReseverOrderPJListActivity.class, new Intent()).setup().get();
		TestServer.idleUntil(() -> a.listViewEnd.getAdapter() != null);
		assertEquals(1, a.listViewStart.getAdapter().getCount());
		assertEquals(1, a.listViewEnd.getAdapter().getCount());

		View done = row(a.listViewEnd);
		// A past, unrated order shows 未评价 on its comment button, while a coming one shows 开始.
		assertEquals("未评价", ((Button) done.findViewById(R.id.btn_comment)).getText().toString());
		done.findViewById(R.id.btn_comment).performClick();
		Intent rate = shadowOf(a).getNextStartedActivity();
		assertEquals("com.obnezo.client.train.EvaluationActivity", rate.getComponent().getClassName());
		assertEquals("PJ2", rate.getStringExtra("OrderCode"));

		View open = row(a.listViewStart);
		assertEquals("开始", ((Button) open.findViewById(R.id.btn_comment)).getText().toString());
		open.findViewById(R.id.btn_cancel).performClick();
		BookingHelper.clickInDialog("确定");
		// The cancel ends with the screen finishing, so the toast and the server row are checked
		// after that.
		TestServer.idleUntil(() -> a.isFinishing());
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1015, coming.get("OrderState").getAsInt());
	}

	/** The pay button of an unpaid order opens the package screen while the student has package hours, else PayActivity. */
	@Test
	public void anUnpaidOrderIsPaidFromPackageHoursWhenThereAreSome() {
		StubServer s = BookingHelper.signIn("13800000002");
		// PayState 0 on the row makes the buy button visible.
		BookingHelper.order(s, "PJ3", LocalDateTime.now().plusDays(2).withHour(9), 1001).addProperty("PayState", 0);
		// the student's paid package (6 hours left), first used up
		JsonObject p = s.table("boughtPackages").get(0).getAsJsonObject();
		// Zero hours come first, then six; each pass builds a new activity so it reads the new
		// reInhours.
		for (int hours : new int[] { 0, 6 }) {
			p.addProperty("reInhours", hours);
			final ReseverOrderPJListActivity a = Robolectric.buildActivity(ReseverOrderPJListActivity.class, new Intent()).setup().get();
			// The wait also needs totalInHours to match this pass, so the button is not tapped
			// before the hour count has loaded.
			TestServer.idleUntil(() -> a.listViewStart.getAdapter() != null && a.totalInHours == hours);
			assertEquals(hours, a.totalInHours);
			View buy = row(a.listViewStart).findViewById(R.id.btn_buy);
			assertEquals(View.VISIBLE, buy.getVisibility());
			buy.performClick();
			Intent pay = shadowOf(a).getNextStartedActivity();
			assertEquals((hours > 0 ? PaySelectComboActivity.class : PayActivity.class).getName(), pay.getComponent().getClassName());
			// Either screen gets the order as the ReseverBean extra.
			assertEquals("PJ3", ((ReseverOrderBean) pay.getSerializableExtra("ReseverBean")).getOrderCode());
		}
	}
}
