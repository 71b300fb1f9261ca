/*
 * Checks three adapters on hand-built beans. GridViewAdapter makes one cell per hour of a coach's
 * day and labels each cell as unplanned, past, taken or free. ListViewAdapter shows a spinner
 * item's text and id. MainAreaCoachListAdapter shows an area's address and count and answers a
 * click with a toast.
 */
package com.obnezo.client.train.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obnezo.client.train.R;
import com.obnezo.client.train.Model.AreaCoachBean;
import com.obnezo.client.train.Model.SchedualCarPlanBean;
import com.obnezo.client.train.Model.SpinnerDataBean;

@RunWith(RobolectricTestRunner.class)
public class ScheduleAndSpinnerAdaptersTest {

	/**
	 * The tests use flag 1 with a student id for a taken slot, isOldTime 1 for a past slot, and
	 * zeros for a free one.
	 */
	private static SchedualCarPlanBean plan(int hour, int flag, int isOldTime, int stuId) {
		SchedualCarPlanBean bean = new SchedualCarPlanBean();
		bean.setPlanDate("2016-10-01");
		bean.setPlanTime(hour);
		bean.setFlag(flag);
		bean.setIsOldTime(isOldTime);
		bean.setStuId(stuId);
		bean.setStuName("张三");
		bean.setStuType("科目二");
		return bean;
	}

	private static String text(View cell, int id) {
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	@Test
	public void theSlotGridMarksEachHour() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SchedualCarPlanBean free = plan(11, 0, 0, 0);
		// As ReserveCoachActivity builds it: student 7's day from 8 to 11 o'clock.
		GridViewAdapter adapter = new GridViewAdapter(activity,
				Arrays.asList(plan(9, 1, 0, 7), plan(10, 0, 1, 0), free), 7, "2016-10-01", null, 8, 11);
		GridView grid = new GridView(activity);
		// Hours 8 to 11 count inclusively as four cells, the first 08:00-09:00, even though plans
		// exist only for 9, 10 and 11.
		assertEquals(4, adapter.getCount());

		// Hour 8 has no plan, so the cell reads 未排班 and carries no tag.
		View unplanned = adapter.getView(0, null, grid);
		assertEquals("08:00-09:00", text(unplanned, R.id.txt_time));
		assertEquals("未排班", text(unplanned, R.id.txt_name));
		assertNull(unplanned.getTag());
		// Hour 9 is taken by student 7, the student passed to the adapter, so the cell shows that
		// name; hour 10 is marked past.
		assertEquals("张三", text(adapter.getView(1, null, grid), R.id.txt_name));
		assertEquals("已过时", text(adapter.getView(2, null, grid), R.id.txt_name));
		View bookable = adapter.getView(3, null, grid);
		assertEquals("可约车", text(bookable, R.id.txt_name));
		// The free cell's tag is the very plan object, checked by identity rather than equality.
		assertSame(free, bookable.getTag());
	}

	@Test
	public void spinnerAndAreaRowsShowTheirItems() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View spinnerRow = new ListViewAdapter(activity, Arrays.asList(new SpinnerDataBean("12", "福田片区"))).getView(0, null, null);
		assertEquals("福田片区", text(spinnerRow, R.id.itemText));
		assertEquals("12", text(spinnerRow, R.id.itemId));

		// Gson's fromJson parses leniently, so the unquoted keys and single quotes here are
		// accepted.
		AreaCoachBean coach = new Gson().fromJson("{address:'南山区科技园', telPhone:'0755-26000001', number:3}", AreaCoachBean.class);
		View coachRow = new MainAreaCoachListAdapter(Arrays.asList(coach), activity).getView(0, null, null);
		assertEquals("南山区科技园", text(coachRow, R.id.txtAddress));
		assertEquals("3", text(coachRow, R.id.txt_curNum));
		coachRow.performClick();
		// Clicking the coach row raises a toast instead of starting a screen.
		assertEquals("此功能正在开发中", ShadowToast.getTextOfLatestToast());
	}
}
