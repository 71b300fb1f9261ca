/*
 * Opens the seed student's progress page from the home tab and checks three things: group rows
 * open to their item rows, reused row views show their own position's state, and a leader-check
 * link opens a read-only rating screen. progress signs in and waits for the four groups; openLink
 * opens a group if it is closed and clicks one row's result cell, returning whatever activity that
 * starts.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The student-state progress page of the seed student 13800000001 and the leader's class-check rating it links to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StuStateTest {

	@After
	public void settle() {
		AppStart.settle();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The progress page as the home tab's 学车进度 opens it, its groups loaded. */
	static StuStateDetail progress() {
		Student.signIn();
		Intent open = HomeFragmentTest.opens(AppStart.mainFrame(), R.id.lin_btn_jindu);
		StuStateDetail a = Robolectric.buildActivity(StuStateDetail.class, open).setup().get();
		ListView groups = (ListView) a.findViewById(R.id.stu_state_listView);
		// getChildCount counts only the row views attached to the list, so the wait ends once all
		// four groups are laid out.
		TestServer.idleUntil(() -> groups.getChildCount() == 4);
		return a;
	}

	/** The link of a row of a group once the group is opened: the screen it starts. */
	static Intent openLink(StuStateDetail a, int group, int row) {
		View g = ((ListView) a.findViewById(R.id.stu_state_listView)).getChildAt(group);
		// The header is clicked only while the group is closed, so calling openLink on an already
		// open group leaves it open.
		if (g.findViewById(R.id.layout_info).getVisibility() != View.VISIBLE)
			g.findViewById(R.id.layout_select).performClick();
		// The looper is idled so the opened group's inner list has its rows before the assertion
		// and the row lookup.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, g.findViewById(R.id.layout_info).getVisibility());
		((ListView) g.findViewById(R.id.layout_itemList)).getChildAt(row).findViewById(R.id.tv_three).performClick();
		// This returns null when the clicked cell starts no screen.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void progressGroupsOpenToTheirRowsWithLinksToTheRatings() {
		StuStateDetail a = progress();
		ListView groups = (ListView) a.findViewById(R.id.stu_state_listView);
		assertEquals("科目三", text(groups.getChildAt(3), R.id.tv_name));
		// The 科目三 group's name is drawn in grey, ARGB 0xFF999999.
		assertEquals(0xFF999999, ((TextView) groups.getChildAt(3).findViewById(R.id.tv_name)).getCurrentTextColor());

		// Group 2 row 0 is the leader's class check. It passes the check's type, date and coach as
		// string extras.
		Intent leader = openLink(a, 2, 0);
		assertEquals(LeaderEvaluate.class.getName(), leader.getComponent().getClassName());
		assertEquals("5选5", leader.getStringExtra("BzkTypeName"));
		assertEquals("2016-03-15", leader.getStringExtra("testDate"));
		assertEquals("王教练", leader.getStringExtra("coachName"));

		// Group 1 row 0 links to the coach rating for order D20160301001 with Type "3".
		Intent rating = openLink(a, 1, 0);
		assertEquals(CoachEvaluate.class.getName(), rating.getComponent().getClassName());
		assertEquals("D20160301001", rating.getStringExtra("OrderID"));
		assertEquals("3", rating.getStringExtra("Type"));
	}

	/** Rows handed back for another position show that position's own state: an opened group its rows, a plain row no link. */
	@Test
	public void recycledRowsShowTheirOwnState() {
		StuStateDetail a = progress();
		ListView groups = (ListView) a.findViewById(R.id.stu_state_listView);
		openLink(a, 1, 0);
		View linkRow = ((ListView) groups.getChildAt(1).findViewById(R.id.layout_itemList)).getChildAt(0);
		ListView plainRows = (ListView) groups.getChildAt(0).findViewById(R.id.layout_itemList);
		// The underlined link row of group 1 is passed as convertView for group 0's plain first
		// row, so the adapter has to clear the link state it carries.
		TextView result = (TextView) plainRows.getAdapter().getView(0, linkRow, plainRows).findViewById(R.id.tv_three);
		assertEquals("合格", result.getText().toString());
		// The underline flag must be cleared on the reused view.
		assertEquals(0, result.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
		result.performClick();
		// A click on the plain row starts no screen.
		assertNull(shadowOf(a).getNextStartedActivity());

		View closed = groups.getChildAt(0);
		assertEquals(View.GONE, closed.findViewById(R.id.layout_info).getVisibility());
		// Group 0's closed view is reused for group 1, which openLink opened above, so it must
		// show the info section again.
		groups.getAdapter().getView(1, closed, groups);
		assertEquals(View.VISIBLE, closed.findViewById(R.id.layout_info).getVisibility());
	}

	/** 组长查课: opened from the progress page (Type "3"), the leader's ratings of that check, read-only. */
	@Test
	public void leaderRatingShowsTheCheckReadOnly() {
		// The rating screen is built from the intent of group 2's link.
		LeaderEvaluate a = Robolectric.buildActivity(LeaderEvaluate.class, openLink(progress(), 2, 0)).setup().get();
		ListView items = (ListView) a.findViewById(R.id.list_content);
		// The wait ends once both rating items are laid out.
		TestServer.idleUntil(() -> items.getChildCount() == 2);
		assertEquals("考试日期：2016-03-15", Student.text(a, R.id.tv_testDate));
		assertEquals("侧方停车", text(items.getChildAt(1), R.id.tv_name));
		assertEquals("待加强", text(items.getChildAt(1), R.id.tv_select));
		// With the arrow image hidden and, below, the submit section gone, the ratings cannot be
		// changed.
		assertEquals(View.GONE, items.getChildAt(1).findViewById(R.id.image_xl).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.layout_submit).getVisibility());
	}
}
