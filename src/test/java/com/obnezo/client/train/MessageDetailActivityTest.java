/*
 * Checks that opening one unread message shows its fields, records a read on the stub server and
 * lowers the unread count. unread() asks MessageService for the count and idles until the callback
 * has stored the reply. The test reads the count, launches the detail screen with a MessageBean
 * extra, waits for a new row in the messageReads table, then reads the count again.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.obnezo.client.train.Model.MessageBean;
import com.obnezo.client.train.Service.MessageService;
import com.yin.common.library.IServiceCallBack;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

	/** The unread count the main frame's badge shows, as the server answers it. */
	static int unread(int stuId, String company) {
		// A one-element array lets the anonymous callback hand the reply back, because the local
		// itself must be effectively final.
		final JSONObject[] reply = { null };
		new MessageService().GetMessageCount(stuId, company, new IServiceCallBack() {
			public void onLoading(long total, long current, boolean isUploading) {
			}

			public void onComplete(int state, JSONObject result) {
				reply[0] = result;
			}
		});
		TestServer.idleUntil(() -> reply[0] != null);
		// -1 marks a reply without a notread field.
		return reply[0].optInt("notread", -1);
	}

	@Test
	public void openingAnUnreadMessageShowsItAndLowersTheUnreadCount() {
		StubServer server = TestServer.start();
		// Rows already in messageReads, so that a new read can be told apart from earlier ones.
		int reads = server.table("messageReads").size();
		Student.login(1002, "1", "蓝天学车中心");
		int before = unread(1002, "1");

		// As MsgListViewAdapter builds it for a row of the list.
		MessageBean bean = new MessageBean();
		bean.setId(2);
		bean.setTitle("科目一考试安排");
		bean.setTime("2016-09-10 08:30:00");
		bean.setContent("本月科目一考试定于20日上午。");
		// Read flag 0 marks the message unread, which matches the drop in the count checked at the
		// end.
		bean.setReadFlag(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("message", bean);
		intent.putExtras(bundle);
		MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();

		assertEquals("科目一考试安排", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
		assertEquals("2016-09-10 08:30:00", ((TextView) activity.findViewById(R.id.txt_time)).getText().toString());
		// The screen shows the content indented by two tabs.
		assertEquals("\t\t本月科目一考试定于20日上午。", ((TextView) activity.findViewById(R.id.txt_content)).getText().toString());
		TestServer.idleUntil(() -> server.table("messageReads").size() > reads);
		assertEquals(before - 1, unread(1002, "1"));
	}
}
