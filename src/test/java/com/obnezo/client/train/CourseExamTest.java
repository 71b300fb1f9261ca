/*
 * Covers the course-mastery exam and its result screen. The exam screen builds one view for each
 * topic it gets from the server. The test answers by clicking the radio and check buttons inside
 * those views and reads the score that submit passes to the result activity. The result test
 * records the sizes of the score and package tables first and trims both back afterwards, so later
 * tests see the stub server's rows unchanged. A student whose school has no topics gets no submit
 * button.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;
import com.obnezo.client.train.Model.ExamGoodsBean;

import stubserver.StubServer;

/** The course-mastery test (three seeded topics) of the remote seed student 13800000002, and its result with the suggested package. */
@RunWith(RobolectricTestRunner.class)
public class CourseExamTest {

	@After
	public void settle() {
		AppStart.settle();
	}

	/** A multiple-choice topic scores the sum of its ticked options, or 0 once a 0-scored one is ticked; submit needs every topic answered. */
	@Test
	public void examSubmitsTheTotalOnlyWhenEveryTopicIsAnswered() {
		Student.signIn("13800000002");
		CourseExamActivity a = Robolectric.buildActivity(CourseExamActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CourseExamActivity.class)).setup().get();
		LinearLayout topics = (LinearLayout) a.findViewById(R.id.layMain);
		// Topics arrive from the server, and three children means every seeded topic has been
		// built.
		TestServer.idleUntil(() -> topics.getChildCount() == 3);
		assertEquals("起步前要做哪些准备？[多选]", ((TextView) topics.getChildAt(1).findViewById(R.id.txtTitle)).getText().toString());

		// Only the first two topics are answered and the third is left blank, so the first submit
		// must be refused.
		topics.getChildAt(0).findViewById(R.id.rg_1_C).performClick();
		topics.getChildAt(1).findViewById(R.id.chb_A).performClick();
		topics.getChildAt(1).findViewById(R.id.chb_C).performClick();
		topics.getChildAt(1).findViewById(R.id.chb_D).performClick();
		a.findViewById(R.id.btnSubmit).performClick();
		assertEquals("您还有题没有做完,不能提交!", Student.toast());
		// A refused submit starts no activity, so the queue of started activities is empty.
		assertNull(shadowOf(a).getNextStartedActivity());

		topics.getChildAt(2).findViewById(R.id.rg_1_B).performClick();
		a.findViewById(R.id.btnSubmit).performClick();
		// With the third topic answered, submit starts the result screen and passes the total as a
		// string extra.
		Intent result = shadowOf(a).getNextStartedActivity();
		assertEquals(CourseExamResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("50", result.getStringExtra("Score"));

		// Clicking C a second time unticks it. The total then rises from 50 to 75, so while C was
		// ticked the second topic counted 0, and with only A and D it counts 25.
		topics.getChildAt(1).findViewById(R.id.chb_C).performClick();
		a.findViewById(R.id.btnSubmit).performClick();
		assertEquals("75", shadowOf(a).getNextStartedActivity().getStringExtra("Score"));
	}

	/** The score is stored, the package for it shown, and buying it adds it unpaid and opens the pay screen with it. */
	@Test
	public void aSchoolWithoutTopicsOffersNoSubmit() {
		Student.signIn("13800000004");
		CourseExamActivity a = Robolectric.buildActivity(CourseExamActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CourseExamActivity.class)).setup().get();
		// The loading dialog closing marks the end of the topic request; only after that is the
		// button's visibility final.
		TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, a.findViewById(R.id.btnSubmit).getVisibility());
	}

	@Test
	public void resultStoresTheScoreAndOrdersTheSuggestedPackage() {
		Student.signIn("13800000002");
		StubServer server = TestServer.start();
		int scores = server.table("exam_scores").size(), packages = server.table("boughtPackages").size();
		// The checks run inside try, so the finally block trims both tables even when an assertion
		// fails.
		try {
			result(server, scores, packages);
		} finally {
			while (server.table("exam_scores").size() > scores)
				server.table("exam_scores").remove(scores);
			while (server.table("boughtPackages").size() > packages)
				server.table("boughtPackages").remove(packages);
		}
	}

	/**
	 * Opens the result screen with the score 50, as the exam would pass it, and waits for the
	 * suggested package row. It then checks the stored score, the package shown, and what buying
	 * it does on the server and in the pay intent. The values scores and packages are the table
	 * sizes from before the run, so they index the first row this run added.
	 */
	private static void result(StubServer server, int scores, int packages) {
		Bundle b = new Bundle();
		b.putString("Score", "50");
		CourseExamResultActivity a = Robolectric.buildActivity(CourseExamResultActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CourseExamResultActivity.class).putExtras(b)).setup().get();
		LinearLayout goods = (LinearLayout) a.findViewById(R.id.linGoods);
		TestServer.idleUntil(() -> goods.getChildCount() > 0);
		assertEquals("50分", Student.text(a, R.id.txtScore));
		assertEquals("科目二20学时套餐", ((TextView) goods.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
		// The row at the old table size is the first score saved during this run.
		assertEquals("50", server.table("exam_scores").get(scores).getAsJsonObject().get("Score").getAsString());

		// the goods row has a btnBuy of its own (hidden): the screen's button follows linGoods
		ViewGroup page = (ViewGroup) goods.getParent();
		// The sibling is taken by position, because findViewById searches depth first and could
		// return the hidden btnBuy inside the row.
		page.getChildAt(page.indexOfChild(goods) + 1).performClick();
		Intent pay = ProductPayActivityTest.next(a);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// The pay intent carries the suggested package as a serialized bean whose id matches the
		// ClassId saved on the server.
		assertEquals(3, ((ExamGoodsBean) pay.getSerializableExtra("Goods")).getId());
		JsonObject bought = server.table("boughtPackages").get(packages).getAsJsonObject();
		assertEquals(3, bought.get("ClassId").getAsInt());
		assertEquals(20, bought.get("reInhours").getAsInt());
		// pay_type 0 is the unpaid state in which the package is saved before the pay screen
		// opens.
		assertEquals(0, bought.get("pay_type").getAsInt());
	}
}
