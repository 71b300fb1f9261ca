/*
 * Robolectric tests for the flow screens. Each test signs a student in through the Student helper,
 * builds a screen with open(), and checks its texts and which views are visible. For the link
 * tests, the test taps a link and reads the next started intent from the shadow activity. In one
 * test that intent is then used to build WebViewActivity, and the test checks the page's title and
 * the URL it loaded.
 */
package com.obnezo.client.train.flow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.obnezo.client.train.AppStart;
import com.obnezo.client.train.R;
import com.obnezo.client.train.AppStart;
import com.obnezo.client.train.Student;
import com.obnezo.client.train.AppStart;
import com.obnezo.client.train.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class FlowPagesTest {

	/**
	 * JUnit calls this after every test, failed ones included, so AppStart.settle() runs between
	 * tests whatever their outcome.
	 */
	@After
	public void settle() {
		AppStart.settle();
	}

	private static <T extends Activity> T open(Class<T> c) {
		// setup() takes the activity through create, start, resume and making it visible, so the
		// returned screen has its views ready to query and click. The empty Intent carries no
		// extras.
		return Robolectric.buildActivity(c, new Intent()).setup().get();
	}

	/** The link of 科目一约考 opens the web page of the student's province in WebViewActivity, titled as the link. */
	@Test
	public void aboutSubject1LinkOpensItsPageInTheWebView() {
		Student.signIn("12", "已学科未科目二5项");
		FlowAboutSubject1 flow = open(FlowAboutSubject1.class);
		assertEquals("3、正常预约操作批复结果公布时间：提前5天公布", Student.text(flow, R.id.txt_three));
		flow.findViewById(R.id.txt_look).performClick();
		// This takes the next queued start from the shadow. If the click started nothing it is
		// null, and the next line's getComponent() fails the test.
		Intent next = shadowOf(flow).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		// Building WebViewActivity from the captured intent hands it whatever extras the flow
		// screen put there, so the title and URL checked below come from that click.
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
		assertEquals("约考详情查询", Student.text(web, R.id.tv_basemaintitle));
		// The shadow records the last URL given to loadUrl on this WebView.
		assertEquals("http://gs.122.gov.cn/", shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void examSubject1ShowsTheStepsOfTheStudentsCompany() {
		Student.signIn("12", "");
		FlowExamSubject1 lz = open(FlowExamSubject1.class);
		assertEquals(View.VISIBLE, lz.findViewById(R.id.laySix).getVisibility());
		assertEquals("携带驾校出具的学员证", Student.text(lz, R.id.txtFour));
		// A second sign-in with a different first argument. The screen opened after it must hide
		// layFour, unlike the screen opened under the first sign-in.
		Student.signIn("1", "");
		assertEquals(View.GONE, open(FlowExamSubject1.class).findViewById(R.id.layFour).getVisibility());
	}

	@Test
	public void examSubject2And3AndCultureAboutLinksOpenTheWebView() {
		Student.signIn("1", "");
		// All three screens are expected to use the same txt_resever id for their link.
		for (Class<? extends Activity> c : java.util.Arrays.asList(FlowExamSubject2.class, FlowExamSubject3.class, FlowCultureAbout.class)) {
			Activity a = open(c);
			a.findViewById(R.id.txt_resever).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			// The class name as the message tells which of the three screens failed.
			assertEquals(c.getSimpleName(), WebViewActivity.class.getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void cultureExamLicenseAndLongTrainingShowTheCompanysText() {
		Student.signIn("11", "");
		assertEquals(View.VISIBLE, open(FlowCultureExam.class).findViewById(R.id.txtFour).getVisibility());
		// Each open() builds a new activity, so every assertion here reads a fresh screen under
		// the same sign-in.
		assertEquals("2、自行到车管所领取。时间大概为一七个工作日", Student.text(open(Flowlicense.class), R.id.txtTwo));
		assertEquals("长训练习", Student.text(open(FlowLongtraing.class), R.id.tv_basemaintitle));
	}

	@Test
	public void applyInfoShowsTheStudentsEnrolment() {
		// The expected name and company below depend on what the no-argument sign-in sets up.
		Student.signIn();
		ApplyInfo a = open(ApplyInfo.class);
		assertEquals("张三", Student.text(a, R.id.txt_userName));
		assertEquals("蓝天学车中心", Student.text(a, R.id.txt_company));
	}
}
