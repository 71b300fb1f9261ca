/*
 * Covers student and coach ratings: the 学车互评 list and the screens its buttons open, a student
 * rating an order and reading it back, the rating links of the progress page, a coach rating
 * loaded by a pull down, the subject-standard page reached from booking, and rating a theory class
 * only once. Tests add orders or rows to the stub server's tables. In finally blocks they remove
 * those rows or reset the fields they changed, so the seed data holds for later tests. List rows
 * are read by asking the adapter for a row view instead of relying on laid-out children.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import stubserver.StubServer;

/** 学车互评 and the ratings of the seed students: 13800000001 (student 1001) and, for the theory classes, company 2's 13800000004. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EvaluationTest {

	@After
	public void settle() {
		AppStart.settle();
	}

	/**
	 * Builds a finished, signed-in order of student 1001 with state 1014. IsComment 1 marks it as
	 * rated by the student and 0 as not rated, and the second test sees the server turn 0 into 1.
	 */
	private static JsonObject order(String code, String subjectType, int isComment) {
		JsonObject o = new JsonObject();
		o.addProperty("OrderCode", code);
		o.addProperty("StudentID", 1001);
		o.addProperty("PlanIDS", "1");
		o.addProperty("StartTimeStr", "2016-03-01 09:00:00");
		o.addProperty("Duration", 90);
		o.addProperty("SubjectType", subjectType);
		o.addProperty("OrderState", 1014);
		o.addProperty("InHours", "1.5");
		o.addProperty("Timer", 0);
		o.addProperty("IsComment", isComment);
		o.addProperty("IsSign", 1);
		return o;
	}

	/**
	 * Asks the adapter for a row view with a fresh LinearLayout as parent, so a row can be checked
	 * and clicked whether or not the list has laid it out.
	 */
	private static View row(ListView list, int position) {
		ViewGroup parent = new LinearLayout(list.getContext());
		return list.getAdapter().getView(position, null, parent);
	}

	/** Coach-rated and student-rated orders are listed; their coach buttons open the rating or the journal. */
	@Test
	public void evaluationListOpensTheCoachsRatingAndTheTeachingJournal() {
		Student.signIn();
		StubServer server = TestServer.start();
		// Three orders are added: one rated by the coach, one rated by the student, and one rated
		// by neither, which the list must leave out.
		JsonObject rated = order("D20160301001", "科目二5项", 0), journal = order("D20160302001", "科目二强化", 1),
				none = order("D20160305001", "科目二5项", 0);
		server.table("orders").add(rated);
		server.table("orders").add(journal);
		server.table("orders").add(none);
		try {
			// as the home tab's 学车互评 opens it
			EvaluationListActivity a = Robolectric.buildActivity(EvaluationListActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), EvaluationListActivity.class)).setup().get();
			ListView list = (ListView) a.findViewById(R.id.listview);
			TestServer.idleUntil(() -> list.getAdapter() != null);
			// Two rows remain because the order with no rating on either side is not listed.
			assertEquals(2, list.getAdapter().getCount());
			View first = row(list, 0);
			assertEquals("09:00-10:00", ((TextView) first.findViewById(R.id.txt_planTime)).getText().toString());
			// The first row's coach button opens the coach's rating, and the second row's opens
			// the teaching journal; each started intent is taken from the queue in turn.
			first.findViewById(R.id.btn_teacher).performClick();
			Intent jd = shadowOf(a).getNextStartedActivity();
			assertEquals(CoachEvaluateJD.class.getName(), jd.getComponent().getClassName());
			row(list, 1).findViewById(R.id.btn_teacher).performClick();
			Intent tj = shadowOf(a).getNextStartedActivity();
			assertEquals(TeachingJournal.class.getName(), tj.getComponent().getClassName());

			CoachEvaluateJD coach = Robolectric.buildActivity(CoachEvaluateJD.class, jd).setup().get();
			// The rating list sits inside the pull-to-refresh wrapper and is reached through
			// getRefreshableView.
			ListView items = ((com.obnezo.client.train.Pullrefresh.PullToRefreshListView) coach.findViewById(R.id.pull_wdpj_toresultjd)).getRefreshableView();
			TestServer.idleUntil(() -> items.getAdapter().getCount() > 0);
			assertEquals(2, items.getAdapter().getCount());
			assertTrue(((RadioButton) coach.findViewById(R.id.rg_jlpjd_A)).isChecked());
			// The hours field is filled from the order's InHours value, 1.5 here.
			assertEquals("1.5", ((EditText) coach.findViewById(R.id.et_pj_xueshi)).getText().toString());

			TeachingJournal teach = Robolectric.buildActivity(TeachingJournal.class, tj).setup().get();
			// The student name is filled only after the journal loads, so an empty name means the
			// journal is still loading.
			TestServer.idleUntil(() -> !Student.text(teach, R.id.tv_journal_stuname).isEmpty());
			assertEquals("张三", Student.text(teach, R.id.tv_journal_stuname));
			assertEquals(1, ((ListView) teach.findViewById(R.id.sw_journal2_listview)).getAdapter().getCount());
		} finally {
			// Removes the three added orders so later tests see only the seeded ones.
			server.table("orders").remove(rated);
			server.table("orders").remove(journal);
			server.table("orders").remove(none);
		}
	}

	/** The student rates an order; the rating is stored and shown read-only when the order is opened again. */
	@Test
	public void studentRatesAnOrderAndReadsItBack() {
		Student.signIn();
		StubServer server = TestServer.start();
		JsonObject o = order("D20160306001", "科目二5项", 0);
		server.table("orders").add(o);
		try {
			Bundle b = new Bundle();
			b.putString("OrderCode", "D20160306001");
			// TypeState 0 opens the form for writing; the same bundle with 1 later opens it
			// read-only.
			b.putInt("TypeState", 0);
			EvaluationActivity a = Robolectric.buildActivity(EvaluationActivity.class, new Intent().putExtras(b)).setup().get();
			LinearLayout panel = (LinearLayout) a.findViewById(R.id.lin_panel);
			TestServer.idleUntil(() -> panel.getChildCount() > 2);
			// The panel's rows are built at run time, so views are found by position. The comment
			// box is the first child of the third view from the end, and the last view is the
			// submit control.
			EditText comment = (EditText) ((ViewGroup) panel.getChildAt(panel.getChildCount() - 3)).getChildAt(0);
			comment.setText("教练很耐心");
			panel.getChildAt(panel.getChildCount() - 1).performClick();
			TestServer.idleUntil(a::isFinishing);
			assertTrue(a.isFinishing());
			assertEquals("评价成功", Student.toast());
			// The server marks the order it was given as commented, so the test sees the change
			// through the same object it added.
			assertEquals(1, o.get("IsComment").getAsInt());

			b.putInt("TypeState", 1);
			EvaluationActivity again = Robolectric.buildActivity(EvaluationActivity.class, new Intent().putExtras(b)).setup().get();
			LinearLayout panel2 = (LinearLayout) again.findViewById(R.id.lin_panel);
			TestServer.idleUntil(() -> panel2.getChildCount() > 2);
			// In read-only mode the comment sits second from the end, one place later than in the
			// form, and the last view is no longer a button.
			EditText shown = (EditText) ((ViewGroup) panel2.getChildAt(panel2.getChildCount() - 2)).getChildAt(0);
			assertEquals("教练很耐心", shown.getText().toString());
			assertFalse(shown.isEnabled());
			assertFalse(panel2.getChildAt(panel2.getChildCount() - 1) instanceof Button);
		} finally {
			server.table("orders").remove(o);
			// Drops the newest evaluation, which is the one this test stored.
			server.table("evaluations").remove(server.table("evaluations").get(server.table("evaluations").size() - 1));
		}
	}

	/** The read-only ratings the progress page's 查看点评 opens: the old form (items, mastery, no loading dialog left) and the new one. */
	@Test
	public void coachEvaluateShowsTheOldFormRating() {
		// Reuses the progress page built by StuStateTest and its link intents; the same row gives
		// the old-form rating with 0 and the new-form rating with 1.
		StuStateDetail progress = StuStateTest.progress();
		CoachEvaluate a = Robolectric.buildActivity(CoachEvaluate.class, StuStateTest.openLink(progress, 1, 0)).setup().get();
		TestServer.idleUntil(() -> ((RadioButton) a.findViewById(R.id.rg_jlpjd_A)).isChecked());
		assertTrue(((RadioButton) a.findViewById(R.id.rg_jlpjd_A)).isChecked());
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_coachpjd_top).getVisibility());
		// Once the rating has shown, no loading dialog may be left open; a null dialog also
		// passes.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertFalse(loading != null && loading.isShowing());

		Intent newForm = StuStateTest.openLink(progress, 1, 1);
		// The new-form link carries the order's code under OrderID.
		assertEquals("D20160303001", newForm.getStringExtra("OrderID"));
		CoachEvaluateNew n = Robolectric.buildActivity(CoachEvaluateNew.class, newForm).setup().get();
		ListView list = (ListView) n.findViewById(R.id.list_content);
		TestServer.idleUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals("仍需加强练习", ((TextView) row(list, 1).findViewById(R.id.tv_masterdegree)).getText().toString());
	}

	/** The coach's rating of an order he had not rated yet shows none; once he has, a pull down loads it. */
	@Test
	public void coachRatingLoadsAgainOnAPullDown() {
		Student.signIn();
		StubServer server = TestServer.start();
		Bundle b = new Bundle();
		// The extras the coach rating reads, for an order of the signed-in student that the coach
		// has not yet rated.
		for (String[] e : new String[][] { { "OrderID", "D20160305001" }, { "StuID", "1001" }, { "StuName", "张三" },
				{ "PlanDate", "2016-03-05" }, { "Type", "1" }, { "Duration", "60" }, { "BzKtypeName", "科目二5项" } })
			b.putString(e[0], e[1]);
		CoachEvaluateJD coach = Robolectric.buildActivity(CoachEvaluateJD.class, new Intent().putExtras(b)).setup().get();
		// With no rating stored for this order, the empty-state layout is shown.
		TestServer.idleUntil(() -> coach.findViewById(R.id.layout_coachpjd_none).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, coach.findViewById(R.id.layout_coachpjd_none).getVisibility());

		// Copies the first seeded journal and gives it this order's id, so the reload finds a
		// rating and the seed row is left unchanged.
		JsonObject rated = server.table("coachJournal").get(0).getAsJsonObject().deepCopy();
		rated.addProperty("OrderID", "D20160305001");
		server.table("coachJournal").add(rated);
		try {
			com.obnezo.client.train.Pullrefresh.PullToRefreshListView pull = (com.obnezo.client.train.Pullrefresh.PullToRefreshListView) coach.findViewById(R.id.pull_wdpj_toresultjd);
			// A down event, a 600-pixel drag downward and an up event on the pull view start its
			// refresh, which queries the server again.
			pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			pull.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 600, 0));
			pull.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 600, 0));
			TestServer.idleUntil(() -> pull.getRefreshableView().getAdapter().getCount() > 0);
			assertEquals(1, pull.getRefreshableView().getAdapter().getCount());
			assertEquals(View.VISIBLE, coach.findViewById(R.id.layout_coachpjd_top).getVisibility());
		} finally {
			// Removes the copy so the order reads as unrated again for other tests.
			server.table("coachJournal").remove(rated);
		}
	}

	@Test
	public void subjectStandardListsTheItemsHours() {
		Student.signIn();
		ReserveCoachActivity booking = Robolectric.buildActivity(ReserveCoachActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ReserveCoachActivity.class)).setup().get();
		// The booking screen's standard link starts the subject-standard page, which is built from
		// that started intent.
		booking.findViewById(R.id.txt_standartContent).performClick();
		StuSubjectStandard a = Robolectric.buildActivity(StuSubjectStandard.class, shadowOf(booking).getNextStartedActivity()).setup().get();
		ListView list = (ListView) a.findViewById(R.id.sw_standartContent);
		TestServer.idleUntil(() -> list.getAdapter().getCount() > 0);
		// Rows come from the server, so the first row is read only after the adapter has items.
		assertEquals("倒车入库", ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString());
		assertEquals("学车状态(科目二)", Student.text(a, R.id.tv_subject));
	}

	/** The row of the theory-class list (科目签到) and the rating its 未评价 button opens. */
	private static IntentForResult rateRow(MipCaptureListActivity list, String button) {
		ListView rows = (ListView) list.findViewById(R.id.mipListView);
		// Waiting on the button text as well means the second call returns only after the list has
		// reloaded and shows 已评价.
		TestServer.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1
				&& button.equals(((Button) row(rows, 0).findViewById(R.id.btn_dp)).getText().toString()));
		row(rows, 0).findViewById(R.id.btn_dp).performClick();
		return shadowOf(list).getNextStartedActivityForResult();
	}

	/** Company 2's student rates a class he signed in to, once: the row turns 已评价; the server refuses a second rating. */
	@Test
	public void theoryClassIsRatedOnce() {
		Student.signIn("13800000004");
		StubServer server = TestServer.start();
		// Keeps the first class sign-in row. The server updates this same object when the class is
		// rated, so its fields can be checked and reset afterwards.
		JsonObject sign = server.table("teach_plan_signs").get(0).getAsJsonObject();
		try {
			// Opens the class list the way the user centre's subject-sign entry does.
			Intent open = HomeFragmentTest.opens(AppStart.userCentre(), R.id.lin_subjectSign);
			MipCaptureListActivity list = Robolectric.buildActivity(MipCaptureListActivity.class, open).setup().get();
			IntentForResult rate = rateRow(list, "未评价");
			TeachPlanEvaluate a = Robolectric.buildActivity(TeachPlanEvaluate.class, rate.intent).setup().get();
			((RadioButton) a.findViewById(R.id.radio2)).setChecked(true);
			((EditText) a.findViewById(R.id.dt_EvaluateRemark)).setText("讲解清楚");
			a.findViewById(R.id.btn_commit).performClick();
			TestServer.idleUntil(a::isFinishing);
			// A successful rating finishes the screen with result code 3, which the test later
			// feeds back to the list.
			assertEquals(3, shadowOf(a).getResultCode());
			// Evaluate stores the chosen grade: the second radio button gives 2.
			assertEquals(2, sign.get("Evaluate").getAsInt());

			// Handing the result back makes the list reload, so its row now shows 已评价.
			shadowOf(list).receiveResult(rate.intent, 3, null);
			TeachPlanEvaluate again = Robolectric.buildActivity(TeachPlanEvaluate.class, rateRow(list, "已评价").intent).setup().get();
			((RadioButton) again.findViewById(R.id.radio1)).setChecked(true);
			again.findViewById(R.id.btn_commit).performClick();
			// The second rating is refused with a toast, and the screen stays open.
			TestServer.idleUntil(() -> "已点评".equals(Student.toast()));
			assertEquals("已点评", Student.toast());
			assertFalse(again.isFinishing());
		} finally {
			// Resets the row to unrated with no remark, so the test can run again against the same
			// server data.
			sign.addProperty("Evaluate", 0);
			sign.addProperty("EvaluateRemark", "");
		}
	}
}
