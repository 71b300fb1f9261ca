/*
 * Renders one promotion row with PromotionView and checks its title, date range, click count and
 * hidden divider. It then clicks the row and checks that the detail screen starts with the bean.
 */
package com.obnezo.client.train.Adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obnezo.client.train.PromotionDetailActivity;
import com.obnezo.client.train.R;
import com.obnezo.client.train.Model.PromotionBean;

@RunWith(RobolectricTestRunner.class)
public class PromotionViewTest {

	@Test
	public void theHomeTabsPromotionRowOpensItsDetail() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PromotionBean bean = new PromotionBean();
		bean.setId(2);
		bean.setTitle("老带新有礼");
		bean.setObjectStr("在读学员");
		bean.setStartTime("2016-06-01");
		bean.setEndTime("2016-12-31");
		bean.setClickCount(3);
		bean.setImagePath("");

		// HomeFragment shows the divider under every row but the last.
		View row = new PromotionView(activity).getView(bean, false);
		assertEquals("老带新有礼", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
		// 2016-06-01 and 2016-12-31 show with slashes in place of dashes, joined by a tilde.
		assertEquals("2016/06/01~2016/12/31", ((TextView) row.findViewById(R.id.txt_dateTime)).getText().toString());
		assertEquals("3", ((TextView) row.findViewById(R.id.txt_clickCount)).getText().toString());
		// false as the second argument of getView is expected to hide line_px.
		assertEquals(View.GONE, row.findViewById(R.id.line_px).getVisibility());

		row.findViewById(R.id.lin_promotion_item).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PromotionDetailActivity.class.getName(), next.getComponent().getClassName());
		// The bean travels as the Serializable extra PromotionBean, and its id 2 confirms it is
		// the same promotion.
		assertEquals(2, ((PromotionBean) next.getSerializableExtra("PromotionBean")).getId());
	}
}
