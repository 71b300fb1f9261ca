/*
 * Robolectric tests of the change-mobile screen against the stub server. open builds the screen,
 * then stores a signed-in visitor with the given mobile through UserLoginService. A code sent to
 * the old number lets the commit update both the server row and the stored user. The same number
 * is refused before any code is sent, and a wrong code is refused by the server.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.obnezo.client.train.Model.UserLoginBean;
import com.obnezo.client.train.Service.UserLoginService;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserPhoneActivityTest {
	private StubServer server = TestServer.start();

	private UserPhoneActivity open(String mobile) {
		// The user is stored only after the activity is set up; the commit later reads it, and its
		// mobile is expected to be replaced.
		UserPhoneActivity a = Robolectric.buildActivity(UserPhoneActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserPhoneActivity.class)).setup().get();
		UserLoginBean user = new UserLoginBean();
		user.setMobile(mobile);
		user.setCompany("1");
		user.setDataFlag(2);
		new UserLoginService().addUser(user);
		return a;
	}

	private void type(UserPhoneActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void phoneChangesWithTheCodeSentToTheOldNumber() {
		JsonObject u = SmsInbox.addAccount(server, "13800000021", "pass11");
		final UserPhoneActivity a = open("13800000021");
		type(a, R.id.edtOldPhone, "13800000021");
		type(a, R.id.edtLoginPhone, "13800000022");
		// The code is captured for the old number, which is where this screen sends it.
		String code = SmsInbox.codeFor("13800000021", () -> {
			a.findViewById(R.id.btnCode).performClick();
			TestServer.idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		});
		type(a, R.id.edtCode, code);
		a.findViewById(R.id.btnCommit).performClick();
		TestServer.idleUntil(a::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13800000022", u.get("Mobile").getAsString());
		assertEquals("13800000022", new UserLoginService().getCurrentUser().getMobile());
	}

	@Test
	public void theSameNumberOrAWrongCodeIsRefused() {
		JsonObject u = SmsInbox.addAccount(server, "13800000023", "pass11");
		UserPhoneActivity a = open("13800000023");
		type(a, R.id.edtOldPhone, "13800000023");
		type(a, R.id.edtLoginPhone, "13800000023");
		a.findViewById(R.id.btnCode).performClick();
		// Identical old and new numbers are refused at once, so no code is sent and no idling is
		// needed.
		assertEquals("新手机号不能与原手机号一样", ShadowToast.getTextOfLatestToast());

		type(a, R.id.edtLoginPhone, "13800000024");
		// No code was requested for this account in this test, so 999999 cannot match one.
		type(a, R.id.edtCode, "999999");
		a.findViewById(R.id.btnCommit).performClick();
		TestServer.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// The server row keeps the old mobile after the refusal.
		assertEquals("13800000023", u.get("Mobile").getAsString());
	}
}
