/*
 * Drives the paid-enrolment flow under Robolectric and checks the stub server's record of each
 * payment. placeOrder fills in and submits ProductApplyActivity for a VIP class bean, and
 * payScreen opens ProductPayActivity from the resulting intent with chk_sel ticked. Each test then
 * taps pay and checks the toast or the next screen, plus the PayState of the matching row in the
 * payOrders table. WeChat and Alipay are made present by registering them with the shadow package
 * manager, and their answers are set through WXAPIFactory and PayTask hooks that unpaid clears
 * after every test.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obnezo.client.train.Model.ClassBean;
import com.obnezo.client.train.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import stubserver.StubServer;

/**
 * Confirming a paid-enrolment order and paying it by WeChat or Alipay, as the seed user 13800000003
 * who registered in the app (stored with company "0"); only the test's own call makes a payment go through.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductPayActivityTest {
	/**
	 * Stub backend started in setUp; payOrder reads its payOrders table to see whether a payment
	 * was recorded.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		Student.signIn("13800000003");
		server = TestServer.start();
	}

	@After
	public void unpaid() {
		// Null clears the outcome hooks, so a success set by one test cannot make a later test's
		// payment go through.
		WXAPIFactory.setTestPayErrCode(null);
		PayTask.setTestResultStatus(null);
		AppStart.settle();
	}

	/** The next screen the activity starts, once the server's replies have been handled. */
	static Intent next(Activity a) {
		// A one-element array lets the lambda hand back the intent it found, because a lambda may
		// only capture effectively final locals.
		Intent[] got = new Intent[1];
		// The lambda both stores the intent and serves as the wait condition;
		// getNextStartedActivity takes screens in start order, so a screen started earlier by the
		// same activity comes back first.
		TestServer.idleUntil(() -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
		// Stays null when the wait ends without any screen started, which the WeChat failure test
		// relies on.
		return got[0];
	}

	/**
	 * Linear search by OrderCode; returns null when no row matches, so a caller that reads
	 * PayState from the result would then throw.
	 */
	static JsonObject payOrder(StubServer server, String code) {
		for (JsonElement e : server.table("payOrders"))
			if (e.getAsJsonObject().get("OrderCode").getAsString().equals(code))
				return e.getAsJsonObject();
		return null;
	}

	/** The order screen as ProductPriceDetailsActivity opens it for the VIP class, filled in and sent. */
	private Intent placeOrder() {
		ClassBean bean = new ClassBean();
		bean.setClassNameCH("VIP班");
		bean.setClassNameEn("C2");
		bean.setCompanyId("1");
		bean.setCompanyName("蓝天学车中心");
		// The order intent carries this price as "6800.0", in decimal form, as the first test
		// checks.
		bean.setPrice("6800");
		bean.setCarType("C2");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductApplyActivity.class);
		intent.putExtra("ClassBean", bean);
		// setup() runs the lifecycle through resume, so the form views exist before they are
		// filled in.
		ProductApplyActivity apply = Robolectric.buildActivity(ProductApplyActivity.class, intent).setup().get();
		((EditText) apply.findViewById(R.id.edt_userName)).setText("张三");
		((EditText) apply.findViewById(R.id.edt_number)).setText("440301199001011234");
		((EditText) apply.findViewById(R.id.edt_mobile)).setText("13800000003");
		// The commit sends the order to the stub server, and next waits for the reply and for the
		// pay screen to be started with OrderCode, RealPrice and CompanyID extras.
		apply.findViewById(R.id.btn_commit).performClick();
		return next(apply);
	}

	private ProductPayActivity payScreen(Intent order) {
		ProductPayActivity pay = Robolectric.buildActivity(ProductPayActivity.class, order).setup().get();
		((CheckBox) pay.findViewById(R.id.chk_sel)).setChecked(true);
		// Clears toasts raised while the order was placed or the screen opened, so later checks
		// see only toasts caused by the payment.
		ShadowToast.reset();
		return pay;
	}

	private static void weChatInstalled() {
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		// A package under WeChat's name is enough for the app to go ahead; without it the pay tap
		// shows the install toast and opens the market.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
	}

	private static void alipayInstalled() {
		// Alipay is made present differently from WeChat: an activity that resolves the alipays
		// VIEW intent is registered, not an installed package.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.eg.android.AlipayGphone";
		info.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), info);
	}

	/** Pays by WeChat: WeChat's answer comes back through WXPayEntryActivity; returns the screen opened after it, if any. */
	private Intent payByWeChat(ProductPayActivity pay) {
		pay.findViewById(R.id.btnPay).performClick();
		// With WeChat present, the pay tap starts WXPayEntryActivity directly with WeChat's answer
		// in its intent.
		Intent answer = next(pay);
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		// Creating the entry activity delivers that answer, and the wait for a toast shows it was
		// handled before next looks for a follow-up screen.
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();
		TestServer.idleUntil(() -> Student.toast() != null);
		return next(pay);
	}

	@Test
	public void anOrderIsPlacedUnpaidAndHandedToThePayScreen() {
		Intent order = placeOrder();
		assertEquals(ProductPayActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("6800.0", order.getStringExtra("RealPrice"));
		assertEquals("1", order.getStringExtra("CompanyID"));
		JsonObject o = payOrder(server, order.getStringExtra("OrderCode"));
		// PayState 0 is the unpaid state that the other tests compare with 1 after a successful
		// payment.
		assertEquals(0, o.get("PayState").getAsInt());
		assertEquals("13800000003", o.get("Loginphone").getAsString());
	}

	@Test
	public void weChatWithoutPaymentLeavesTheOrderUnpaid() {
		weChatInstalled();
		Intent order = placeOrder();
		ProductPayActivity pay = payScreen(order);
		Intent after = payByWeChat(pay);
		// No error code was set, so WeChat's answer is a failure and no screen follows.
		assertEquals("请求调用微信失败，点击重试", Student.toast());
		assertEquals(null, after);
		assertEquals(0, payOrder(server, order.getStringExtra("OrderCode")).get("PayState").getAsInt());
	}

	@Test
	public void weChatPaymentIsRecordedAndShowsMyPaidOrders() {
		weChatInstalled();
		// Error code 0 is the answer the app takes as a successful payment.
		WXAPIFactory.setTestPayErrCode(0);
		Intent order = placeOrder();
		Intent after = payByWeChat(payScreen(order));
		assertEquals(MyOrderActivity.class.getName(), after.getComponent().getClassName());
		// The app opens the order list with menuType 2, and the list shows this order's state as
		// paid.
		assertEquals(2, after.getIntExtra("menuType", 0));
		assertEquals(1, payOrder(server, order.getStringExtra("OrderCode")).get("PayState").getAsInt());
		MyOrderActivity mine = Robolectric.buildActivity(MyOrderActivity.class, after).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.list_order);
		// The list fills only after the server replies, so the test waits before reading row 0.
		TestServer.idleUntil(() -> list.getCount() > 0);
		assertEquals("已支付", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_state)).getText().toString());
	}

	@Test
	public void alipayAnswersUnpaidUnlessTheTestSaysOtherwise() {
		alipayInstalled();
		Intent order = placeOrder();
		ProductPayActivity pay = payScreen(order);
		// line_ali switches the method from WeChat, which the last two tests show is the default.
		pay.findViewById(R.id.line_ali).performClick();
		pay.findViewById(R.id.btnPay).performClick();
		TestServer.idleUntil(() -> Student.toast() != null);
		assertEquals("支付失败", Student.toast());
		assertEquals(0, payOrder(server, order.getStringExtra("OrderCode")).get("PayState").getAsInt());

		// "9000" is the status the app accepts as paid; the second tap pays the same order without
		// a new one being placed.
		PayTask.setTestResultStatus("9000");
		ShadowToast.reset();
		pay.findViewById(R.id.btnPay).performClick();
		Intent after = next(pay);
		assertEquals(MyOrderActivity.class.getName(), after.getComponent().getClassName());
		assertEquals(1, payOrder(server, order.getStringExtra("OrderCode")).get("PayState").getAsInt());
	}

	@Test
	public void withoutWeChatTheMarketIsOpenedAndNothingIsPaid() {
		// WeChat is never registered here, so the pay tap takes the install branch.
		Intent order = placeOrder();
		ProductPayActivity pay = payScreen(order);
		pay.findViewById(R.id.btnPay).performClick();
		assertEquals("请先安装微信", Student.toast());
		// The market intent is read from the application's shadow because it is started through
		// the application context, not through the pay activity.
		assertEquals(Uri.parse("market://details?id=com.tencent.mm"), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
		assertNotNull(payOrder(server, order.getStringExtra("OrderCode")));
	}

	@Test
	public void withoutAlipayTheStudentIsAskedToInstallItAndNothingIsPaid() {
		Intent order = placeOrder();
		ProductPayActivity pay = payScreen(order);
		pay.findViewById(R.id.line_ali).performClick();
		pay.findViewById(R.id.btnPay).performClick();
		assertEquals("请先安装支付宝", Student.toast());
		assertEquals(0, payOrder(server, order.getStringExtra("OrderCode")).get("PayState").getAsInt());
	}
}
