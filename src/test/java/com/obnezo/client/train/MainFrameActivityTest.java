/*
 * Robolectric tests of the main frame's own behavior: tab switching, the message button when
 * signed out, pressing back twice to exit, logging the day's first login, the questionnaire
 * prompt, the unread badge, choosing another school and setting the city from GPS. Each test
 * starts with AppStart.fresh and ends with AppStart.settle, and open is the one way each test gets
 * the frame. Tests that add stub-server rows remove them in finally so later tests see the
 * original data. The ShenzhenGeocoder shadow replaces Android's Geocoder only in the one test
 * configured with it.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.google.gson.JsonObject;
import com.obnezo.client.train.Model.NewsBean;
import com.obnezo.client.train.Model.UserLoginBean;
import com.obnezo.client.train.Service.DBManager;
import com.obnezo.client.train.Service.GpsService;
import com.obnezo.client.train.Service.UserLoginService;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainFrameActivityTest {

	@Before
	public void fresh() {
		AppStart.fresh();
	}

	@After
	public void settle() {
		AppStart.settle();
	}

	static MainFrameActivity open() {
		return AppStart.mainFrame();
	}

	@Test
	public void tabsSwitchPagesAndTheEncyclopediaTabListsTheNews() {
		MainFrameActivity a = open();
		// viewPager is a static field of MainFrameActivity, so it is read through the class. Pages
		// 0, 1 and 3 are home, the encyclopedia and the user centre.
		assertEquals(0, MainFrameActivity.viewPager.getCurrentItem());
		a.findViewById(R.id.layout_botton_shop).performClick();
		assertEquals(1, MainFrameActivity.viewPager.getCurrentItem());
		assertEquals("学车百科", ((TextView) a.findViewById(R.id.tv_basemaintitle)).getText().toString());
		TestServer.idleUntil(() -> ((ListView) a.findViewById(R.id.lv_baike)).getCount() > 0);
		ListView news = (ListView) a.findViewById(R.id.lv_baike);
		assertEquals(2, news.getCount());
		a.findViewById(R.id.layout_botton_center).performClick();
		assertEquals(3, MainFrameActivity.viewPager.getCurrentItem());
		assertEquals("我", ((TextView) a.findViewById(R.id.tv_basemaintitle)).getText().toString());
	}

	@Test
	public void messagesAskASignedOutUserToLogIn() {
		MainFrameActivity a = open();
		a.findViewById(R.id.btn_topMessage).performClick();
		IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(UserLoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// The login screen is started for a result with request code 1001.
		assertEquals(1001, login.requestCode);
	}

	@Test
	public void backTwiceLeaves() {
		MainFrameActivity a = open();
		// The first back press only shows a toast; the second one finishes the frame.
		a.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	/** A student last in on an earlier day: today's first start logs his login on the server. */
	@Test
	public void theFirstStartOfADayLogsTheLogin() {
		StubServer server = TestServer.start();
		// Counts the existing log rows first, so the assertions are relative to whatever rows the
		// server already holds.
		int logs = server.table("loginLogs").size();
		AppStart.signIn("13800000001", "123456");
		// Sets lastLoginDate to an earlier day, so the start counts as the first of today. commit
		// writes the value before the frame is opened and reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("TraingConfig", Context.MODE_PRIVATE).edit()
				.putString("lastLoginDate", "2016-3-1").commit();
		open();
		TestServer.idleUntil(() -> server.table("loginLogs").size() > logs);
		assertEquals(logs + 1, server.table("loginLogs").size());
		// The new log is the first row appended, at index logs.
		assertEquals("13800000001", server.table("loginLogs").get(logs).getAsJsonObject().get("mobile").getAsString());
	}

	@Test
	public void aStudentWithAQuestionnaireIsAskedAndConfirmingOpensIt() {
		AppStart.signIn("13800000001", "123456");
		MainFrameActivity a = open();
		// The prompt appears only after the server reports a questionnaire, so the test waits for
		// a dialog that is showing.
		TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("您有学车问卷调查需要填写，是否现在去完成?", ((TextView) d.findViewById(R.id.tv_dialog_message)).getText().toString());
		// Clears the queue of started screens, so the screen found after the confirm click is the
		// one that click opened.
		while (shadowOf(a).getNextStartedActivity() != null)
			;
		d.findViewById(R.id.btn_dialog_right).performClick();
		// Runs the main looper so the dismissal and the screen start from the click take place
		// before the asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		OpenWebViewActivity web = AppStart.next(a, OpenWebViewActivity.class);
		assertEquals("调查问卷", web.getIntent().getStringExtra("title"));
		// The questionnaire URL carries the company id, the student's phone and a report type.
		assertEquals("http://www.drivingschool.example/index.php/Mobile/QuestionnaireApp/index/company_id/1/phone/13800000001/report_type/1.html",
				web.getIntent().getStringExtra("url"));
	}

	@Test
	public void theBadgeShowsTheUnreadCountAndFollowsPushesAndReading() {
		StubServer server = TestServer.start();
		// A message row for company 1's user 1001, with an AddTime far ahead so it sorts first and
		// becomes row 0 of the list below.
		JsonObject pushed = new JsonObject();
		pushed.addProperty("id", 310);
		pushed.addProperty("CompanyId", "1");
		pushed.addProperty("Uid", "1001");
		pushed.addProperty("Title", "约车成功");
		pushed.addProperty("Content", "您已约到周六上午的科目二训练。");
		pushed.addProperty("AddTime", "2099-01-01 08:00:00");
		try {
			AppStart.signIn("13800000001", "123456");
			// The expected count comes from the server's data before the frame opens, so the badge
			// is compared with that count.
			int unread = MessageDetailActivityTest.unread(1001, "1");
			MainFrameActivity a = open();
			TextView badge = (TextView) a.findViewById(R.id.txt_msg_num);
			TestServer.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
			assertEquals(String.valueOf(unread), badge.getText().toString());

			// a pushed message: GTMsgPushReceiver's broadcast has the count read again
			server.table("messages").add(pushed);
			// The push broadcast carries no message, only a signal for the frame to read the count
			// again.
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.galtenix.cocah.library.pushmsg"));
			TestServer.idleUntil(() -> badge.getText().toString().equals(String.valueOf(unread + 1)));
			assertEquals(String.valueOf(unread + 1), badge.getText().toString());

			// read it: the list, its newest row, the message; back on the main frame the count is lower
			a.findViewById(R.id.btn_topMessage).performClick();
			// Opening the message list hides the badge at once, before any reading.
			assertEquals(View.INVISIBLE, badge.getVisibility());
			MessageListActivity list = AppStart.next(a, MessageListActivity.class);
			// Pauses and stops the frame as another screen covering it would; the restart, start
			// and resume below bring it back, and the test then waits for the badge to reappear.
			AppStart.shown.pause().stop();
			TestServer.idleUntil(() -> list.msgList.size() > 0);
			ListView rows = MessageListActivityTest.list(list);
			rows.getAdapter().getView(0, null, rows).findViewById(R.id.lin_msg_item).performClick();
			MessageDetailActivity detail = AppStart.next(list, MessageDetailActivity.class);
			assertEquals("约车成功", ((TextView) detail.findViewById(R.id.txt_title)).getText().toString());
			// Waits until the server has recorded the read, so the count the frame reads on return
			// is one lower.
			TestServer.idleUntil(() -> MessageDetailActivityTest.unread(1001, "1") == unread);
			AppStart.shown.restart().start().resume();
			TestServer.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
			assertEquals(String.valueOf(unread), badge.getText().toString());
		} finally {
			server.table("messages").remove(pushed);
			// Also removes the read records for message 310, so no later test sees it.
			server.table("messageReads").asList().removeIf(r -> r.getAsJsonObject().get("MessageId").getAsInt() == 310);
		}
	}

	@Test
	public void choosingAnotherSchoolReloadsTheEncyclopediaForIt() {
		StubServer server = TestServer.start();
		// An article for company 2 only, which the list should show only after school 2 is chosen.
		JsonObject dongguan = new JsonObject();
		dongguan.addProperty("article_id", 30);
		dongguan.addProperty("companyId", "2");
		dongguan.addProperty("title", "东莞考场须知");
		dongguan.addProperty("content", "南城考场科目二考试八点开始。");
		dongguan.addProperty("add_time", "1467504000");
		dongguan.addProperty("thumb", "/uploads/baike/30.png");
		server.table("news").add(dongguan);
		try {
			MainFrameActivity a = open();
			a.findViewById(R.id.layout_botton_shop).performClick();
			ListView news = (ListView) a.findViewById(R.id.lv_baike);
			TestServer.idleUntil(() -> news.getCount() > 0);
			assertEquals(2, news.getCount());

			a.findViewById(R.id.btn_topPoint).performClick();
			SelectCityActivity city = AppStart.next(a, SelectCityActivity.class);
			AppStart.shown.pause().stop();
			// This button picks school 2 and finishes the city screen.
			city.findViewById(R.id.btn_driving_dggr).performClick();
			assertTrue(city.isFinishing());
			AppStart.shown.restart().start().resume();
			// After resuming, the encyclopedia reloads for company 2 with three articles, the
			// added one first.
			TestServer.idleUntil(() -> news.getCount() == 3);
			assertEquals("东莞考场须知", ((NewsBean) news.getAdapter().getItem(0)).getTitle());
			assertEquals("东莞", ((TextView) a.findViewById(R.id.btn_topPoint)).getText().toString());
			assertEquals("示例学车戊", ((TextView) a.findViewById(R.id.txt_drivingName)).getText().toString());
		} finally {
			server.table("news").remove(dongguan);
		}
	}

	/** The position service's fix, and Android's geocoder answering 深圳市 for it. */
	@Implements(Geocoder.class)
	public static class ShenzhenGeocoder {
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			// Each lookup answers with one address in 深圳市 at the coordinates asked for.
			Address a = new Address(Locale.CHINA);
			a.setLocality("深圳市");
			a.setLatitude(lat);
			a.setLongitude(lng);
			return Collections.singletonList(a);
		}
	}

	@Test
	@Config(shadows = ShenzhenGeocoder.class)
	public void aVisitorsGpsFixSetsTheCityAndReloadsTheNearbyOutlets() {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences("TraingConfig", Context.MODE_PRIVATE);
		// Starts from 广州, so the change to 深圳 after the fix is visible.
		prefs.edit().putString("CityName", "广州").commit();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		MainFrameActivity a = open();
		ViewGroup outlets = (ViewGroup) a.findViewById(R.id.layout_deptOrganlist);
		assertEquals("广州", ((TextView) a.findViewById(R.id.btn_topPoint)).getText().toString());
		// No outlets are shown before a GPS fix arrives.
		assertEquals(0, outlets.getChildCount());
		Intent gps = shadowOf(a).getNextStartedService();
		assertEquals(GpsService.class.getName(), gps.getComponent().getClassName());
		// Robolectric records a started service without running it, so the test builds and starts
		// GpsService from the recorded intent.
		Robolectric.buildService(GpsService.class, gps).create().startCommand(0, 1);
		// the first GPS fix, at 福田
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.543);
		fix.setLongitude(114.055);
		fix.setTime(System.currentTimeMillis());
		// simulateLocation hands the fix to the GPS listeners that the service registered.
		shadowOf(lm).simulateLocation(fix);

		TestServer.idleUntil(() -> outlets.getChildCount() > 0);
		assertEquals("深圳", ((TextView) a.findViewById(R.id.btn_topPoint)).getText().toString());
		assertEquals("深圳", prefs.getString("CityName", ""));
		// The latitude is stored as a string.
		assertEquals("22.543", prefs.getString("ZJAPP_LAT", ""));
		assertEquals(1, outlets.getChildCount());
		// The frame stops GpsService once the first fix has been handled.
		assertEquals(GpsService.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void withGpsOffAVisitorIsSentToTheLocationSettings() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainFrameActivity a = open();
		// With GPS off, the frame opens the location settings and does not start the GPS service.
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		assertNull(shadowOf(a).getNextStartedService());
	}
}
