/*
 * Covers the message list screen: paging, pull-to-refresh in both directions, opening a row, and
 * the empty state. open() signs the student in, builds the activity and idles until either
 * messages have arrived or the empty-line view is visible, so callers get a settled screen. list()
 * reaches the ListView inside the pull-to-refresh wrapper, and title() renders a row through its
 * adapter to read its title. pull() feeds a gesture of up to four y positions and then drains the
 * main looper.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evritor.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.obnezo.client.train.Model.MessageBean;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

	/** Opens the list as the main frame's message button does, for a signed-in student. */
	public static MessageListActivity open(int stuId, String company) {
		Student.login(stuId, company, "蓝天学车中心");
		MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)).setup().get();
		// Either condition ends the wait, so the same helper serves a student with messages and
		// one without.
		TestServer.idleUntil(() -> activity.msgList.size() > 0 || activity.findViewById(R.id.txt_msg).getVisibility() == View.VISIBLE);
		return activity;
	}

	public static int count(MessageListActivity activity) {
		return activity.msgList.size();
	}

	static ListView list(MessageListActivity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.lv_list)).getRefreshableView();
	}

	public static String title(MessageListActivity activity, int position) {
		ListView list = list(activity);
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txt_title)).getText().toString();
	}

	private static void pull(View view, float... ys) {
		long t = SystemClock.uptimeMillis();
		// Event kinds by step are down, two moves and up. ys must hold at most four values, one
		// per step, and x stays at 100.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
		// Drains queued work so the view has reacted to the gesture before the caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theMessagesComeTenAPagePullDownReloadsAndPullUpBringsTheNext() {
		StubServer server = TestServer.start();
		// Ten messages for student 1004 of company 1 give the student more than one page. Together
		// with the server's own rows they make twelve, as the count after the pull up shows.
		JsonObject[] extra = new JsonObject[10];
		for (int i = 0; i < extra.length; i++) {
			extra[i] = new JsonObject();
			extra[i].addProperty("id", 100 + i);
			extra[i].addProperty("CompanyId", "1");
			extra[i].addProperty("Uid", "1004");
			extra[i].addProperty("Title", "练车提醒" + i);
			extra[i].addProperty("Content", "明天第" + i + "节练车。");
			// Days cycle from 1 to 9: i%9+1 gives 1 for both i=0 and i=9, so the day keeps a
			// single digit after the "0".
			extra[i].addProperty("AddTime", "2016-08-0" + (i % 9 + 1) + " 08:00:00");
			server.table("messages").add(extra[i]);
		}
		// The finally block removes the added rows so that later tests see the table without them.
		try {
			MessageListActivity activity = open(1004, "1");
			assertEquals(10, list(activity).getAdapter().getCount());
			assertEquals("国庆放假通知", title(activity, 0));
			assertEquals("科目一考试安排", title(activity, 1));

			PullToRefreshListView pullView = (PullToRefreshListView) activity.findViewById(R.id.lv_list);
			// A downward drag from y 20 to 900 starts a refresh. Afterwards the list still holds
			// one page of ten with the same first title.
			pull(pullView, 20, 80, 900, 900);
			TestServer.idleUntil(() -> !pullView.isRefreshing());
			assertEquals(10, list(activity).getAdapter().getCount());
			assertEquals("国庆放假通知", title(activity, 0));

			// Selecting the last of the ten rows puts the list at its end, so the upward drag
			// below asks for the next page.
			list(activity).setSelection(9);
			shadowOf(Looper.getMainLooper()).idle();
			pull(pullView, 900, 840, 20, 20);
			TestServer.idleUntil(() -> activity.msgList.size() > 10);
			// Twelve rows: the first page of ten plus two more.
			assertEquals(12, list(activity).getAdapter().getCount());

			list(activity).getAdapter().getView(0, null, list(activity)).findViewById(R.id.lin_msg_item).performClick();
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
			assertEquals("国庆放假通知", ((MessageBean) next.getSerializableExtra("message")).getTitle());
		} finally {
			for (JsonObject m : extra)
				server.table("messages").remove(m);
		}
	}

	@Test
	public void aStudentWithoutMessagesSeesTheEmptyLine() {
		TestServer.start();
		// The list is of the school chosen on the main frame.
		RuntimeEnvironment.getApplication().getSharedPreferences("TraingConfig", Activity.MODE_PRIVATE).edit()
				.putString("companyId", "9").commit();
		// Student 1006 of company 9 has no messages, so the empty line replaces the list.
		MessageListActivity activity = open(1006, "9");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_msg).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.lv_list).getVisibility());
	}
}
