/*
 * Signs in a seed student and checks that ReseverExamListActivity lists that student's single test
 * result with the score shown with a 分 suffix. Tapping the row opens CourseExamResultActivity with
 * the bare score as a string extra.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class ReseverExamListActivityTest {

	@After
	public void settle() {
		AppStart.settle();
	}

	@Test
	public void ownTestResultsAreListedAndOpened() {
		BookingHelper.signIn("13800000002");
		final ReseverExamListActivity a = Robolectric.buildActivity(ReseverExamListActivity.class, new Intent()).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.listView);
		// The list fills from the server after setup, so the test waits for its one row.
		TestServer.idleUntil(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("92分", ((TextView) row.findViewById(R.id.txtScore)).getText().toString());
		row.findViewById(R.id.linResult).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("com.obnezo.client.train.CourseExamResultActivity", next.getComponent().getClassName());
		// The score is passed on without the suffix, as the string "92".
		assertEquals("92", next.getStringExtra("Score"));
	}
}
