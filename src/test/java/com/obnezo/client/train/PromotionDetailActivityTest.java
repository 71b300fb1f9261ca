/*
 * Opens PromotionDetailActivity with a PromotionBean built the way the list screens pass it on,
 * then checks the theme, the reformatted date range and the range text. It also checks that
 * opening the screen makes the stub server raise the ClickCount of the promotions row at index 1
 * by exactly one.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnezo.client.train.Model.PromotionBean;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PromotionDetailActivityTest {

	@Test
	public void theDetailShowsThePromotionAndCountsTheClick() {
		StubServer server = TestServer.start();
		// The row at index 1 is the one whose count the bean's Id 2 must raise.
		JsonObject row = server.table("promotions").get(1).getAsJsonObject();
		// The count is read before the activity opens so the increase can be measured.
		int clicks = row.get("ClickCount").getAsInt();

		// As PromotionAdapter and PromotionView hand it over.
		PromotionBean bean = new PromotionBean();
		bean.setId(2);
		bean.setClassName("C1,C2");
		bean.setTheme("推荐好友报名送学时");
		bean.setStartTime("2016-06-01 00:00:00");
		bean.setEndTime("2016-12-31 00:00:00");
		bean.setObjectStr("在读学员");
		bean.setRange("南山片区");
		bean.setContent("推荐好友报名成功，双方各得2学时。");
		bean.setImagePath("");
		bean.setImageXQ("http://host1.example/upload/promotion_2_xq.png");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("PromotionBean", bean);
		intent.putExtras(bundle);
		PromotionDetailActivity activity = Robolectric.buildActivity(PromotionDetailActivity.class, intent).setup().get();

		assertEquals("推荐好友报名送学时", ((TextView) activity.findViewById(R.id.txt_theme)).getText().toString());
		// Start and end lose their clock part and are rewritten in year-month-day form joined by
		// "--".
		assertEquals("2016年06月01日--2016年12月31日", ((TextView) activity.findViewById(R.id.txt_dateTime)).getText().toString());
		assertEquals("南山片区", ((TextView) activity.findViewById(R.id.txt_range)).getText().toString());
		// The click is reported after setup, so the test waits for the count to change and then
		// requires a rise of exactly one.
		TestServer.idleUntil(() -> row.get("ClickCount").getAsInt() > clicks);
		assertEquals(clicks + 1, row.get("ClickCount").getAsInt());
	}
}
