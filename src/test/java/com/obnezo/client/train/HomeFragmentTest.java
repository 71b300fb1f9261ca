/*
 * Robolectric tests of the main frame's home tab, run as a signed-out visitor, as signed-in
 * students and as a second company's student. Each test starts from AppStart.fresh and ends with
 * AppStart.settle. AppStart.signIn runs before AppStart.mainFrame, so the frame opens already
 * signed in. Content from the stub server arrives asynchronously, so each test waits with
 * TestServer.idleUntil before it checks counts or labels. opens clears the queue of started
 * screens before each click, so the intent it returns is the one that click caused;
 * LearningPlanTest reuses it.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDateTime;

import com.google.gson.JsonObject;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFragmentTest {

	@Before
	public void fresh() {
		AppStart.fresh();
	}

	@After
	public void settle() {
		AppStart.settle();
	}

	/** What a tap on the view opens (the screens started before it set aside). */
	static Intent opens(Activity a, int id) {
		// Drains every intent started so far. Without this, the getNextStartedActivity after the
		// click could return a screen that an earlier click or the frame's start-up opened.
		while (shadowOf(a).getNextStartedActivity() != null)
			;
		View v = a.findViewById(id);
		// performClick still fires on a hidden view, so this check is what fails the test when a
		// button is hidden for the current user.
		assertEquals(View.VISIBLE, v.getVisibility());
		v.performClick();
		// This is null when the click started nothing; callers dereference it, so a button that
		// opens nothing fails with a NullPointerException.
		return shadowOf(a).getNextStartedActivity();
	}

	static void assertOpens(Activity a, int id, Class<?> screen) {
		Intent next = opens(a, id);
		// The button's resource entry name, such as lin_btn_price, is the assertion message, so a
		// failure names the button whose target was wrong.
		assertEquals(a.getResources().getResourceEntryName(id), screen.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aVisitorSeesPromotionsOutletsAndNewsAndEveryButtonOpensItsScreen() {
		MainFrameActivity a = AppStart.mainFrame();
		// Waits for both the promotion panel and the news list, because they load separately from
		// the stub server.
		TestServer.idleUntil(() -> ((ViewGroup) a.findViewById(R.id.layout_promotionlist)).getChildCount() > 0
				&& ((ListView) a.findViewById(R.id.lv_carmessage2)).getCount() > 0);
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.layout_promotionlist)).getChildCount());
		assertEquals(2, ((ListView) a.findViewById(R.id.lv_carmessage2)).getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_topPoint).getVisibility());

		assertOpens(a, R.id.lin_btn_price, ProductPriceActivity.class);
		// The mass and flow buttons are told apart by their PageType extra ("4" and "1") rather
		// than by their target class; InfoPagesTest shows that "4" is the teaching-quality page.
		assertEquals("4", opens(a, R.id.lin_btn_mass).getStringExtra("PageType"));
		assertEquals("1", opens(a, R.id.lin_btn_flow).getStringExtra("PageType"));
		assertOpens(a, R.id.lin_btn_point, DeptOrganActivity.class);
		assertOpens(a, R.id.lin_btn_cycle, BrandStoryActivity.class);
		assertOpens(a, R.id.lin_btn_exam, MockExamActivity.class);
		assertOpens(a, R.id.lin_btn_question, QuestionActivity.class);
		// For a visitor, both apply buttons lead to the login screen.
		assertOpens(a, R.id.lin_btn_lineapply, UserLoginActivity.class);
		assertOpens(a, R.id.lin_btn_getlineapply, UserLoginActivity.class);
		// The phone button starts a dial intent with no component, so its action is checked
		// instead of a class name.
		assertEquals(Intent.ACTION_DIAL, opens(a, R.id.lin_btn_phone).getAction());
		assertOpens(a, R.id.txt_loadMore, PromotionListActivity.class);
		assertOpens(a, R.id.txt_loadMorePoint, ServiceOutletsActivity.class);
		assertOpens(a, R.id.txt_loadMsgMore2, WebViewActivity.class);
		ListView news = (ListView) a.findViewById(R.id.lv_carmessage2);
		while (shadowOf(a).getNextStartedActivity() != null)
			;
		// A news row's click handler is set on the view the adapter builds, so a row for position
		// 0 is made with getView and its item is clicked.
		news.getAdapter().getView(0, null, news).findViewById(R.id.lin_msg_item).performClick();
		assertEquals(CarMessageDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anEnrolledStudentSeesHisFlowStepAndEveryShortcutOpensItsScreen() {
		AppStart.signIn("13800000001", "123456");
		MainFrameActivity a = AppStart.mainFrame();
		// Once signed in, the top bar shows btn_topPoint_n with the city instead of the visitor's
		// btn_topPoint.
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_topPoint_n).getVisibility());
		assertEquals("深圳", ((TextView) a.findViewById(R.id.btn_topPoint_n)).getText().toString());

		assertOpens(a, R.id.lin_btn_coach, ReserveCoachActivity.class);
		assertOpens(a, R.id.lin_btn_comment, ReseverOrderListActivity.class);
		assertOpens(a, R.id.lin_btn_old_exam, EvaluationListActivity.class);
		assertOpens(a, R.id.lin_btn_carlog, CarLogActivity.class);
		assertOpens(a, R.id.lin_btn_biaozhun, SubjectExamBiaoZhun.class);
		assertOpens(a, R.id.lin_btn_liucheng, SubjectExamProject.class);
		Intent progress = opens(a, R.id.lin_btn_jindu);
		assertEquals(StuStateDetail.class.getName(), progress.getComponent().getClassName());
		// stuId is passed as a string extra and comes from the signed-in student's record.
		assertEquals("1001", progress.getStringExtra("stuId"));
		assertOpens(a, R.id.lin_recommend, RecommendActivity.class);
		assertOpens(a, R.id.txt_loadMsgMore, WebViewActivity.class);

		// the learning-flow panel marks the step the server gives and its label leads to booking
		a.findViewById(R.id.lin_main_flow_btn).performClick();
		// The progress panel exists only after the flow button's server request answers.
		TestServer.idleUntil(() -> a.findViewById(R.id.ray_progress) != null);
		TextView step = find((ViewGroup) a.findViewById(R.id.ray_progress), "科目二实操练习");
		// The step the server reports is marked by the title color; the other steps keep a
		// different color.
		assertEquals(a.getResources().getColor(R.color.title), step.getCurrentTextColor());
		while (shadowOf(a).getNextStartedActivity() != null)
			;
		step.performClick();
		assertEquals(ReserveCoachActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRemoteStudentGetsTheBookingPage() {
		AppStart.signIn("13800000002", "123456");
		MainFrameActivity a = AppStart.mainFrame();
		// This second account is a remote student, so the driving button opens the map booking
		// page instead of the coach booking page.
		assertOpens(a, R.id.lin_btn_over_driving, MapReserveActivity.class);
	}

	/** Company 2's student (13800000004) signs in to today's order on the home tab, then signs out of it. */
	@Test
	public void aCompany2StudentSignsInAndOutOfTodaysOrder() {
		StubServer s = TestServer.start();
		// o is the server's own row, so the test can read its OrderState as the app changes it; it
		// is moved to student 1004 of company 2 to match the account signed in below.
		JsonObject o = BookingHelper.order(s, "DG1", LocalDateTime.now(), 1001);
		o.addProperty("StudentID", 1004);
		o.addProperty("CompanyID", 2);
		try {
			AppStart.signIn("13800000004", "123456");
			android.app.Application app = RuntimeEnvironment.getApplication();
			// Grants the location and phone-state permissions, enables GPS and gives it a last
			// known fix, which the order sign-in can read.
			shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
			LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
			shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
			Location here = new Location(LocationManager.GPS_PROVIDER);
			here.setLatitude(23.045);
			here.setLongitude(113.752);
			shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
			MainFrameActivity a = AppStart.mainFrame();
			ListView today = (ListView) a.findViewById(R.id.listview_order);
			tapTimer(today, "签到");
			BookingHelper.clickInDialog("确定");
			// Waits for the server row to reach the state the sign-in sets, before the timer label
			// changes to sign-out.
			TestServer.idleUntil(() -> o.get("OrderState").getAsInt() == 1011);
			tapTimer(today, "签退");
			BookingHelper.clickInDialog("确定");
			TestServer.idleUntil(() -> o.get("OrderState").getAsInt() == 1014);
			assertEquals(1014, o.get("OrderState").getAsInt());
		} finally {
			// Removing the row in finally keeps this order out of later tests even when an
			// assertion fails.
			s.table("orders").remove(o);
		}
	}

	/** Taps the timer button of the first of today's orders once it reads text. */
	private static void tapTimer(ListView today, String text) {
		// Waits for both the adapter and the label, since the label switches between 签到 and 签退
		// only after the server answers.
		TestServer.idleUntil(() -> today.getAdapter() != null && text.equals(timer(today).getText().toString()));
		timer(today).performClick();
		// Runs the main looper so the confirmation dialog that the click opens is showing before
		// BookingHelper.clickInDialog looks for it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static TextView timer(ListView today) {
		// Builds a new view for row 0 on each call, so its text reflects the adapter's current
		// data rather than a view made earlier.
		return (TextView) today.getAdapter().getView(0, null, today).findViewById(R.id.btn_timer);
	}

	static TextView find(ViewGroup g, String text) {
		// Depth-first search through nested groups that returns the first TextView whose text
		// equals the argument. It returns null when there is none, so a missing label shows up as
		// a NullPointerException in the caller.
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
				return (TextView) v;
			if (v instanceof ViewGroup) {
				TextView t = find((ViewGroup) v, text);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
