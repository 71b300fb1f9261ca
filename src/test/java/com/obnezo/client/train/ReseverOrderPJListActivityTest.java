package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDateTime;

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

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReseverOrderPJListActivityTest {

	private static View row(ListView list) {
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void ordersAreSplitAndAComingOneIsCancelled() {
		StubServer s = BookingHelper.signIn();
		JsonObject coming = BookingHelper.order(s, "PJ1", LocalDateTime.now().plusDays(2).withHour(9), 1001);
		BookingHelper.order(s, "PJ2", LocalDateTime.now().minusDays(2).withHour(9), 1014);
		final ReseverOrderPJListActivity a = Robolectric.buildActivity(ReseverOrderPJListActivity.class, new Intent()).setup().get();
		TestServer.idleUntil(() -> a.listViewEnd.getAdapter() != null);
		assertEquals(1, a.listViewStart.getAdapter().getCount());
		assertEquals(1, a.listViewEnd.getAdapter().getCount());

		View done = row(a.listViewEnd);
		assertEquals("未评价", ((Button) done.findViewById(R.id.btn_comment)).getText().toString());
		done.findViewById(R.id.btn_comment).performClick();
		Intent rate = shadowOf(a).getNextStartedActivity();
		assertEquals("com.obnezo.client.train.EvaluationActivity", rate.getComponent().getClassName());
		assertEquals("PJ2", rate.getStringExtra("OrderCode"));

		View open = row(a.listViewStart);
		assertEquals("开始", ((Button) open.findViewById(R.id.btn_comment)).getText().toString());
		open.findViewById(R.id.btn_cancel).performClick();
		BookingHelper.clickInDialog("确定");
		TestServer.idleUntil(() -> a.isFinishing());
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1015, coming.get("OrderState").getAsInt());
	}
}
