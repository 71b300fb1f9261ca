/*
 * Tests the brand-story page. Each test starts the stub server, stores a school id in the
 * preferences the page reads, builds the activity and waits until the web view is shown or a toast
 * appears. It then checks which page the web view loaded or which message was shown. The stored id
 * decides whether the server gives a page, a fixed page is used, or the server answers that there
 * is no data.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

@RunWith(RobolectricTestRunner.class)
public class BrandStoryActivityTest {

	/** Opens the page as HomeFragment's 品牌故事 does, for the school chosen before, and waits for the server. */
	private static WebView open(String companyId) {
		// The id is committed before the activity is built, so it is in place when the page reads
		// it while starting.
		RuntimeEnvironment.getApplication().getSharedPreferences("TraingConfig", Activity.MODE_PRIVATE).edit()
				.putString("companyId", companyId).commit();
		BrandStoryActivity activity = Robolectric.buildActivity(BrandStoryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BrandStoryActivity.class)).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.webView);
		// Waiting on either a visible web view or any toast lets both the page case and the
		// no-data case end the wait.
		TestServer.idleUntil(() -> webView.getVisibility() == View.VISIBLE || ShadowToast.getLatestToast() != null);
		return webView;
	}

	@Test
	public void theSchoolsStoryPageIsLoaded() {
		TestServer.start();
		assertEquals("http://host1.example/brand/story_1.html", shadowOf(open("1")).getLastLoadedUrl());
	}

	@Test
	public void companyTwoHasItsOwnFixedPage() {
		TestServer.start();
		assertEquals("http://a.eqxiu.com/s/gdcqpvy0", shadowOf(open("2")).getLastLoadedUrl());
	}

	@Test
	public void aSchoolWithoutAStoryGetsTheServersMessage() {
		TestServer.start();
		// Id 9 has no story on the stub server, so the server's message is toasted and the web
		// view stays hidden.
		WebView webView = open("9");
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, webView.getVisibility());
	}
}
