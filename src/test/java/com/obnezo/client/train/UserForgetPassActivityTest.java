/*
 * Robolectric tests of the forgotten-password screen against the stub server. sendCode types the
 * mobile and captures the SMS code sent when the code button is clicked, waiting for the "发送成功"
 * toast. A correct code with matching passwords sets the new password on the server row and
 * finishes the screen. A wrong code is refused by the server, mismatched passwords are refused
 * locally, and an invalid mobile gets no code.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserForgetPassActivityTest {
	/**
	 * Started in the field initializer, so the server is started again for each test instance
	 * JUnit creates.
	 */
	private StubServer server = TestServer.start();

	private UserForgetPassActivity open() {
		ActivityController<UserForgetPassActivity> c = Robolectric.buildActivity(UserForgetPassActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserForgetPassActivity.class)).setup();
		return c.get();
	}

	private void type(UserForgetPassActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private String sendCode(final UserForgetPassActivity a, final String mobile) {
		type(a, R.id.edtLoginPhone, mobile);
		return SmsInbox.codeFor(mobile, () -> {
			a.findViewById(R.id.btnCode).performClick();
			TestServer.idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		});
	}

	@Test
	public void newPasswordIsSetWithTheSmsCode() {
		JsonObject u = SmsInbox.addAccount(server, "13800000011", "old111");
		UserForgetPassActivity a = open();
		String code = sendCode(a, "13800000011");
		type(a, R.id.edtCode, code);
		type(a, R.id.edtPassword, "new222");
		type(a, R.id.edtTwoPwd, "new222");
		// With all fields filled the commit button must be visible for the click to mean anything.
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnCommit).getVisibility());
		a.findViewById(R.id.btnCommit).performClick();
		TestServer.idleUntil(a::isFinishing);
		assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals("new222", u.get("pwd").getAsString());
	}

	@Test
	public void wrongCodeOrMismatchedPasswordsChangeNothing() {
		JsonObject u = SmsInbox.addAccount(server, "13800000012", "old111");
		UserForgetPassActivity a = open();
		String code = sendCode(a, "13800000012");
		// Picks a six-digit code that is guaranteed to differ from the one actually sent.
		type(a, R.id.edtCode, code.equals("000000") ? "111111" : "000000");
		type(a, R.id.edtPassword, "new222");
		type(a, R.id.edtTwoPwd, "new222");
		a.findViewById(R.id.btnCommit).performClick();
		TestServer.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		type(a, R.id.edtCode, code);
		type(a, R.id.edtTwoPwd, "new333");
		a.findViewById(R.id.btnCommit).performClick();
		// With the right code but different confirmation, the toast comes without idling, so the
		// mismatch is caught before any request.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// Neither attempt changed the stored password.
		assertEquals("old111", u.get("pwd").getAsString());
	}

	@Test
	public void aBadMobileGetsNoCode() {
		UserForgetPassActivity a = open();
		type(a, R.id.edtLoginPhone, "12345678901");
		// Confirms the button is shown, so the refusal comes from the mobile check and not from a
		// hidden button.
		assertTrue(a.findViewById(R.id.btnCode).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.btnCode).performClick();
		assertEquals("手机号码不合法", ShadowToast.getTextOfLatestToast());
	}
}
