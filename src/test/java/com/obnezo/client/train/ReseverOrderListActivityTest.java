/*
 * Checks ReseverOrderListActivity as it opens with rType "2". BookingHelper.order adds one order
 * tomorrow and one yesterday. The frame_end list is then shown with the single past order, while
 * the hidden frame_start list holds both. The upcoming row's comment button starts TimerActivity
 * with the order code and its state.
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

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtenix.cocah.library.TimerActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReseverOrderListActivityTest {

	@After
	public void settle() {
		AppStart.settle();
	}

	@Test
	public void toRateTabListsTheCompletedOrdersAndTheOtherAllOfThem() {
		StubServer s = BookingHelper.signIn();
		// State 1001 comes back unchanged as the auto_state extra below.
		BookingHelper.order(s, "YY1", LocalDateTime.now().plusDays(1).withHour(9), 1001);
		BookingHelper.order(s, "YY2", LocalDateTime.now().minusDays(1).withHour(9), 1014);
		// as ReserveCoachActivity's unrated-orders prompt opens it
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// rType "2" opens the screen on frame_end, as the visibility checks show.
		bundle.putString("rType", "2");
		intent.putExtras(bundle);
		final ReseverOrderListActivity a = Robolectric.buildActivity(ReseverOrderListActivity.class, intent).setup().get();
		final ListView all = (ListView) a.findViewById(R.id.frame_start).findViewById(R.id.listview);
		final ListView done = (ListView) a.findViewById(R.id.frame_end).findViewById(R.id.listview);
		// The two lists get their adapters separately, so the test waits for both.
		TestServer.idleUntil(() -> all.getAdapter() != null && done.getAdapter() != null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.frame_end).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.frame_start).getVisibility());
		assertEquals(1, done.getAdapter().getCount());
		assertEquals(2, all.getAdapter().getCount());
		// Row 0 of the full list is the upcoming order YY1.
		View row = all.getAdapter().getView(0, null, all);
		assertEquals("未开始", ((TextView) row.findViewById(R.id.txt_state)).getText().toString());
		row.findViewById(R.id.btn_comment).performClick();
		Intent timer = shadowOf(a).getNextStartedActivity();
		assertEquals(TimerActivity.class.getName(), timer.getComponent().getClassName());
		assertEquals("YY1", timer.getStringExtra("order"));
		// The order's state number travels as a string extra.
		assertEquals("1001", timer.getStringExtra("auto_state"));
	}
}
