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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

	private static JsonObject order(String code, String subjectType, int isComment) {
		JsonObject o = new JsonObject();
		o.addProperty("OrderCode", code);
		o.addProperty("StudentID", 1);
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

	private static View row(ListView list, int position) {
		ViewGroup parent = new LinearLayout(list.getContext());
		return list.getAdapter().getView(position, null, parent);
	}

	/** Coach-rated and student-rated orders are listed; their coach buttons open the rating or the journal. */
	@Test
	public void evaluationListOpensTheCoachsRatingAndTheTeachingJournal() {
		StubServer server = TestServer.start();
		Student.signIn();
		JsonObject rated = order("D20160301001", "科目二5项", 0), journal = order("D20160302001", "科目二强化", 1),
				none = order("D20160305001", "科目二5项", 0);
		server.table("orders").add(rated);
		server.table("orders").add(journal);
		server.table("orders").add(none);
		try {
			EvaluationListActivity a = Robolectric.buildActivity(EvaluationListActivity.class, new Intent()).setup().get();
			ListView list = (ListView) a.findViewById(R.id.listview);
			TestServer.idleUntil(() -> list.getAdapter() != null);
			assertEquals(2, list.getAdapter().getCount());
			View first = row(list, 0);
			assertEquals("09:00-10:00", ((TextView) first.findViewById(R.id.txt_planTime)).getText().toString());
			first.findViewById(R.id.btn_teacher).performClick();
			Intent jd = shadowOf(a).getNextStartedActivity();
			assertEquals(CoachEvaluateJD.class.getName(), jd.getComponent().getClassName());
			row(list, 1).findViewById(R.id.btn_teacher).performClick();
			Intent tj = shadowOf(a).getNextStartedActivity();
			assertEquals(TeachingJournal.class.getName(), tj.getComponent().getClassName());

			CoachEvaluateJD coach = Robolectric.buildActivity(CoachEvaluateJD.class, jd).setup().get();
			ListView items = ((com.obnezo.client.train.Pullrefresh.PullToRefreshListView) coach.findViewById(R.id.pull_wdpj_toresultjd)).getRefreshableView();
			TestServer.idleUntil(() -> items.getAdapter().getCount() > 0);
			assertEquals(2, items.getAdapter().getCount());
			assertTrue(((RadioButton) coach.findViewById(R.id.rg_jlpjd_A)).isChecked());
			assertEquals("1.5", ((EditText) coach.findViewById(R.id.et_pj_xueshi)).getText().toString());

			TeachingJournal teach = Robolectric.buildActivity(TeachingJournal.class, tj).setup().get();
			TestServer.idleUntil(() -> !Student.text(teach, R.id.tv_journal_stuname).isEmpty());
			assertEquals("张三", Student.text(teach, R.id.tv_journal_stuname));
			assertEquals(1, ((ListView) teach.findViewById(R.id.sw_journal2_listview)).getAdapter().getCount());
		} finally {
			server.table("orders").remove(rated);
			server.table("orders").remove(journal);
			server.table("orders").remove(none);
		}
	}

	/** The student rates an order; the rating is stored and shown read-only when the order is opened again. */
	@Test
	public void studentRatesAnOrderAndReadsItBack() {
		StubServer server = TestServer.start();
		Student.signIn();
		JsonObject o = order("D20160306001", "科目二5项", 0);
		server.table("orders").add(o);
		try {
			Bundle b = new Bundle();
			b.putString("OrderCode", "D20160306001");
			b.putInt("TypeState", 0);
			EvaluationActivity a = Robolectric.buildActivity(EvaluationActivity.class, new Intent().putExtras(b)).setup().get();
			LinearLayout panel = (LinearLayout) a.findViewById(R.id.lin_panel);
			TestServer.idleUntil(() -> panel.getChildCount() > 2);
			EditText comment = (EditText) ((ViewGroup) panel.getChildAt(panel.getChildCount() - 3)).getChildAt(0);
			comment.setText("教练很耐心");
			panel.getChildAt(panel.getChildCount() - 1).performClick();
			TestServer.idleUntil(a::isFinishing);
			assertTrue(a.isFinishing());
			assertEquals("评价成功", Student.toast());
			assertEquals(1, o.get("IsComment").getAsInt());

			b.putInt("TypeState", 1);
			EvaluationActivity again = Robolectric.buildActivity(EvaluationActivity.class, new Intent().putExtras(b)).setup().get();
			LinearLayout panel2 = (LinearLayout) again.findViewById(R.id.lin_panel);
			TestServer.idleUntil(() -> panel2.getChildCount() > 2);
			EditText shown = (EditText) ((ViewGroup) panel2.getChildAt(panel2.getChildCount() - 2)).getChildAt(0);
			assertEquals("教练很耐心", shown.getText().toString());
			assertFalse(shown.isEnabled());
			assertFalse(panel2.getChildAt(panel2.getChildCount() - 1) instanceof Button);
		} finally {
			server.table("orders").remove(o);
			server.table("evaluations").remove(server.table("evaluations").get(server.table("evaluations").size() - 1));
		}
	}

	/** The read-only rating StuStateDetail opens ("查看点评", old form): the items, the mastery, and no loading dialog left. */
	@Test
	public void coachEvaluateShowsTheOldFormRating() {
		TestServer.start();
		Student.signIn();
		Bundle b = new Bundle();
		b.putString("StuID", "1");
		b.putString("StuName", "张三");
		b.putString("OrderID", "D20160301001");
		b.putString("BzKtypeName", "");
		b.putString("PlanDate", "2016-03-01");
		b.putString("Duration", "");
		b.putString("HourId", "");
		b.putString("orderFlag", "");
		b.putString("Type", "3");
		CoachEvaluate a = Robolectric.buildActivity(CoachEvaluate.class, new Intent().putExtras(b)).setup().get();
		TestServer.idleUntil(() -> ((RadioButton) a.findViewById(R.id.rg_jlpjd_A)).isChecked());
		assertTrue(((RadioButton) a.findViewById(R.id.rg_jlpjd_A)).isChecked());
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_coachpjd_top).getVisibility());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertFalse(loading != null && loading.isShowing());

		CoachEvaluateNew n = Robolectric.buildActivity(CoachEvaluateNew.class,
				new Intent().putExtras(b).putExtra("OrderID", "D20160303001")).setup().get();
		ListView list = (ListView) n.findViewById(R.id.list_content);
		TestServer.idleUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals("仍需加强练习", ((TextView) row(list, 1).findViewById(R.id.tv_masterdegree)).getText().toString());
	}

	@Test
	public void subjectStandardListsTheItemsHours() {
		TestServer.start();
		Student.signIn();
		Intent i = new Intent().putExtra("companyId", "1").putExtra("bzkTypeName", "已学科未科目二5项").putExtra("stuid", 1);
		StuSubjectStandard a = Robolectric.buildActivity(StuSubjectStandard.class, i).setup().get();
		ListView list = (ListView) a.findViewById(R.id.sw_standartContent);
		TestServer.idleUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals("倒车入库", ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString());
		assertEquals("学车状态(已学科未科目二5项)", Student.text(a, R.id.tv_subject));
	}

	/** A theory class is rated once: the screen returns result 3; the server refuses a second rating. */
	@Test
	public void theoryClassIsRatedOnce() {
		StubServer server = TestServer.start();
		Student.signIn();
		JsonObject plan = server.table("teachPlanStu").get(0).getAsJsonObject();
		try {
			Intent i = new Intent().putExtra("id", 1).putExtra("Evaluate", 0).putExtra("EvaluateRemark", "");
			TeachPlanEvaluate a = Robolectric.buildActivity(TeachPlanEvaluate.class, i).setup().get();
			((RadioButton) a.findViewById(R.id.radio2)).setChecked(true);
			((EditText) a.findViewById(R.id.dt_EvaluateRemark)).setText("讲解清楚");
			a.findViewById(R.id.btn_commit).performClick();
			TestServer.idleUntil(a::isFinishing);
			assertEquals(3, shadowOf(a).getResultCode());
			assertEquals(2, plan.get("Evaluate").getAsInt());

			TeachPlanEvaluate again = Robolectric.buildActivity(TeachPlanEvaluate.class, i).setup().get();
			((RadioButton) again.findViewById(R.id.radio1)).setChecked(true);
			again.findViewById(R.id.btn_commit).performClick();
			TestServer.idleUntil(() -> "已点评".equals(Student.toast()));
			assertEquals("已点评", Student.toast());
			assertFalse(again.isFinishing());
		} finally {
			plan.addProperty("Evaluate", 0);
			plan.addProperty("EvaluateRemark", "");
		}
	}
}
