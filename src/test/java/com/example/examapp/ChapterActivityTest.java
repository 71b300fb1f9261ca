/*
 * Tests that menu entries 4 and 5 of subject one open a list screen, and that tapping a row of it
 * opens the question screen with that row's questions. tapRow does the shared path: it starts the
 * list from the menu's Intent, waits for the rows, checks the tapped row's name, clicks it, and
 * builds ExamActivity from the Intent the list started.
 */
package com.example.examapp;

import static com.example.examapp.ExamActivityTest.openMenu;
import static com.example.examapp.ExamActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.obnezo.client.train.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The chapter and special-topic lists of the subject-one menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChapterActivityTest {

	/** Starts the list screen, waits for its rows and taps row n; returns the questions it opens. */
	static Activity tapRow(Class<? extends Activity> screen, Intent intent, int rows, int n, String name) {
		Activity list = Robolectric.buildActivity(screen, intent).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.listView);
		// Rows are filled after setup, so this idles until exactly the expected number of children
		// exists.
		TestServer.idleUntil(() -> listView.getChildCount() == rows);
		assertEquals(name, text(listView.getChildAt(n), R.id.tv_text));
		// The click goes to the row's linear_item child, not to the row view itself.
		listView.getChildAt(n).findViewById(R.id.linear_item).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(ExamActivity.class, next).setup().get();
	}

	@Test
	public void chapterOpensItsQuestions() {
		Intent intent = openMenu(ExamStart.tab(0, "", ""), 4);
		Activity exam = tapRow(ChapterActivity.class, intent, 3, 2, "第三章 道路通行规定");
		assertEquals("章节练习", text(exam.getWindow().getDecorView(), R.id.tv_basemaintitle));
		// "1/2" means the first of the two questions in this chapter.
		assertEquals("1/2", text(exam.getWindow().getDecorView(), R.id.tv_total));
	}

	@Test
	public void specialTopicOpensItsQuestions() {
		Intent intent = openMenu(ExamStart.tab(0, "", ""), 5);
		Activity exam = tapRow(SpecialActivity.class, intent, 1, 0, "处罚与信号");
		assertEquals("专项练习", text(exam.getWindow().getDecorView(), R.id.tv_basemaintitle));
		assertEquals("1/2", text(exam.getWindow().getDecorView(), R.id.tv_total));
		assertEquals("1. 饮酒后驾驶机动车的，处暂扣多长时间机动车驾驶证？", text(ExamActivityTest.question(exam, 1), R.id.textView1));
	}
}
