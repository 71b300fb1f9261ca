/*
 * Tests the mock exam from the intro screen to the result. The first test follows a signed-in
 * student: intro, timed paper, score screen, and the score sent to the server and stored locally
 * with the server's paper id. It then checks that result code 2222 from the score screen closes
 * the paper and the intro in turn. The second test runs a visitor's paper until time runs out; the
 * score is kept on the phone only and nothing is sent.
 */
package com.example.examapp;

import static com.example.examapp.ExamActivityTest.answer;
import static com.example.examapp.ExamActivityTest.openMenu;
import static com.example.examapp.ExamActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.examapp.model.ScoreInfro;
import com.example.examapp.service.ExamDao;
import com.google.gson.JsonObject;
import com.obnezo.client.train.TestServer;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The mock exam: intro, the timed paper, the result and its saving. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExamScoreTest {

	static List<ScoreInfro> papers(String uid) {
		return ExamDao.getScore(uid);
	}

	@Test
	public void mockExamFromTheIntroEndsInAScoreTheServerKeeps() throws Exception {
		StubServer server = TestServer.start();
		ExamFragmentNew tab = ExamStart.tab(1002, "李四", "13800000002");
		// Read after the tab starts, since the tab sets it for the signed-in student.
		String uid = ExamFragmentNew.uid;
		// Entry 1 opens the intro screen, which starts the paper for a result with request code 3.
		Activity remark = Robolectric.buildActivity(ExamRremark.class, openMenu(tab, 1)).setup().get();
		assertEquals("李四", text(remark.getWindow().getDecorView(), R.id.tv_stuname));
		assertEquals("模拟考试下不能修改答案，每做错一题扣1分，合格标准为90分", text(remark.getWindow().getDecorView(), R.id.tv_tip));
		remark.findViewById(R.id.btn_goToExam).performClick();
		ShadowActivity.IntentForResult start = shadowOf(remark).getNextStartedActivityForResult();
		assertEquals(3, start.requestCode);

		Activity exam = Robolectric.buildActivity(ExamActivity.class, start.intent).setup().get();
		assertEquals("1/5", text(exam.getWindow().getDecorView(), R.id.tv_total));
		answer(exam, 1, "正确");
		// Question 2 is answered twice, but only the first answer counts: one error, and reply
		// "2:21" below.
		answer(exam, 2, "1个月");
		answer(exam, 2, "6个月");
		assertEquals("答错1", text(exam.getWindow().getDecorView(), R.id.tv_error));
		exam.findViewById(R.id.tv_commit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
		ShadowActivity.IntentForResult toScore = shadowOf(exam).getNextStartedActivityForResult();
		// 96 is 100 minus one point for each of the four questions not answered right: one wrong
		// and three left blank.
		assertEquals(96, toScore.intent.getIntExtra("score", 0));
		// The reply lists "question:option" pairs in question order, with nothing after the colon
		// for a blank question.
		assertEquals("1:11,2:21,3:,4:,5:", new JSONObject(toScore.intent.getStringExtra("paperdata")).getString("reply"));

		Activity score = Robolectric.buildActivity(ExamScore.class, toScore.intent).setup().get();
		assertEquals("96分", text(score.getWindow().getDecorView(), R.id.tv_score));
		// Waits for both the local paper row and the paper id the server gives back.
		TestServer.idleUntil(() -> papers(uid).size() == 1 && !ExamDao.GetPaperid(uid).equals(""));
		String paperId = ExamDao.GetPaperid(uid);
		synchronized (server) {
			JsonObject sent = server.table("exam_partner_scores").get(0).getAsJsonObject();
			assertEquals("1002", sent.get("StuId").getAsString());
			assertEquals("96", sent.get("Score").getAsString());
			// The last exam_papers row is this paper, stored under the server's paper id.
			JsonObject kept = server.table("exam_papers").get(server.table("exam_papers").size() - 1).getAsJsonObject();
			assertEquals(paperId, kept.get("paper_id").getAsString());
			assertEquals(uid, kept.get("uid").getAsString());
		}
		assertEquals(3, ExamDao.getNextGenerate_id(uid, 1));

		score.findViewById(R.id.img_bc).performClick();
		assertEquals(2222, shadowOf(score).getResultCode());
		// 2222 passes back down the chain: the paper finishes on getting it, then the intro
		// finishes and sets the same code.
		shadowOf(exam).receiveResult(toScore.intent, 2222, null);
		assertTrue(exam.isFinishing());
		shadowOf(remark).receiveResult(start.intent, 2222, null);
		assertTrue(remark.isFinishing());
		assertEquals(2222, shadowOf(remark).getResultCode());
	}

	@Test
	public void visitorsPaperEndsWhenTheTimeIsUpAndIsKeptOnThePhoneOnly() {
		StubServer server = TestServer.start();
		ExamStart.tab(0, "", "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class);
		// A subject-2 paper (Flag 1) for the visitor uid "0", started without the intro.
		intent.putExtra("Flag", 1).putExtra("subjectType", 2).putExtra("uid", "0");
		Activity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
		assertEquals("剩余 45:00", text(exam.getWindow().getDecorView(), R.id.tv_show_msg));
		// Forty-six minutes passes the 45-minute limit, so the paper ends itself and starts the
		// score screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(46));
		Intent toScore = shadowOf(exam).getNextStartedActivity();
		assertEquals(94, toScore.getIntExtra("score", 0));

		// The partner-score count is taken before the score screen runs, so the later check shows
		// the visitor's score was not sent.
		int sent = server.table("exam_partner_scores").size();
		Robolectric.buildActivity(ExamScore.class, toScore).setup();
		TestServer.idleUntil(() -> papers("0").size() == 1);
		assertEquals("94", papers("0").get(0).getScore());
		// No paper id is stored for the visitor.
		assertEquals("", ExamDao.GetPaperid("0"));
		assertEquals(sent, server.table("exam_partner_scores").size());
	}
}
