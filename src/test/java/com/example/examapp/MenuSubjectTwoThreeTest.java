/*
 * Drives the exam tab's subject two and subject three pages under Robolectric. Each test builds
 * the tab with ExamStart, attaches it to the host screen, and finds a page by its title through
 * page(). It then clicks grid cells, rows or buttons and checks the Intent that the host or a
 * child screen starts. tap and loaded are the shared steps: tap turns a grid click into the
 * started Intent, and loaded turns that Intent into the URL its web screen loads.
 */
package com.example.examapp;

import static com.example.examapp.ExamActivityTest.text;
import static com.example.examapp.ExamFragmentNewTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.obnezo.client.train.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The subject 2/3 pages: topics, tips, videos, and the voice and lighting drills. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuSubjectTwoThreeTest {

	/**
	 * Clicks the cell through the grid's item listener, passing a null view. The main looper is
	 * idled so any posted work runs before the next started Intent is read from the host. That
	 * read gives null if the click started nothing.
	 */
	static Intent tap(FragmentActivity host, GridView grid, int position) {
		grid.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(host).getNextStartedActivity();
	}

	/**
	 * Builds the web screen from the Intent as Android would and reads the last URL its WebView
	 * was asked to load, so the check is on the page actually chosen rather than on the extras.
	 */
	static String loaded(Intent intent) {
		Activity web = Robolectric.buildActivity(WebViewActvity.class, intent).setup().get();
		return shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	@Test
	public void subjectTwoShowsTopicsTipsAndTheSchoolsVideos() throws Exception {
		// ExamStart.tab returns only once the bank's change records are applied, so the pages
		// below read a synced bank.
		ExamFragmentNew tab = ExamStart.tab(0, "", "");
		FragmentActivity host = ExamStart.host(tab);
		View two = page(tab, "科二考规");
		GridView videos = (GridView) two.findViewById(R.id.gd_video);
		// The video grid fills from a stub server reply after the page is shown, so its count is
		// awaited before it is asserted.
		TestServer.idleUntil(() -> videos.getAdapter().getCount() == 2);
		assertEquals(2, videos.getAdapter().getCount());

		Intent topic = tap(host, (GridView) two.findViewById(R.id.gv_m), 0);
		assertEquals("安全带", topic.getStringExtra("reportName"));
		assertEquals("file:///android_asset/www/two_anquandai.html", loaded(topic));

		// Position 9 of the topic grid opens the tips list instead of a topic page, and its Intent
		// is expected to carry subType 6.
		Intent tips = tap(host, (GridView) two.findViewById(R.id.gv_m), 9);
		assertEquals(6, tips.getIntExtra("subType", 0));
		Activity miji = Robolectric.buildActivity(MiJiActivity.class, tips).setup().get();
		ListView list = (ListView) miji.findViewById(R.id.listView);
		// The tips list fills asynchronously. The wait for seven laid-out rows keeps getChildAt(0)
		// from being null.
		TestServer.idleUntil(() -> list.getChildCount() == 7);
		list.getChildAt(0).findViewById(R.id.linear_item).performClick();
		assertEquals("file:///android_asset/www/sub2_jingyang_1_banpo.html", loaded(shadowOf(miji).getNextStartedActivity()));

		Intent video = tap(host, videos, 0);
		Activity media = Robolectric.buildActivity(MediaWebActivity.class, video).setup().get();
		assertEquals("倒车入库", text(media.getWindow().getDecorView(), R.id.tv_basemaintitle));
		assertEquals("播放：120次", text(media.getWindow().getDecorView(), R.id.media_count));
		assertEquals("http://www.examserver.example/video/daoche.html",
				shadowOf((WebView) media.findViewById(R.id.media_webview)).getLastLoadedUrl());

		// The more link starts its screen from the host, because the page's views live in the host
		// screen.
		two.findViewById(R.id.tv_more).performClick();
		Activity more = Robolectric.buildActivity(MoreVideo.class, shadowOf(host).getNextStartedActivity()).setup().get();
		assertEquals("科目二视频", text(more.getWindow().getDecorView(), R.id.tv_basemaintitle));
		GridView all = (GridView) more.findViewById(R.id.gd_video);
		// Position 1 of the full list is the second video; its title travels in the mediaTitle
		// extra.
		all.performItemClick(null, 1, 1);
		assertEquals("侧方停车", shadowOf(more).getNextStartedActivity().getStringExtra("mediaTitle"));
	}

	@Test
	public void subjectThreeOffersTheVoiceAndLightingDrills() {
		ExamFragmentNew tab = ExamStart.tab(0, "", "");
		FragmentActivity host = ExamStart.host(tab);
		View three = page(tab, "科三考规");
		// Both drill entries must be visible, and each click is checked by the class of the screen
		// it starts.
		assertEquals(View.VISIBLE, three.findViewById(R.id.line_lingaudio).getVisibility());
		three.findViewById(R.id.line_laudio).performClick();
		assertEquals(AudioSystem.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		three.findViewById(R.id.line_ling).performClick();
		assertEquals(AudioLightingSystem.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void everyTipsListOpensPagesThatShip() throws Exception {
		ExamStart.tab(0, "", "");
		for (int subType = 1; subType <= 7; subType++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiJiActivity.class).putExtra("subType", subType);
			MiJiActivity miji = Robolectric.buildActivity(MiJiActivity.class, intent).setup().get();
			// Reads the activity's list field directly; a non-empty list means the asynchronous
			// load has delivered.
			TestServer.idleUntil(() -> !miji.list.isEmpty());
			assertTrue(miji.list.size() >= 3);
			for (com.example.examapp.model.MijiMode m : miji.list)
				RuntimeEnvironment.getApplication().getAssets().open(m.getUrl().replace("file:///android_asset/", "")).close();
		}
	}
}
