/*
 * Robolectric tests of single information screens, each built directly with
 * Robolectric.buildActivity rather than reached by navigation: the booking notice, the car-flow
 * image page, the study log, the exam-standard tabs, the experience call button and the chat page.
 * Screens that show student data call Student.signIn before they are built, and
 * TestServer.idleUntil waits for the stub server's answer. AppStart.settle runs after each test;
 * this class has no fresh step before tests.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

	@After
	public void settle() {
		AppStart.settle();
	}

	@Test
	public void bookingNoticeShowsTheServersCancelHours() {
		Student.signIn();
		TraingNoticeActivity a = Robolectric.buildActivity(TraingNoticeActivity.class, new Intent()).setup().get();
		// Waits only for the prefix 练车前4, then asserts the fuller 练车前4小时 with the actual text as
		// the message, so a wrong unit or number shows in the failure.
		TestServer.idleUntil(() -> Student.text(a, R.id.txtHour).startsWith("练车前4"));
		assertTrue(Student.text(a, R.id.txtHour), Student.text(a, R.id.txtHour).startsWith("练车前4小时"));
	}

	@Test
	public void teachingQualityPageShowsTheServersImageAndServicePageItsOwn() {
		Student.signIn();
		Intent i = new Intent().putExtra("PageType", "4");
		CarFlowActivity a = Robolectric.buildActivity(CarFlowActivity.class, i).setup().get();
		ImageView image = (ImageView) a.findViewById(R.id.imageView);
		// The image comes from the server, so the test waits until the ImageView holds a decoded
		// bitmap.
		TestServer.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
		assertEquals("教学质量", Student.text(a, R.id.tv_basemaintitle));
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		// PageType "2" shows a bundled drawable instead of a server image; getCreatedFromResId
		// checks that the drawable is img_service.
		CarFlowActivity service = Robolectric.buildActivity(CarFlowActivity.class, new Intent().putExtra("PageType", "2")).setup().get();
		assertEquals(R.drawable.img_service, shadowOf(((ImageView) service.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
	}

	/** Entries of one type on one day are grouped under one row. */
	@Test
	public void studyLogGroupsTheEntriesOfADay() {
		Student.signIn();
		CarLogActivity a = Robolectric.buildActivity(CarLogActivity.class, new Intent()).setup().get();
		LinearLayout panel = (LinearLayout) a.findViewById(R.id.lin_panel);
		TestServer.idleUntil(() -> panel.getChildCount() > 0);
		// Two top-level rows; the second row's lin_son holds two entries, which the test reads as
		// same-type entries of one day grouped under one row.
		assertEquals(2, panel.getChildCount());
		LinearLayout son = (LinearLayout) panel.getChildAt(1).findViewById(R.id.lin_son);
		assertEquals(2, son.getChildCount());
	}

	@Test
	public void examStandardTabsShowTheirPages() {
		SubjectExamBiaoZhun a = Robolectric.buildActivity(SubjectExamBiaoZhun.class, new Intent()).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
		// Tapping the second tab moves the pager to page 1, whose WebView loads a local asset
		// page.
		a.findViewById(R.id.tv_kms).performClick();
		assertEquals(1, pager.getCurrentItem());
		WebView page = (WebView) pager.getChildAt(1).findViewById(R.id.webView);
		assertEquals("file:///android_asset/ksbz.htm", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void experienceCallButtonOpensTheDialer() {
		ExperienceActivity a = Robolectric.buildActivity(ExperienceActivity.class, new Intent()).setup().get();
		a.findViewById(R.id.btnCallPhone).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000000", dial.getData().toString());
	}

	/** After the chat page loads, the page's loginToChat gets the student and, for flag 3, his coach (nothing is fetched). */
	@Test
	public void chatPageLogsTheStudentInWithHisCoach() {
		Student.signIn();
		ServerAvtivity a = Robolectric.buildActivity(ServerAvtivity.class, new Intent().putExtra("flag", 3)).setup().get();
		WebView web = (WebView) a.findViewById(R.id.webView1);
		// Robolectric's WebView loads no pages, so onPageFinished is called by hand; the client
		// answers by loading a javascript: URL, which then becomes the last loaded URL.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals("javascript:loginToChat(\"张三\", \"13800000001\", 1, \"301\", \"王教练\", \"13800000011\",3, \"1\")",
				shadowOf(web).getLastLoadedUrl());
	}

	/** Links on the chat page: the chat server's own open in the page, which holds the student's data; any other site opens in the browser. */
	@Test
	public void chatPageOpensOtherSitesInTheBrowser() {
		Student.signIn();
		ServerAvtivity a = Robolectric.buildActivity(ServerAvtivity.class, new Intent().putExtra("flag", 3)).setup().get();
		WebView web = (WebView) a.findViewById(R.id.webView1);
		String chat = shadowOf(web).getLastLoadedUrl();
		// Builds a URL in the chat page's own directory by replacing the last path segment with
		// room, so it counts as the chat server's link.
		String room = chat.substring(0, chat.lastIndexOf('/')) + "/room";
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, room);
		assertEquals(room, shadowOf(web).getLastLoadedUrl());
		// A link on the chat server is loaded in the WebView, and no other screen is started.
		assertNull(shadowOf(a).getNextStartedActivity());

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://ads.example/win");
		// A link to any other site leaves the WebView's last URL unchanged and starts an
		// ACTION_VIEW intent for the browser instead.
		assertEquals(room, shadowOf(web).getLastLoadedUrl());
		Intent browser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://ads.example/win", browser.getDataString());
	}
}
