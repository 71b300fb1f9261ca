/*
 * Checks PromotionListActivity against the stub server's two promotions. Rows show the title, the
 * target group and the time range written with slashes and a tilde, and tapping a row starts
 * PromotionDetailActivity with that row's PromotionBean. open builds the activity and waits for
 * its adapter, and title reads a row's text through the adapter. The second test renames a
 * promotion on the server between two openings, and the second opening must still show the old
 * title.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnezo.client.train.Model.PromotionBean;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PromotionListActivityTest {

	/** Opens the list as HomeFragment's "更多" does and waits for its rows. */
	private static PromotionListActivity open() {
		PromotionListActivity activity = Robolectric.buildActivity(PromotionListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PromotionListActivity.class)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list_promotion);
		// The adapter's arrival is taken as the sign that the rows have come from the server.
		TestServer.idleUntil(() -> list.getAdapter() != null);
		return activity;
	}

	private static String title(PromotionListActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.list_promotion);
		// getView with a null convertView inflates a fresh row, whatever the ListView has laid
		// out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.txt_title)).getText().toString();
	}

	@Test
	public void theSchoolsPromotionsAreListedAndARowOpensItsDetail() {
		TestServer.start();
		PromotionListActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.list_promotion);
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());

		View row = adapter.getView(0, null, list);
		assertEquals("暑期学车特惠", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
		assertEquals("在校学生", ((TextView) row.findViewById(R.id.txt_object)).getText().toString());
		// The range joins start and end with a tilde, and dashes become slashes.
		assertEquals("2016/07/01 00:00:00~2016/08/31 00:00:00", ((TextView) row.findViewById(R.id.txt_dateTime)).getText().toString());
		row.findViewById(R.id.lin_promotion_item).performClick();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PromotionDetailActivity.class.getName(), next.getComponent().getClassName());
		PromotionBean bean = (PromotionBean) next.getSerializableExtra("PromotionBean");
		assertNotNull(bean);
		// Row 0 carries the promotion with Id 1.
		assertEquals(1, bean.getId());
	}

	@Test
	public void aListFetchedUnderThreeHoursAgoIsShownFromTheCache() {
		StubServer server = TestServer.start();
		// The first opening fetches the list and fills the cache that the second opening must use.
		open();
		JsonObject promotion = server.table("promotions").get(0).getAsJsonObject();
		promotion.addProperty("Title", "已改名的活动");
		try {
			assertEquals("暑期学车特惠", title(open(), 0));
		} finally {
			promotion.addProperty("Title", "暑期学车特惠");
		}
	}
}
