package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The student-state progress page (seed student 1) and the leader's class-check rating it links to. */
@RunWith(RobolectricTestRunner.class)
public class StuStateTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The row of a group once it is opened. */
	private static View openRow(ListView groups, int group) {
		View g = groups.getChildAt(group);
		g.findViewById(R.id.layout_select).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, g.findViewById(R.id.layout_info).getVisibility());
		return ((ListView) g.findViewById(R.id.layout_itemList)).getChildAt(0);
	}

	@Test
	public void progressGroupsOpenToTheirRowsWithLinksToTheRatings() {
		TestServer.start();
		LocalDb.forget();
		Student.signIn();
		Bundle b = new Bundle();
		b.putString("titleText", "");
		b.putString("stuId", "1");
		b.putString("stuName", "张三");
		StuStateDetail a = Robolectric.buildActivity(StuStateDetail.class,
				new Intent(RuntimeEnvironment.getApplication(), StuStateDetail.class).putExtras(b)).setup().get();
		ListView groups = (ListView) a.findViewById(R.id.stu_state_listView);
		TestServer.idleUntil(() -> groups.getChildCount() == 4);
		assertEquals("科目三", text(groups.getChildAt(3), R.id.tv_name));
		assertEquals(0xFF999999, ((TextView) groups.getChildAt(3).findViewById(R.id.tv_name)).getCurrentTextColor());

		View check = openRow(groups, 2);
		assertEquals("详情", text(check, R.id.tv_three));
		check.findViewById(R.id.tv_three).performClick();
		Intent leader = shadowOf(a).getNextStartedActivity();
		assertEquals(LeaderEvaluate.class.getName(), leader.getComponent().getClassName());
		assertEquals("5选5", leader.getStringExtra("BzkTypeName"));
		assertEquals("2016-03-15", leader.getStringExtra("testDate"));
		assertEquals("王教练", leader.getStringExtra("coachName"));

		View lesson = openRow(groups, 1);
		assertEquals("查看点评", text(lesson, R.id.tv_three));
		lesson.findViewById(R.id.tv_three).performClick();
		Intent rating = shadowOf(a).getNextStartedActivity();
		assertEquals(CoachEvaluate.class.getName(), rating.getComponent().getClassName());
		assertEquals("D20160301001", rating.getStringExtra("OrderID"));
		assertEquals("3", rating.getStringExtra("Type"));
	}

	/** Opened from the progress page (Type "3"): the leader's ratings of that check, read-only. */
	@Test
	public void leaderRatingShowsTheCheckReadOnly() {
		TestServer.start();
		LocalDb.forget();
		Student.signIn();
		Bundle b = new Bundle();
		b.putString("stuId", "1");
		b.putString("stuName", "张三");
		b.putString("BzkTypeName", "5选5");
		b.putString("testDate", "2016-03-15");
		b.putString("coachName", "王教练");
		b.putString("Type", "3");
		LeaderEvaluate a = Robolectric.buildActivity(LeaderEvaluate.class,
				new Intent(RuntimeEnvironment.getApplication(), LeaderEvaluate.class).putExtras(b)).setup().get();
		ListView items = (ListView) a.findViewById(R.id.list_content);
		TestServer.idleUntil(() -> items.getChildCount() == 2);
		assertEquals("考试日期：2016-03-15", Student.text(a, R.id.tv_testDate));
		assertEquals("侧方停车", text(items.getChildAt(1), R.id.tv_name));
		assertEquals("待加强", text(items.getChildAt(1), R.id.tv_select));
		assertEquals(View.GONE, items.getChildAt(1).findViewById(R.id.image_xl).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.layout_submit).getVisibility());
	}
}
