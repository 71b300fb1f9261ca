/*
 * Robolectric tests of the learning plan, the time survey, the FAQ and the simulator list, against
 * the stub server. The plan test follows one flow in order: the plan page asks for a survey, the
 * survey is sent, the plan page gets the result and shows plans, and one change is accepted. It
 * writes to the timeSurveys and learnPlans tables and removes what it wrote in finally. The
 * simulator test gets its intent by tapping the user centre entry through HomeFragmentTest.opens.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import com.google.gson.JsonObject;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LearningPlanTest {

	@After
	public void settle() {
		AppStart.settle();
	}

	/**
	 * Without a plan the plan page opens the time survey; an empty survey is refused; the sent
	 * survey gives a plan, which the student may change once.
	 */
	@Test
	public void timeSurveyGivesAPlanThatChangesOnce() {
		Student.signIn();
		StubServer server = TestServer.start();
		try {
			LearnDrivingPlanActivity plan = Robolectric.buildActivity(LearnDrivingPlanActivity.class, new Intent()).setup().get();
			// With no plan on the server, the plan page starts the survey for a result; the test
			// waits until that request appears.
			TestServer.idleUntil(() -> shadowOf(plan).peekNextStartedActivityForResult() != null);
			ShadowActivity.IntentForResult survey = shadowOf(plan).getNextStartedActivityForResult();
			assertEquals(TimeSurveyActivity.class.getName(), survey.intent.getComponent().getClassName());

			// The survey is built from the very intent the plan page sent, so it gets the same
			// extras.
			TimeSurveyActivity ts = Robolectric.buildActivity(TimeSurveyActivity.class, survey.intent).setup().get();
			TestServer.idleUntil(() -> "请勾选您想要的练车时间！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
			ts.findViewById(R.id.ts_tv_commit).performClick();
			assertEquals("请勾选您想要的练车时间！", Student.toast());
			// Ticks five periods, two of them on Saturday, so the Saturday field is sent as the
			// comma-joined 上午,下午.
			for (int id : new int[] { R.id.monday_1, R.id.monday_3, R.id.wednesday_2, R.id.saturday_1, R.id.saturday_2 })
				ts.findViewById(id).performClick();
			ts.findViewById(R.id.ts_tv_commit).performClick();
			TestServer.idleUntil(ts::isFinishing);
			assertTrue(ts.isFinishing());
			JsonObject sent = server.table("timeSurveys").get(0).getAsJsonObject();
			assertEquals("上午,下午", sent.get("Saturday").getAsString());

			// Hands the plan page the survey's result (result code 0, no data), which makes it
			// fetch the new plan.
			shadowOf(plan).receiveResult(survey.intent, 0, null);
			TestServer.idleUntil(() -> plan.findViewById(R.id.layout_main).getVisibility() == View.VISIBLE);
			// 5 periods: plan 2 recommended, its select button hidden
			assertEquals(View.GONE, plan.findViewById(R.id.btnSelTwo).getVisibility());
			// Choosing plan three is sent to the server and stored as Schedual 3.
			plan.findViewById(R.id.btnSelThree).performClick();
			TestServer.idleUntil(() -> "更新成功".equals(Student.toast()));
			assertEquals(3, server.table("learnPlans").get(0).getAsJsonObject().get("Schedual").getAsInt());
			// A second change is refused on the device with a toast.
			plan.findViewById(R.id.btnSelOne).performClick();
			assertEquals("亲,您已修改过计划,不能再次修改.", Student.toast());

			// the survey page shows the last survey sent
			TimeSurveyActivity again = Robolectric.buildActivity(TimeSurveyActivity.class, new Intent()).setup().get();
			// A survey page opened without extras fills its boxes from the survey stored on the
			// server.
			TestServer.idleUntil(() -> ((CheckBox) again.findViewById(R.id.saturday_2)).isChecked());
			assertTrue(((CheckBox) again.findViewById(R.id.monday_3)).isChecked());
		} finally {
			// Removes the first row of each table, which is the row the test read back above with
			// get(0).
			server.table("timeSurveys").remove(0);
			server.table("learnPlans").remove(0);
		}
	}

	@Test
	public void faqListsTheSchoolsQuestions() {
		Student.signIn();
		QuestionActivity a = Robolectric.buildActivity(QuestionActivity.class, new Intent()).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list_question);
		TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(2, list.getAdapter().getCount());
		// A throwaway LinearLayout serves as the parent, so a row can be built without attaching
		// it to the list.
		View row = list.getAdapter().getView(1, null, new LinearLayout(a));
		assertTrue(((TextView) row.findViewById(R.id.txt_question)).getText().toString().contains("可以取消预约吗？"));
	}

	@Test
	public void simulatorListShowsTheStudentsPractice() {
		Student.signIn();
		// Getting the intent through HomeFragmentTest.opens also checks that the user centre's
		// simulator entry is visible.
		MonijiActivity a = Robolectric.buildActivity(MonijiActivity.class, HomeFragmentTest.opens(AppStart.userCentre(), R.id.lin_moniji)).setup().get();
		ListView list = (ListView) a.findViewById(R.id.mipListView);
		TestServer.idleUntil(() -> list.getAdapter().getCount() > 0);
		View row = list.getAdapter().getView(0, null, new LinearLayout(a));
		assertEquals("模拟机1号", ((TextView) row.findViewById(R.id.txtMonijiName)).getText().toString());
	}
}
