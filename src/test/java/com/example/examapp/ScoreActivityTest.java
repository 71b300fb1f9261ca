/*
 * Saves one exam record straight through ExamDao and opens the record list from the tab's menu
 * entry 6. It then follows that record into a replay of the saved paper and checks that the
 * answers stored in the reply string come back on the questions.
 */
package com.example.examapp;

import static com.example.examapp.ExamActivityTest.openMenu;
import static com.example.examapp.ExamActivityTest.question;
import static com.example.examapp.ExamActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.example.examapp.service.ExamDao;
import com.obnezo.client.train.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Exam records and the replay of a saved paper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScoreActivityTest {

	@Test
	public void recordOpensThePaperWithTheAnswersGiven() {
		ExamFragmentNew tab = ExamStart.tab(0, "", "");
		// Start and end are Unix seconds 330 apart, which the row shows as 05:30. The reply string
		// pairs question numbers with the answers given, with nothing after the colon for
		// questions 3 to 5.
		ExamDao.saveScore(0, "0", 1, "1451700000", "1451700330", 98, 1, "",
				"{\"paper_sub\":\"1\",\"reply\":\"1:12,2:23,3:,4:,5:\"}", "1");
		Activity scores = Robolectric.buildActivity(ScoreActivity.class, openMenu(tab, 6)).setup().get();
		ListView list = (ListView) scores.findViewById(R.id.listView);
		TestServer.idleUntil(() -> list.getChildCount() == 1);
		assertEquals("考试次数：1", text(scores.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("98分", text(list.getChildAt(0), R.id.tv_score));
		assertEquals("05:30", text(list.getChildAt(0), R.id.tv_time));
		assertEquals("科目一", text(list.getChildAt(0), R.id.tv_sub));

		list.getChildAt(0).performClick();
		Intent replay = shadowOf(scores).getNextStartedActivity();
		// The replay Intent must carry Flag 8, and the exam screen is then built from it as
		// Android would.
		assertEquals(8, replay.getIntExtra("Flag", 0));
		Activity exam = Robolectric.buildActivity(ExamActivity.class, replay).setup().get();
		assertEquals("1/5", text(exam.getWindow().getDecorView(), R.id.tv_total));
		assertEquals("正确答案：A　您的答案：B", text(question(exam, 1), R.id.tv_answer_user));
		String q2 = text(question(exam, 2), R.id.tv_answer_user);
		// Question 2's correct answer is not fixed, so instead of a literal the test compares two
		// letters. Index 5 is the letter right after 正确答案：, which is five characters long, and it
		// must equal the last character, the user's answer.
		assertEquals(q2.substring(5, 6), q2.substring(q2.length() - 1));
	}
}
