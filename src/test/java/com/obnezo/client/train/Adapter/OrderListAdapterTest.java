/*
 * Seeds an order for later today on the stub server and loads today's orders through
 * ReseverCoachService as the home tab does. The first row is rendered with OrderListAdapter, and
 * its sign-in button opens a dialog of delay choices. Choosing one and confirming sends a sign
 * record, after which the test checks the server tables, the saved preference and the return to
 * the main frame.
 */
package com.obnezo.client.train.Adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obnezo.client.train.AppStart;
import com.obnezo.client.train.BookingHelper;
import com.obnezo.client.train.R;
import com.obnezo.client.train.TestServer;
import com.obnezo.client.train.Model.ReseverOrderBean;
import com.obnezo.client.train.Service.ReseverCoachService;
import com.obnezo.client.train.Service.UserLoginService;
import com.yin.common.library.IServiceCallBack;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderListAdapterTest {

	@After
	public void settle() {
		AppStart.settle();
	}
	private List<ReseverOrderBean> orders;

	@Test
	public void arrivalIsReportedFromTodaysOrder() {
		StubServer s = BookingHelper.signIn();
		// Uses the next hour, capped at 23 so the order stays on today's date.
		int hour = Math.min(java.time.LocalTime.now().getHour() + 1, 23);
		JsonObject o = BookingHelper.order(s, "YY9", LocalDate.now().atTime(hour, 0), 1001);
		// as the home tab loads today's orders into the adapter
		final ReseverCoachService service = new ReseverCoachService();
		service.getOrderByDay(BookingHelper.STU + "", new IServiceCallBack() {
			public void onLoading(long total, long current, boolean isUploading) {
			}

			public void onComplete(int state, JSONObject result) {
				try {
					orders = service.getOrderObjectToJson(result.getJSONArray("result"));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		// orders stays null until the callback has parsed the reply, which is what this wait
		// polls.
		TestServer.idleUntil(() -> orders != null);
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(home);
		OrderListAdapter adapter = new OrderListAdapter(home, orders, new UserLoginService().getCurrentUser(), 2, new Handler());
		adapter.getView(0, null, list).findViewById(R.id.btn_signin).performClick();

		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.linview_sign);
		// The dialog offers eight choices. Index 2 is expected to record a 20-minute delay, both
		// in the server's order_signs row and under Order_YY9 in TraingConfig.
		assertEquals(8, choices.getAdapter().getCount());
		View late = choices.getAdapter().getView(2, null, choices);
		late.findViewById(R.id.txt_content).performClick();
		BookingHelper.clickInDialog("确定");
		// peek leaves the started Intent in place, so the assertion below can still take it.
		TestServer.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals("com.obnezo.client.train.MainFrameActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals(20, s.table("order_signs").get(0).getAsJsonObject().get("DelayTime").getAsInt());
		assertEquals(1, o.get("IsSign").getAsInt());
		assertEquals("推迟20分钟", home.getSharedPreferences("TraingConfig", 0).getString("Order_YY9", ""));
	}
}
