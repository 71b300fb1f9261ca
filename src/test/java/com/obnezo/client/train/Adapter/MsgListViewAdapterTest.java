/*
 * Renders one read and one unread message row through MsgListViewAdapter and checks the red dot on
 * each. It then clicks the unread row and checks both the detail screen it starts and that the dot
 * is gone.
 */
package com.obnezo.client.train.Adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnezo.client.train.MessageDetailActivity;
import com.obnezo.client.train.R;
import com.obnezo.client.train.Model.MessageBean;

@RunWith(RobolectricTestRunner.class)
public class MsgListViewAdapterTest {

	/**
	 * Builds a message with a fixed time and content from its id; a readFlag of 1 shows as read
	 * and 0 as unread in the checks below.
	 */
	private static MessageBean message(int id, String title, int readFlag) {
		MessageBean bean = new MessageBean();
		bean.setId(id);
		bean.setTitle(title);
		bean.setTime("2016-09-25 09:00:00");
		bean.setContent("内容" + id);
		bean.setReadFlag(readFlag);
		return bean;
	}

	@Test
	public void unreadRowsHaveTheRedDotAndARowOpensItsMessage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MsgListViewAdapter adapter = new MsgListViewAdapter(activity,
				Arrays.asList(message(1, "已读消息", 1), message(2, "未读消息", 0)));
		// getView inflates against a parent, and a plain FrameLayout is enough for that.
		FrameLayout parent = new FrameLayout(activity);

		View read = adapter.getView(0, null, parent);
		View unread = adapter.getView(1, null, parent);
		assertEquals(View.GONE, read.findViewById(R.id.img_red_round).getVisibility());
		assertEquals(View.VISIBLE, unread.findViewById(R.id.img_red_round).getVisibility());
		assertEquals("未读消息", ((TextView) unread.findViewById(R.id.txt_title)).getText().toString());

		// The click starts MessageDetailActivity with the bean as a Serializable extra. It also
		// hides the dot on the same row view, so the row is marked read in place.
		unread.findViewById(R.id.lin_msg_item).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, ((MessageBean) next.getSerializableExtra("message")).getId());
		assertEquals(View.GONE, unread.findViewById(R.id.img_red_round).getVisibility());
	}
}
