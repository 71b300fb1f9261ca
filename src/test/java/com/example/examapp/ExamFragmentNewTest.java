/*
 * Tests ExamFragmentNew, the exam tab. Its ViewPager holds one page per subject with practice
 * counts and a menu, plus a tips page. Tests check the counts, the subject buttons, the Intents
 * the menus start, and the static question list they fill in ExamActivity. Other tests sign a
 * student in and check that favourites, wrong answers and papers are merged both ways between the
 * local ExamDao database and the stub server. Tests that change server tables deep-copy the server
 * data first and put every table back in finally.
 */
package com.example.examapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.examapp.service.DBHelper;
import com.example.examapp.service.ExamDao;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obnezo.client.train.TestServer;

import stubserver.StubServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExamFragmentNewTest {

	/** The page whose rules link reads sub ("科一考规", "科四考规" …). */
	static View page(ExamFragmentNew tab, String sub) {
		// Matches on the tv_sub label; pages without that view are skipped, and null comes back
		// when none matches.
		for (int i = 0; i < tab.vp_page.getChildCount(); i++) {
			TextView t = (TextView) tab.vp_page.getChildAt(i).findViewById(R.id.tv_sub);
			if (t != null && t.getText().toString().equals(sub))
				return tab.vp_page.getChildAt(i);
		}
		return null;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void tabCountsTheBankAndSwitchesSubjects() {
		ExamFragmentNew tab = ExamStart.tab(0, "", "");
		ExamStart.host(tab);
		View one = page(tab, "科一考规");
		// Counts load after the tab starts, so this waits for the text before asserting.
		TestServer.idleUntil(() -> text(one, R.id.tv_sx_v2).equals("已练习0/7题"));
		assertEquals("已练习0/7题", text(one, R.id.tv_sx_v2));
		assertEquals("最高0分", text(one, R.id.tv_mn_v1));
		assertEquals("已考0次", text(one, R.id.tv_mn_v2));

		// Subject buttons map to pager pages as subject n to page n − 1: button 4 goes to page 3,
		// button 3 to page 2, button 5 to page 4.
		tab.getView().findViewById(R.id.exam_btn_kemu4).performClick();
		View four = page(tab, "科四考规");
		TestServer.idleUntil(() -> text(four, R.id.tv_sx_v2).equals("已练习0/3题"));
		assertEquals(3, tab.vp_page.getCurrentItem());
		assertEquals("已练习0/3题", text(four, R.id.tv_sx_v2));
		tab.getView().findViewById(R.id.exam_btn_kemu3).performClick();
		assertEquals(2, tab.vp_page.getCurrentItem());
		tab.getView().findViewById(R.id.exam_btn_kemu5).performClick();
		assertEquals(4, tab.vp_page.getCurrentItem());
	}

	@Test
	public void menuOpensPracticeAndTellsWhenThereAreNoWrongAnswers() {
		ExamFragmentNew tab = ExamStart.tab(0, "", "");
		FragmentActivity host = ExamStart.host(tab);
		GridView menu = (GridView) page(tab, "科一考规").findViewById(R.id.gd_video);
		// Menu entries only work once the seven subject-one questions are loaded.
		TestServer.idleUntil(() -> tab.list_sunxu_1.size() == 7);

		menu.performItemClick(null, 0, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(ExamActivity.class.getName(), next.getComponent().getClassName());
		// Sequential practice: Flag 2, subject 1, visitor uid "0", and the static list_xu_sj is
		// filled with all 7 questions before the screen starts.
		assertEquals(2, next.getIntExtra("Flag", 0));
		assertEquals(1, next.getIntExtra("subjectType", 0));
		assertEquals("0", next.getStringExtra("uid"));
		assertEquals(7, ExamActivity.list_xu_sj.size());

		// With no wrong answers, entry 7 sends handler message 9002 (recorded in ExamStart.told)
		// and starts nothing.
		menu.performItemClick(null, 7, 7);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(ExamStart.told.contains(9002));
		assertEquals(null, shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void randomPracticeAfterASwipeToSubjectFourGivesSubjectFourQuestions() {
		ExamFragmentNew tab = ExamStart.tab(0, "", "");
		FragmentActivity host = ExamStart.host(tab);
		tab.getView().findViewById(R.id.exam_btn_kemu1).performClick();
		// The page is changed by setting the current item, not by a button, after subject one was
		// chosen; the random practice that follows must still use subject 4.
		tab.vp_page.setCurrentItem(3);
		GridView menu = (GridView) page(tab, "科四考规").findViewById(R.id.gd_video);
		TestServer.idleUntil(() -> tab.list_siuji_2.size() == 3);

		menu.performItemClick(null, 2, 2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent next = shadowOf(host).getNextStartedActivity();
		// Random practice is Flag 6, and every question in the list belongs to subject type "2".
		assertEquals(6, next.getIntExtra("Flag", 0));
		assertEquals(2, next.getIntExtra("subjectType", 0));
		assertEquals(3, ExamActivity.list_xu_sj.size());
		assertEquals("2", ExamActivity.list_xu_sj.get(0).getSubject_type_id());
	}

	@Test
	public void fifthPageOpensDrivingTips() {
		ExamFragmentNew tab = ExamStart.tab(0, "", "");
		FragmentActivity host = ExamStart.host(tab);
		View five = tab.vp_page.getChildAt(0);
		// Keeps the last pager child that has a tips grid, since that page's index is not fixed.
		for (int i = 0; i < tab.vp_page.getChildCount(); i++)
			if (tab.vp_page.getChildAt(i).findViewById(R.id.gridview) != null)
				five = tab.vp_page.getChildAt(i);
		GridView tips = (GridView) five.findViewById(R.id.gridview);
		tips.performItemClick(null, 2, 2);
		Intent page = shadowOf(host).getNextStartedActivity();
		// Position 2 is the third tip, so its file name ends in _3.
		assertEquals("完美刹车的八大技巧", page.getStringExtra("reportName"));
		assertEquals("file:///android_asset/www/getcar_jiqiao_3.html", page.getStringExtra("reportUrl"));
		five.findViewById(R.id.tv_more).performClick();
		assertEquals(5, shadowOf(host).getNextStartedActivity().getIntExtra("subType", 0));
	}

	/** The question ids the server keeps in a table for uid 501. */
	static String serverIds(StubServer server, String table) {
		// Reads under the server's lock, the same lock the other tests take before reading tables.
		synchronized (server) {
			List<Integer> ids = new ArrayList<Integer>();
			for (JsonElement e : server.table(table))
				if (e.getAsJsonObject().get("uid").getAsString().equals("501"))
					ids.add(e.getAsJsonObject().get("question_id").getAsInt());
			// Sorted, so the comparison does not depend on the order the rows were added in.
			Collections.sort(ids);
			return ids.toString();
		}
	}

	@Test
	public void signedInStudentSyncsFavouritesWrongAnswersAndPapersBothWays() {
		StubServer server = TestServer.start();
		JsonObject saved = server.data.deepCopy();
		try {
			// what this phone holds for the student (uid 501 on the server) before the tab starts
			DBHelper.setAppType(1);
			DBHelper.InitDatabase(RuntimeEnvironment.getApplication());
			ExamDao.AddUserInfro("501", 1001, "张三", "13800000001", "1");
			ExamDao.Collect_Add("2", "501", "13800000001");
			ExamDao.Error_Add("501", "8", "张三");
			ExamDao.saveScore(0, "501", 2, "1451700000", "1451700300", 96, 2, "13800000001", "6:61,7:73,8:82", "1");

			ExamStart.tab(1001, "张三", "13800000001");
			assertEquals("501", ExamFragmentNew.uid);
			// Waits for the merge in both directions: locally 3 and 7 arrive from the server,
			// remotely 2 and 8 are added, paper 9001 is fetched, and nothing is left to upload.
			TestServer.idleUntil(() -> ExamDao.Collect_select("501").equals("2,3,7") && ExamDao.Error_select("501").equals("5,8")
					&& serverIds(server, "exam_collections").equals("[2, 3, 7]") && serverIds(server, "exam_errors").equals("[5, 8]")
					&& ExamDao.GetPaperid("501").contains("9001") && ExamDao.GetPaperidToServer("501").isEmpty());
			assertEquals("2,3,7", ExamDao.Collect_select("501"));
			assertEquals("5,8", ExamDao.Error_select("501"));
			assertEquals("[2, 3, 7]", serverIds(server, "exam_collections"));
			assertEquals("[5, 8]", serverIds(server, "exam_errors"));
			assertTrue(ExamDao.GetPaperid("501").contains("9001"));
			// The top score of 99 comes from the downloaded paper, above the local 96.
			assertEquals("99", ExamDao.GetMaxScore("501", "1"));
			assertTrue(ExamDao.GetPaperidToServer("501").isEmpty());
			synchronized (server) {
				// Row 1 is the uploaded local paper; its time used is 1451700300 − 1451700000 =
				// 300 s, written as "05:00".
				JsonObject up = server.table("exam_papers").get(1).getAsJsonObject();
				assertEquals("科目四", up.get("paper_sub").getAsString());
				assertEquals(96, up.get("score").getAsInt());
				assertEquals("05:00", up.get("when_used").getAsString());
			}
		} finally {
			// Replaces each current table with its copy from before the test.
			server.data.entrySet().forEach(e -> server.data.add(e.getKey(), saved.get(e.getKey())));
		}
	}

	/**
	 * The server holds 12 and the phone holds 2; "12" ends in "2", yet 2 must still be uploaded,
	 * giving [2, 3, 7, 12].
	 */
	@Test
	public void aFavouriteWhoseIdEndsAServerIdIsStillUploaded() {
		StubServer server = TestServer.start();
		JsonObject saved = server.data.deepCopy();
		try {
			JsonObject twelve = new JsonObject();
			twelve.addProperty("uid", "501");
			twelve.addProperty("question_id", 12);
			server.table("exam_collections").add(twelve);
			DBHelper.setAppType(1);
			DBHelper.InitDatabase(RuntimeEnvironment.getApplication());
			ExamDao.AddUserInfro("501", 1001, "张三", "13800000001", "1");
			ExamDao.Collect_Add("2", "501", "13800000001");

			ExamStart.tab(1001, "张三", "13800000001");
			TestServer.idleUntil(() -> serverIds(server, "exam_collections").equals("[2, 3, 7, 12]"));
			assertEquals("[2, 3, 7, 12]", serverIds(server, "exam_collections"));
		} finally {
			server.data.entrySet().forEach(e -> server.data.add(e.getKey(), saved.get(e.getKey())));
		}
	}

	@Test
	public void countsFollowTheStudentBoundLaterAndASecondSignInFetchesNoPaperTwice() {
		TestServer.start();
		ExamStart.host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Built directly on a fresh host, so the pages exist before the server has given uid 501
		// for student 1001.
		ExamFragmentNew tab = new ExamFragmentNew(ExamStart.host, 1001, "张三", "13800000001", "1", ExamStart.examHandler, 1);
		// the pages are shown before the server has given the student's uid
		ExamStart.host(tab);
		TestServer.idleUntil(() -> ExamDao.GetPaperid("501").equals("9001"));
		tab.getView().findViewById(R.id.exam_btn_kemu1).performClick();
		View one = page(tab, "科一考规");
		// Once uid 501 is learned, the subject-one counts switch to the student's paper: top 99,
		// one exam.
		TestServer.idleUntil(() -> text(one, R.id.tv_mn_v1).equals("最高99分"));
		assertEquals("最高99分", text(one, R.id.tv_mn_v1));
		assertEquals("已考1次", text(one, R.id.tv_mn_v2));

		// signing in again (as the login screen does) syncs again
		ExamFragmentNew.SaveuserInfro(1001, "张三", "13800000001", "1");
		// Waits up to 1.5 s for the count to change; it ends early only if it does change, and the
		// assertion then fails.
		long end = System.currentTimeMillis() + 1500;
		TestServer.idleUntil(() -> System.currentTimeMillis() > end || !ExamDao.GetScoreCount("501", "1").equals("1"));
		assertEquals("1", ExamDao.GetScoreCount("501", "1"));
	}

	@Test
	public void startUpAppliesTheServersBankRecords() {
		ExamStart.tab(0, "", "");
		// Startup reads the bank records: 7 sequential questions for subject 1, at least three
		// chapters (the third named as shown), and 3 generated questions for subject 3.
		assertEquals(7, ExamDao.getSunxu(1).size());
		assertEquals("第三章 道路通行规定", ExamDao.getChapter(1).get(2).getChapter());
		assertEquals(3, ExamDao.getGrnerate(3).size());
		// The preference strings arrive later than the bank rows, so this waits for them.
		TestServer.idleUntil(() -> ExamPreferences.GetSubject1Generate(RuntimeEnvironment.getApplication()).equals("1,3"));
		assertEquals("1,3", ExamPreferences.GetSubject1Generate(RuntimeEnvironment.getApplication()));
		assertEquals("2", ExamPreferences.GetSubject2Generate(RuntimeEnvironment.getApplication()));
	}
}
