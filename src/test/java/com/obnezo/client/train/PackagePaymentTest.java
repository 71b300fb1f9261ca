/*
 * Runs the package and payment screens against the stub server and checks the server rows they
 * change. setUp() signs the student in, starts the server and deep-copies the boughtPackages and
 * orders tables. unpaid() puts those copies back, resets the WeChat test error code and settles
 * the app, so each test starts from the same data. mine() and payState() read live server rows, so
 * a test can hold a package row and later see the screens' edits on it. weChatAnswers() plays the
 * WeChat round trip: the pay click, the answer handed to WXPayEntryActivity, and the screen opened
 * after it.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obnezo.client.train.Model.ExamGoodsBean;
import com.obnezo.client.train.Model.ReseverOrderBean;
import com.obnezo.client.train.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import stubserver.StubServer;

/**
 * My packages, paying for one, and paying a reservation's hours from a package or by WeChat, as the
 * remote seed student 13800000002, whose packages the server holds: 1 (paid, 6 hours left) and 2 (unpaid).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PackagePaymentTest {
	private StubServer server;
	/** The tables the tests change, as they were before. */
	private JsonArray packages, orders;

	@Before
	public void setUp() {
		Student.signIn("13800000002");
		server = TestServer.start();
		// Deep copies, so that changes made through the live rows during a test cannot reach the
		// saved state.
		packages = server.table("boughtPackages").deepCopy();
		orders = server.table("orders").deepCopy();
	}

	@After
	public void unpaid() {
		// With no code set, the answer reads as a failure, which the unpaid tests rely on; null
		// restores that state.
		WXAPIFactory.setTestPayErrCode(null);
		// JsonObject.add replaces the table of the same name, which restores rows the test
		// removed, added or edited.
		server.data.add("boughtPackages", packages);
		server.data.add("orders", orders);
		AppStart.settle();
	}

	/** The student's package of that class on the server. */
	private JsonObject mine(int classId) {
		// Returns the live row, not a copy, and the first match wins. Returns null when the
		// student has no package of that class.
		for (JsonElement e : server.table("boughtPackages"))
			if (e.getAsJsonObject().get("Phone").getAsString().equals("13800000002") && e.getAsJsonObject().get("ClassId").getAsInt() == classId)
				return e.getAsJsonObject();
		return null;
	}

	/** An unpaid reservation, as ReseverOrderPJListActivity hands it on. */
	private ReseverOrderBean reservation(String code, int hours) {
		JsonObject o = new JsonObject();
		o.addProperty("OrderCode", code);
		// PayState 0 is unpaid; the payments checked below move it to 2.
		o.addProperty("PayState", 0);
		server.table("orders").add(o);
		ReseverOrderBean bean = new ReseverOrderBean();
		bean.setOrderCode(code);
		bean.setDuration(hours);
		// The total is 80 per hour, so 3 hours make 240.
		bean.setTotal(hours * 80);
		return bean;
	}

	private int payState(String code) {
		for (JsonElement e : server.table("orders"))
			if (e.getAsJsonObject().get("OrderCode").getAsString().equals(code))
				return e.getAsJsonObject().get("PayState").getAsInt();
		// -1 when no order has that code.
		return -1;
	}

	/** WeChat answers the pay screen's order; returns the screen opened after the answer is handled. */
	private static Intent weChatAnswers(android.app.Activity pay) {
		// Toasts are cleared so that the toast read afterwards comes from this payment.
		ShadowToast.reset();
		pay.findViewById(R.id.btnPay).performClick();
		// The first screen the pay click starts is taken as WeChat's answer and fed to
		// WXPayEntryActivity, which handles it. The next started screen is where the payment
		// leads.
		Intent answer = ProductPayActivityTest.next(pay);
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();
		return ProductPayActivityTest.next(pay);
	}

	private static void layout() {
		// Drains the main looper so the list lays out its rows before getChildAt is used.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void myPackagesShowHoursLeftOrTheBuyButtonWhichOpensThePayScreen() {
		MyComboListActivity combos = Robolectric.buildActivity(MyComboListActivity.class,
				HomeFragmentTest.opens(AppStart.userCentre(), R.id.lin_combo)).setup().get();
		ListView list = (ListView) combos.findViewById(R.id.listView);
		TestServer.idleUntil(() -> list.getCount() == 2);
		View paid = list.getAdapter().getView(0, null, list);
		// Package 1 is paid and shows its 6 hours left with the buttons hidden. Package 2 is
		// unpaid and shows its price instead.
		assertEquals("6个学时", ((TextView) paid.findViewById(R.id.txtPrice)).getText().toString());
		assertEquals(View.GONE, paid.findViewById(R.id.linButton).getVisibility());
		View unpaid = list.getAdapter().getView(1, null, list);
		assertEquals("￥600.0", ((TextView) unpaid.findViewById(R.id.txtPrice)).getText().toString());
		unpaid.findViewById(R.id.btnBuy).performClick();
		Intent pay = shadowOf(combos).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// The buy button passes the unpaid package as Goods, id 2.
		assertEquals(2, ((ExamGoodsBean) pay.getSerializableExtra("Goods")).getId());
	}

	@Test
	public void cancellingAnUnpaidPackageTakesItOffTheServerAndTheList() {
		// another student's package of the same class stays
		JsonObject other = mine(2).deepCopy();
		other.addProperty("Phone", "13800000001");
		server.table("boughtPackages").add(other);
		// Taken after the copy is added; mine() still returns this student's row because it
		// matches on phone.
		JsonObject mine = mine(2);
		MyComboListActivity combos = Robolectric.buildActivity(MyComboListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyComboListActivity.class)).setup().get();
		ListView list = (ListView) combos.findViewById(R.id.listView);
		TestServer.idleUntil(() -> list.getCount() == 2);
		list.getAdapter().getView(1, null, list).findViewById(R.id.btnCancel).performClick();
		BookingHelper.clickInDialog("确定");
		// The screen finishes and starts a new list, whose intent is replayed below to see the
		// reloaded list.
		TestServer.idleUntil(combos::isFinishing);
		assertEquals("取消成功", Student.toast());
		assertFalse(server.table("boughtPackages").contains(mine));
		assertTrue(server.table("boughtPackages").contains(other));
		Intent again = shadowOf(combos).getNextStartedActivity();
		MyComboListActivity after = Robolectric.buildActivity(MyComboListActivity.class, again).setup().get();
		ListView left = (ListView) after.findViewById(R.id.listView);
		TestServer.idleUntil(() -> left.getCount() == 1);
		// Only package 1 remains.
		assertEquals("科目二10学时套餐", ((TextView) left.getAdapter().getView(0, null, left).findViewById(R.id.txtTitle)).getText().toString());
	}

	/**
	 * Builds the pay screen for a package of the given class and plays the WeChat round trip,
	 * returning the screen opened afterwards.
	 */
	private Intent payPackage(int classId) {
		ExamGoodsBean goods = new ExamGoodsBean();
		goods.setId(classId);
		goods.setName("套餐" + classId);
		goods.setPrice(500);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
		intent.putExtra("Goods", goods);
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		return weChatAnswers(pay);
	}

	@Test
	public void anUnpaidWeChatAnswerLeavesThePackageUnpaid() {
		JsonObject p = mine(2);
		Intent after = payPackage(2);
		assertEquals("支付失败", Student.toast());
		assertEquals(MyComboListActivity.class.getName(), after.getComponent().getClassName());
		// pay_type stays 0, unpaid; the paid test below sees 1.
		assertEquals(0, p.get("pay_type").getAsInt());
	}

	@Test
	public void aPaidWeChatAnswerMarksThePackagePaid() {
		JsonObject p = mine(2);
		// Code 0 makes the answer a success.
		WXAPIFactory.setTestPayErrCode(0);
		Intent after = payPackage(2);
		assertEquals("支付成功", Student.toast());
		assertEquals(MyComboListActivity.class.getName(), after.getComponent().getClassName());
		assertEquals(1, p.get("pay_type").getAsInt());
	}

	@Test
	public void aPackageWithEnoughHoursCoversTheReservation() {
		JsonObject p = mine(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySelectComboActivity.class);
		intent.putExtra("ReseverBean", reservation("YY6401", 2));
		PaySelectComboActivity select = Robolectric.buildActivity(PaySelectComboActivity.class, intent).setup().get();
		ListView list = (ListView) select.findViewById(R.id.listView);
		// One row is listed out of the student's two packages.
		TestServer.idleUntil(() -> list.getCount() == 1);
		layout();
		radio((ViewGroup) list.getChildAt(0)).performClick();
		select.findViewById(R.id.btnPay).performClick();
		TestServer.idleUntil(select::isFinishing);
		assertEquals("支付成功", Student.toast());
		// The 6 hours left minus the reservation's 2 give 4, and the order moves to PayState 2.
		assertEquals(4, p.get("reInhours").getAsInt());
		assertEquals(2, payState("YY6401"));
	}

	/**
	 * Depth-first search for the first RadioButton in child order; returns null when the row has
	 * none.
	 */
	private static RadioButton radio(ViewGroup row) {
		for (int i = 0; i < row.getChildCount(); i++) {
			View v = row.getChildAt(i);
			if (v instanceof RadioButton)
				return (RadioButton) v;
			if (v instanceof ViewGroup && radio((ViewGroup) v) != null)
				return radio((ViewGroup) v);
		}
		return null;
	}

	@Test
	public void hoursAPackageLacksArePaidByWeChatAndThePackageIsUsedUp() {
		JsonObject p = mine(1);
		// Leaves 1 hour against a 3-hour reservation: the 2 hours short, at 80 each, give the
		// 160.0 shown below.
		p.addProperty("reInhours", 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySelectComboActivity.class);
		intent.putExtra("ReseverBean", reservation("YY6501", 3));
		PaySelectComboActivity select = Robolectric.buildActivity(PaySelectComboActivity.class, intent).setup().get();
		ListView list = (ListView) select.findViewById(R.id.listView);
		TestServer.idleUntil(() -> list.getCount() == 1);
		layout();
		radio((ViewGroup) list.getChildAt(0)).performClick();
		assertEquals("您当前选择的套餐剩余学时不足，您还需另支付2学时的费用160.0元", Student.text(select, R.id.txtMoney));
		select.findViewById(R.id.btnPay).performClick();
		// A package that is short of hours sends the payment on to PayInHoursActivity instead of
		// finishing.
		Intent hours = shadowOf(select).getNextStartedActivity();
		assertEquals(PayInHoursActivity.class.getName(), hours.getComponent().getClassName());

		PayInHoursActivity unpaid = Robolectric.buildActivity(PayInHoursActivity.class, hours).setup().get();
		assertEquals(MyComboListActivity.class.getName(), weChatAnswers(unpaid).getComponent().getClassName());
		assertEquals("支付失败", Student.toast());
		// The failed answer leaves both the package's one hour and the order's unpaid state as
		// they were.
		assertEquals(1, p.get("reInhours").getAsInt());
		assertEquals(0, payState("YY6501"));
	}

	@Test
	public void paidHoursUseUpThePackageAndMarkTheReservation() {
		JsonObject p = mine(1);
		p.addProperty("reInhours", 1);
		ReseverOrderBean bean = reservation("YY6601", 3);
		bean.setRemark("1");
		bean.setStartNum(2);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayInHoursActivity.class);
		intent.putExtra("ReseverBean", bean);
		WXAPIFactory.setTestPayErrCode(0);
		PayInHoursActivity pay = Robolectric.buildActivity(PayInHoursActivity.class, intent).setup().get();
		// After a paid answer, the app goes to the reservation list instead of the package list.
		assertEquals(ReseverOrderPJListActivity.class.getName(), weChatAnswers(pay).getComponent().getClassName());
		assertEquals("支付成功", Student.toast());
		// The package's last hour is used up, from 1 to 0, and the order is marked paid with state
		// 2.
		assertEquals(0, p.get("reInhours").getAsInt());
		assertEquals(2, payState("YY6601"));
	}
}
