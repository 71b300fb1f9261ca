/*
 * Exercises the study timer screen and order cancelling against the stub server. BookingHelper
 * signs the student in and seeds an order row that the server updates. open() starts the timer
 * screen for that order, and click() presses a button and waits until the state label shows the
 * expected text. settle() runs after each test to let late replies land and sign out, so the next
 * test starts clean.
 */
package com.galtenix.cocah.library;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.TextView;

import com.galtenix.cocah.library.service.IServiceCallBack;
import com.google.gson.JsonObject;
import com.obnezo.client.train.AppStart;
import com.obnezo.client.train.BookingHelper;
import com.obnezo.client.train.TestServer;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {

	@After
	public void settle() {
		AppStart.settle();
	}

	private TimerActivity open(String code) {
		// as the order lists start it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("order", code);
		intent.putExtra("auto_state", "1001");
		intent.putExtra("user_id", BookingHelper.STU);
		final TimerActivity a = Robolectric.buildActivity(TimerActivity.class, intent).setup().get();
		// The coach name comes from the server, so waiting for it means the order details are
		// loaded before any button is pressed.
		TestServer.idleUntil(() -> text(a, R.id.text_jl_name).length() > 0);
		return a;
	}

	private static String text(TimerActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(final TimerActivity a, int id, final String state) {
		a.findViewById(id).performClick();
		TestServer.idleUntil(() -> text(a, R.id.text_state).equals(state));
	}

	@Test
	public void studyIsStartedPausedContinuedAndEndedOnTheServer() {
		StubServer s = BookingHelper.signIn();
		// Midnight today already lies on the order's day, so starting is allowed; the server row
		// begins at 1001 and is expected at 1014 once study ends.
		JsonObject o = BookingHelper.order(s, "YY1", LocalDate.now().atTime(0, 0), 1001);
		TimerActivity a = open("YY1");
		assertEquals("王建国", text(a, R.id.text_jl_name));
		assertEquals("开始学车", text(a, R.id.btn_left));
		// The left button starts, pauses and continues, and the right button ends. Each click
		// waits for the server reply to move the state label.
		click(a, R.id.btn_left, "学车中");
		click(a, R.id.btn_left, "已暂停");
		assertEquals("继续", text(a, R.id.btn_left));
		click(a, R.id.btn_left, "学车中");
		click(a, R.id.btn_right, "已完成");
		assertEquals(1014, o.get("OrderState").getAsInt());
		assertEquals("返回", text(a, R.id.btn_right));
	}

	@Test
	public void studyCannotStartBeforeTheOrdersDay() {
		StubServer s = BookingHelper.signIn();
		// Tomorrow at 9:00 is before the order's day, so the screen refuses with a toast, and
		// neither the server row nor the label changes.
		JsonObject o = BookingHelper.order(s, "YY2", LocalDate.now().plusDays(1).atTime(9, 0), 1001);
		TimerActivity a = open("YY2");
		a.findViewById(R.id.btn_left).performClick();
		TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("未到预约日期,不能开始学车", ShadowToast.getTextOfLatestToast());
		assertEquals(1001, o.get("OrderState").getAsInt());
		assertEquals("未开始", text(a, R.id.text_state));
	}

	/**
	 * 99 means no reply yet; the callback overwrites it with the reply's state.
	 */
	private int state = 99;

	private void cancel(String code) {
		state = 99;
		OrderHelper.cancelOrder(BookingHelper.STU, 1, code, "", RuntimeEnvironment.getApplication(), new IServiceCallBack() {
			public void onLoading(long total, long current, boolean isUploading) {
			}

			public void onComplete(int s, JSONObject result) {
				state = s;
			}
		});
		// Cancelling is asynchronous, so this blocks until the callback has run; otherwise state
		// would still read 99.
		TestServer.idleUntil(() -> state != 99);
	}

	@Test
	public void orderCancelsOnlyOutsideTheCancelWindow() {
		StubServer s = BookingHelper.signIn();
		// One order is an hour away and one is five hours away. The near one is refused with state
		// 0 and keeps 1001, while the far one returns 1 and its server row moves to 1015.
		JsonObject soon = BookingHelper.order(s, "YY3", LocalDateTime.now().plusHours(1), 1001);
		JsonObject later = BookingHelper.order(s, "YY4", LocalDateTime.now().plusHours(5), 1001);
		cancel("YY3");
		assertEquals(0, state);
		assertEquals(1001, soon.get("OrderState").getAsInt());
		cancel("YY4");
		assertEquals(1, state);
		assertEquals(1015, later.get("OrderState").getAsInt());
	}
}
