/*
 * Robolectric tests of registration reached from the login screen, which itself is opened over a
 * main frame. open follows the "注册新用户" link with request code 1008 and waits until the township
 * spinner has a selection, since that list arrives from the server. A new mobile with a correct
 * code and matching passwords creates a server account and signs in as a visitor. It also makes
 * the login screen close when the result comes back. Mismatched passwords are refused locally and
 * a wrong code by the server, and neither signs anybody in.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.obnezo.client.train.Model.UserLoginBean;
import com.obnezo.client.train.Service.UserLoginService;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserRegisterActivityTest {
	private StubServer server;
	/**
	 * Kept so the success test can deliver the registration result back to the login screen that
	 * opened it.
	 */
	private UserLoginActivity login;

	@Before
	public void fresh() {
		AppStart.fresh();
		server = TestServer.start();
	}

	@After
	public void settle() {
		AppStart.settle();
	}

	/** From the main frame's login screen, its "注册新用户" link; the township list has arrived. */
	private UserRegisterActivity open() {
		// The main frame is started first because registration returns to its tab 0.
		AppStart.mainFrame();
		login = UserLoginActivityTest.open();
		login.findViewById(R.id.btnRegister).performClick();
		IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(1008, next.requestCode);
		UserRegisterActivity a = Robolectric.buildActivity(UserRegisterActivity.class, next.intent).setup().get();
		// Waiting here makes sure every caller gets a form whose area selection is already filled.
		TestServer.idleUntil(() -> ((android.widget.Spinner) a.findViewById(R.id.spr_areaOrganName)).getSelectedItem() != null);
		return a;
	}

	private void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private String sendCode(UserRegisterActivity a, String mobile) {
		type(a, R.id.edtLoginPhone, mobile);
		return SmsInbox.codeFor(mobile, () -> {
			a.findViewById(R.id.btnCode).performClick();
			TestServer.idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		});
	}

	@Test
	public void aNewUserRegistersWithTheSmsCodeAndIsSignedIn() {
		UserRegisterActivity a = open();
		String code = sendCode(a, "13800000031");
		type(a, R.id.edtCode, code);
		type(a, R.id.edtLoginPwd, "abc123");
		type(a, R.id.edtLoginTwoPwd, "abc123");
		a.findViewById(R.id.btnRegister).performClick();
		TestServer.idleUntil(a::isFinishing);
		assertEquals("欢迎用户13800000031", ShadowToast.getTextOfLatestToast());
		UserLoginBean u = new UserLoginService().getCurrentUser();
		assertEquals("13800000031", u.getMobile());
		assertEquals(2, u.getDataFlag());
		JsonObject account = null;
		// Scans every users row; the last row with this mobile wins.
		for (com.google.gson.JsonElement e : server.table("users"))
			if ("13800000031".equals(e.getAsJsonObject().get("Mobile").getAsString()))
				account = e.getAsJsonObject();
		// The new account holds the password typed in the form.
		assertEquals("abc123", account.get("pwd").getAsString());
		assertEquals(0, MainFrameActivity.viewPager.getCurrentItem());
		// the login screen that opened it closes too
		shadowOf(login).receiveResult(new Intent(RuntimeEnvironment.getApplication(), UserRegisterActivity.class), Activity.RESULT_CANCELED, null);
		assertEquals(true, login.isFinishing());
	}

	@Test
	public void mismatchedPasswordsOrAWrongCodeRegisterNobody() {
		UserRegisterActivity a = open();
		String code = sendCode(a, "13800000032");
		type(a, R.id.edtCode, code);
		type(a, R.id.edtLoginPwd, "abc123");
		type(a, R.id.edtLoginTwoPwd, "abc124");
		a.findViewById(R.id.btnRegister).performClick();
		// Mismatched passwords are refused without a request.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(a, R.id.edtLoginTwoPwd, "abc123");
		// Picks a six-digit code that is guaranteed to differ from the one sent.
		type(a, R.id.edtCode, code.equals("000000") ? "111111" : "000000");
		a.findViewById(R.id.btnRegister).performClick();
		TestServer.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertNull(new UserLoginService().getCurrentUser());
	}
}
