/*
 * Covers three flows, each against the stub back-end. A shop order's "select coach" button opens a
 * coach list filtered by car type and level, and picking a coach leads to booking. The fast-class
 * progress opened from the home tab lists the student's steps. On the payment test screen, Alipay
 * fails or succeeds depending on the test status set on PayTask. After each test, that status is
 * cleared and the app is settled.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.obnezo.client.train.Model.CoachBean;
import com.obnezo.client.train.Model.ShopOrderBean;

/** Shop orders and picking a coach for one, the fast-class progress, and the payment test screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopOrderActivityTest {

	@After
	public void unpaid() {
		// Clearing the status makes later payments fail again, as in the first half of the payment
		// test.
		PayTask.setTestResultStatus(null);
		AppStart.settle();
	}

	@Test
	public void aShopOrderGetsACoachOfItsCarTypeAndLevel() {
		// Signs in through a fresh app start with the enrolled seed student, whose orders the list
		// loads.
		Student.signIn();
		// as the user centre's 商城订单 opens it
		ShopOrderActivity orders = Robolectric.buildActivity(ShopOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopOrderActivity.class)).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.list_coachinfo);
		TestServer.idleUntil(() -> list.getCount() > 0);
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("20160310001", ((TextView) row.findViewById(R.id.txt_ordercode)).getText().toString());
		row.findViewById(R.id.btn_selectCoach).performClick();
		// The coach picker is only recorded as a start; it is built separately below from the same
		// intent.
		Intent pick = shadowOf(orders).getNextStartedActivity();
		// The order passed on carries an "s_" prefix that the row's order code does not show.
		assertEquals("s_20160310001", ((ShopOrderBean) pick.getSerializableExtra("ShopOrder")).getOrderCode());

		ReserveCoachActivity2 coaches = Robolectric.buildActivity(ReserveCoachActivity2.class, pick).setup().get();
		ListView coachList = (ListView) coaches.findViewById(R.id.list_coach);
		TestServer.idleUntil(() -> coachList.getCount() > 0);
		// C1 coaches of level 3 or above: 林教练 (level 2) and 黄教练 (C2) are left out
		assertEquals(1, coachList.getCount());
		// Passing a null view with position 0 and id 0 is enough to run the list's item-click
		// listener.
		coachList.performItemClick(null, 0, 0);
		Intent booking = shadowOf(coaches).getNextStartedActivity();
		assertEquals(ReserveCoachActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals("陈教练", ((CoachBean) booking.getSerializableExtra("coach")).getName());
	}

	@Test
	public void fastClassProgressShowsTheStudentsSteps() {
		// the seed student 13800000001 is in class VP1 of company 1, whose home tab shows 快班
		Student.signIn();
		// HomeFragmentTest.opens returns the intent started by the main frame's fast-class button.
		Intent intent = HomeFragmentTest.opens(AppStart.mainFrame(), R.id.lin_btn_carlog_jd);
		FastClassInfo info = Robolectric.buildActivity(FastClassInfo.class, intent).setup().get();
		ListView list = (ListView) info.findViewById(R.id.vp1_listView);
		// The seed student has three steps in class VP1.
		TestServer.idleUntil(() -> list.getCount() == 3);
		TextView heading = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_vp1_time);
		// Each row's heading puts the step's date and its name on two lines.
		assertEquals("2016-03-01\n报名", heading.getText().toString());
	}

	@Test
	public void theTestScreensAlipayPaysOnlyWhenTheTestSaysSo() {
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		// With no test status set, the payment reports failure.
		test.findViewById(R.id.btn_alipay).performClick();
		TestServer.idleUntil(() -> Student.toast() != null);
		assertEquals("支付失败", Student.toast());
		// The toast is reset so the next wait does not end on the earlier failure toast.
		ShadowToast.reset();
		// Status "9000" makes the next payment report success.
		PayTask.setTestResultStatus("9000");
		test.findViewById(R.id.btn_alipay).performClick();
		TestServer.idleUntil(() -> Student.toast() != null);
		assertEquals("支付成功!", Student.toast());
	}
}
