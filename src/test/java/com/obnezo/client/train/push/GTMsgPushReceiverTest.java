/*
 * Tests the push receiver. A test sends the broadcast that a pass-through push arrives in, with a
 * JSON payload of type, title and content, then idles the main looper so the receiver runs. In the
 * first test a stored message, an open message list and a signed-in library user should lead to
 * one PUSHMSG broadcast, notification 1 opening MessageListActivity, and the list reloading to
 * three rows. In the second test, a push sent before any user is set and a push of type 1 must
 * leave no such broadcast and no notification.
 */
package com.obnezo.client.train.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.galtenix.cocah.library.TimerConfig;
import com.galtenix.cocah.library.model.UserModel;
import com.google.gson.JsonObject;
import com.obnezo.client.train.MessageListActivity;
import com.obnezo.client.train.MessageListActivityTest;
import com.obnezo.client.train.TestServer;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GTMsgPushReceiverTest {
	/**
	 * pushMsgBroadcasts() counts broadcasts with this action, and the tests read that count as
	 * whether the receiver forwarded the push.
	 */
	private static final String PUSHMSG = "com.galtenix.cocah.library.pushmsg";

	/** The broadcast GeTui hands the app for a pass-through message (action 10001). */
	private static void push(int msgType, String title, String content) {
		JsonObject payload = new JsonObject();
		payload.addProperty("MsgType", msgType);
		payload.addProperty("Title", title);
		payload.addProperty("Content", content);
		Bundle extras = new Bundle();
		extras.putInt("action", 10001);
		// The JSON is sent as UTF-8 bytes, so the Chinese title and content reach the receiver
		// unchanged.
		extras.putByteArray("payload", payload.toString().getBytes(StandardCharsets.UTF_8));
		extras.putString("taskid", "task-1");
		extras.putString("messageid", "msg-1");
		Intent intent = new Intent("com.igexin.sdk.action.YOUR_GETUI_APP_ID");
		// Restricting the intent to the app's own package keeps the broadcast to this app's
		// receivers.
		intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		intent.putExtras(extras);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Idling the main looper runs the delivery and anything the receiver posted, so checks
		// made after push() returns see its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int pushMsgBroadcasts() {
		// The shadow lists every broadcast the application sent in this test, push() itself
		// included, so only those with the PUSHMSG action are counted.
		int n = 0;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (PUSHMSG.equals(i.getAction()))
				n++;
		return n;
	}

	/** What the login leaves for the library: the signed-in student. */
	private static void timerUser(int stuId) {
		// Only the id varies between calls; the other fields are set to 1 every time.
		UserModel user = new UserModel();
		user.setUserID(stuId);
		user.setUserType(1);
		user.setDataFlag(1);
		user.setCompanyID(1);
		TimerConfig.initConfig(user, RuntimeEnvironment.getApplication());
	}

	@Test
	public void aPushedMessageIsNotifiedAndRefreshesTheOpenList() {
		StubServer server = TestServer.start();
		// The list is opened, and shows its two rows, before the message is added, so the third
		// row can only come from a reload after the push.
		MessageListActivity list = MessageListActivityTest.open(1007, "1");
		assertEquals(2, MessageListActivityTest.count(list));
		timerUser(1007);
		// The push back-end stores the message, then has GeTui send it.
		JsonObject message = new JsonObject();
		message.addProperty("id", 300);
		message.addProperty("CompanyId", "1");
		message.addProperty("Uid", "1007");
		message.addProperty("Title", "约车提醒");
		message.addProperty("Content", "您明天9点有一节科目二训练。");
		message.addProperty("AddTime", "2016-10-08 18:00:00");
		// The message is stored on the stub server before the push so the list's reload can find
		// it. The finally block removes it again whether or not the assertions pass.
		server.table("messages").add(message);
		try {
			push(2, "约车提醒", "您明天9点有一节科目二训练。");

			// The main frame refreshes its unread badge on this broadcast.
			assertEquals(1, pushMsgBroadcasts());
			Application app = RuntimeEnvironment.getApplication();
			// Notification id 1 is the one the receiver is expected to post.
			Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
			assertEquals("约车提醒", n.extras.getString(Notification.EXTRA_TITLE));
			assertEquals(MessageListActivity.class.getName(),
					shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
			// The reload does not finish within push(), so this keeps idling until the list holds
			// the new row.
			TestServer.idleUntil(() -> MessageListActivityTest.count(list) == 3);
			// The pushed message is expected first, ahead of the two older rows.
			assertEquals("约车提醒", MessageListActivityTest.title(list, 0));
		} finally {
			server.table("messages").remove(message);
		}
	}

	@Test
	public void aPushWithoutASignedInStudentOrOfAnotherTypeIsOnlyAcknowledged() {
		// This push comes before timerUser is called in this test, and the next one has type 1.
		// The assertions cover both at once.
		push(2, "约车提醒", "无人登录");
		timerUser(1008);
		push(1, "其他消息", "类型不是2");
		assertEquals(0, pushMsgBroadcasts());
		assertNull(shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
	}
}
