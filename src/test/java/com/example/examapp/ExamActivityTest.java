/*
 * Tests ExamActivity in sequential, wrong-answer and recite modes, and holds the static helpers
 * other test classes import. openMenu taps an entry of the subject-one menu and hands back the
 * Intent it started, which the tests use to build the question screen. question finds a question's
 * page among the pager's children, and answer taps options on that page. Wrong answers, saved
 * position and favourites are checked through ExamDao for the visitor uid "0".
 */
package com.example.examapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.examapp.service.ExamDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExamActivityTest {

	/** Opens entry n of the subject-one menu of the tab and returns the Intent it starts. */
	static Intent openMenu(ExamFragmentNew tab, int n) {
		// Started activities are read from this host's shadow, not from the tab.
		FragmentActivity host = ExamStart.host(tab);
		GridView menu = (GridView) ExamFragmentNewTest.page(tab, "科一考规").findViewById(R.id.gd_video);
		// Menu taps only act once the seven subject-one questions are loaded, so this waits for
		// them.
		com.obnezo.client.train.TestServer.idleUntil(() -> tab.list_sunxu_1.size() == 7);
		menu.performItemClick(null, n, n);
		// Runs posted work so that the activity start has happened before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(host).getNextStartedActivity();
	}

	/** The page of question n (from 1) of the question screen. */
	static View question(Activity exam, int n) {
		ViewPager pager = (ViewPager) exam.findViewById(R.id.viewpage_exam);
		// Only pages the pager currently holds as children are searched; a question whose page is
		// not loaded gives null.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (text(page, R.id.textView1).startsWith(n + ". "))
				return page;
		}
		return null;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps the option of question q that reads answer. */
	static void answer(Activity exam, int q, String answer) {
		ViewGroup options = (ViewGroup) question(exam, q).findViewById(R.id.linear_main);
		// Matches by the ". answer" suffix, and clicks every option that matches.
		for (int i = 0; i < options.getChildCount(); i++)
			if (text(options.getChildAt(i), R.id.tv_item_text).endsWith(". " + answer))
				options.getChildAt(i).performClick();
	}

	@Test
	public void sequentialPracticeMarksWrongAnswersFavouritesAndWhereItStopped() {
		Intent intent = openMenu(ExamStart.tab(0, "", ""), 0);
		Activity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
		assertEquals("顺序练习", ((TextView) exam.findViewById(R.id.tv_basemaintitle)).getText().toString());
		assertEquals("1/7", text(exam.getWindow().getDecorView(), R.id.tv_total));
		assertEquals("判断题", text(question(exam, 1), R.id.tv_subjectType));

		// The wrong option gives an error count of 1, a line showing the right and the given
		// answer, question 1 in the error list, and a saved position of 1.
		answer(exam, 1, "错误");
		assertEquals("答错1", text(exam.getWindow().getDecorView(), R.id.tv_error));
		assertEquals("正确答案：A　您的答案：B", text(question(exam, 1), R.id.tv_answer_user));
		assertEquals("1", ExamDao.Error_select("0"));
		assertEquals(1, ExamDao.SelectSunxuIndex("0"));
		// The correct count stays at 0, so a second tap on an answered question is not counted.
		answer(exam, 1, "正确");
		assertEquals("答对0", text(exam.getWindow().getDecorView(), R.id.tv_ok));

		// Collecting toggles: the first click stores question 1 as a favourite, and the second
		// removes it again.
		exam.findViewById(R.id.linear_collect).performClick();
		assertEquals("1", ExamDao.Collect_select("0"));
		assertEquals("已收藏", text(exam.getWindow().getDecorView(), R.id.tv_Collection));
		exam.findViewById(R.id.linear_collect).performClick();
		assertEquals("", ExamDao.Collect_select("0"));

		// The back button finishes with result code 6001 and sends the subject type back as the
		// string "1".
		exam.findViewById(R.id.btn_left).performClick();
		assertTrue(exam.isFinishing());
		assertEquals(6001, shadowOf(exam).getResultCode());
		assertEquals("1", shadowOf(exam).getResultIntent().getStringExtra("subjectType"));
	}

	@Test
	public void wrongAnswerPracticeTakesOutWhatIsAnsweredRight() {
		ExamFragmentNew tab = ExamStart.tab(0, "", "");
		// Seeds one wrong answer (question "3") for the visitor, so entry 7 opens wrong-answer
		// practice (Flag 4) with exactly one question.
		ExamDao.Error_Add("0", "3", "");
		Intent intent = openMenu(tab, 7);
		assertEquals(4, intent.getIntExtra("Flag", 0));
		Activity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
		assertEquals("1/1", text(exam.getWindow().getDecorView(), R.id.tv_total));
		answer(exam, 1, "正确");
		// Answering it right removes it from the error list.
		assertEquals("", ExamDao.Error_select("0"));
	}

	@Test
	public void reciteModeShowsTheAnswersWithoutAnswering() {
		Intent intent = openMenu(ExamStart.tab(0, "", ""), 3);
		// Entry 3 is recite mode (Flag 9); the correct answer is shown before any tap.
		assertEquals(9, intent.getIntExtra("Flag", 0));
		Activity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
		assertEquals("正确答案：A", text(question(exam, 1), R.id.tv_answer_user));
		answer(exam, 1, "错误");
		// The wrong tap in recite mode records no error.
		assertEquals("", ExamDao.Error_select("0"));
	}
}
