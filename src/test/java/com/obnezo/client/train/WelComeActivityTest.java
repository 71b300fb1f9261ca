/*
 * Robolectric tests of the launcher screen, which checks the app version with the server before
 * moving on. The first start shows the intro pager, whose start button leads to the main frame,
 * and later starts go straight to the main frame. A failed version check still goes on. A newer
 * version listed with levels "0" offers the store and then continues, while levels "1" only opens
 * the store and keeps the welcome screen open. publish adds that newer version row and unpublish
 * removes it after each test.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obnezo.client.train.Service.LocalConfigService;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WelComeActivityTest {
	private StubServer server = TestServer.start();
	private JsonObject newer;

	@Before
	public void freshDb() {
		AppStart.fresh();
	}

	@After
	public void settle() {
		AppStart.settle();
	}

	/** As the launcher starts it. */
	private WelComeActivity start() {
		// Starts the screen from the package's real launch intent and checks that it targets
		// WelComeActivity.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.obnezo.client.train");
		assertEquals(WelComeActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(WelComeActivity.class, launch).setup().get();
	}

	private void publish(String levels) {
		// Copies the existing version row so all other fields stay valid, with id 2 and VerCode
		// "9" marking it as newer.
		newer = server.table("versions").get(0).getAsJsonObject().deepCopy();
		newer.addProperty("id", 2);
		newer.addProperty("VerCode", "9");
		newer.addProperty("levels", levels);
		server.table("versions").add(newer);
	}

	@After
	public void unpublish() {
		if (newer != null)
			server.table("versions").remove(newer);
	}

	private Intent next(WelComeActivity a) {
		// A one-slot array lets the lambda record the intent it found, since lambdas cannot assign
		// local variables.
		Intent[] next = new Intent[1];
		TestServer.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void upToDateFirstStartShowsTheIntroWhichEndsInTheMainFrame() {
		WelComeActivity a = start();
		Intent intro = next(a);
		assertEquals(ViewPagerActivity.class.getName(), intro.getComponent().getClassName());
		assertTrue(a.isFinishing());
		ViewPagerActivity v = Robolectric.buildActivity(ViewPagerActivity.class, intro).setup().get();
		ViewPager pager = (ViewPager) v.findViewById(R.id.vp_guide);
		// The start button sits on the last intro page; the ViewPager keeps only nearby pages as
		// children, so the loop clicks whichever child shows it.
		pager.setCurrentItem(2);
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).findViewById(R.id.btn_start).getVisibility() == android.view.View.VISIBLE)
				pager.getChildAt(i).findViewById(R.id.btn_start).performClick();
		assertEquals(MainFrameActivity.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterStartsGoStraightToTheMainFrame() {
		start();
		// Marks the first start as done, so the second launch should skip the intro.
		new LocalConfigService().UpdateFirstStart();
		WelComeActivity a = start();
		// the first start's screen may come first, and the second's only after its version reply
		String[] seen = new String[1];
		TestServer.idleUntil(() -> {
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null)
				seen[0] = next.getComponent().getClassName();
			return MainFrameActivity.class.getName().equals(seen[0]);
		});
		assertEquals(MainFrameActivity.class.getName(), seen[0]);
	}

	@Test
	public void aFailedVersionCheckStillGoesOn() {
		// The whole table is copied so the finally block can restore it after the only version row
		// is removed.
		JsonArray versions = server.table("versions").deepCopy();
		server.table("versions").remove(0);
		try {
			WelComeActivity a = start();
			// With no version to compare, the first start still moves on to the intro.
			assertEquals(ViewPagerActivity.class.getName(), next(a).getComponent().getClassName());
		} finally {
			server.table("versions").addAll(versions);
		}
	}

	@Test
	public void newerOptionalVersionOffersTheStoreAndDismissGoesOn() {
		publish("0");
		WelComeActivity a = start();
		TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		// While the update dialog is showing, nothing has been started yet.
		assertNull(shadowOf(a).getNextStartedActivity());
		d.findViewById(R.id.btn_dialog_right).performClick();
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The right button opens the store page for this package with ACTION_VIEW, and afterwards
		// the normal flow continues to the intro.
		assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.obnezo.client.train", store.getDataString());
		assertEquals(ViewPagerActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void newerForcedVersionOnlyLeadsToTheStore() {
		publish("1");
		WelComeActivity a = start();
		TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
		// Idling lets any follow-up navigation run, so the empty queue and open screen prove a
		// forced update goes nowhere but the store.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(!a.isFinishing());
	}
}
