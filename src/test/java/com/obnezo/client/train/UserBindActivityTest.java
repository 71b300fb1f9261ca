/*
 * Robolectric tests for the screen that binds a third-party openid to an existing account, run
 * against a stub server. The happy path adds an account, captures the SMS code sent while the code
 * button is clicked, binds, and then finds the openid in the server's "binds" table. The failure
 * path shows that an empty code is refused on the spot. It also shows that a code for a mobile
 * with no account is refused by the server, leaving the screen open and nothing bound.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonElement;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserBindActivityTest {
	/**
	 * JUnit creates a new instance for each test method, so this initializer calls
	 * TestServer.start() once per test.
	 */
	private StubServer server = TestServer.start();

	/** As UserLoginActivity.BindOpenId starts it for an openid that has no account. */
	private UserBindActivity open(String openid, String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserBindActivity.class);
		intent.putExtra("openid", openid);
		intent.putExtra("appType", type);
		return Robolectric.buildActivity(UserBindActivity.class, intent).setup().get();
	}

	/**
	 * Linear scan of the server's "binds" rows that compares each row's openid string; an empty
	 * table gives false.
	 */
	private boolean bound(String openid) {
		for (JsonElement b : server.table("binds"))
			if (b.getAsJsonObject().get("openid").getAsString().equals(openid))
				return true;
		return false;
	}

	@Test
	public void qqOpenidIsBoundToTheAccountOfTheMobile() {
		SmsInbox.addAccount(server, "13800000031", "pass11");
		final UserBindActivity a = open("QQ-OPENID-1", "1");
		// appType "1" must produce the QQ wording in the header.
		assertEquals("请绑定您的QQ账号到手机号", ((TextView) a.findViewById(R.id.txt_bindType)).getText().toString());
		((EditText) a.findViewById(R.id.edtLoginPhone)).setText("13800000031");
		// The lambda returns only after the "发送成功" toast appears, so the send request has been
		// answered before codeFor hands back the code it captured for this mobile.
		String code = SmsInbox.codeFor("13800000031", () -> {
			a.findViewById(R.id.btnCode).performClick();
			TestServer.idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		});
		((EditText) a.findViewById(R.id.edtCode)).setText(code);
		a.findViewById(R.id.btnBind).performClick();
		// A successful bind finishes the screen, so waiting for isFinishing also waits for the
		// server reply.
		TestServer.idleUntil(a::isFinishing);
		assertEquals("绑定成功,请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(bound("QQ-OPENID-1"));
	}

	@Test
	public void anEmptyCodeOrAnUnknownMobileBindsNothing() {
		UserBindActivity a = open("WX-OPENID-2", "2");
		((EditText) a.findViewById(R.id.edtLoginPhone)).setText("13800000032");
		// No code has been typed, and the toast is checked without idling, so this check runs
		// before any request.
		a.findViewById(R.id.btnBind).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edtCode)).setText("123456");
		a.findViewById(R.id.btnBind).performClick();
		// 13800000032 was never added as an account, so the server answers 帐号不存在 even though a
		// code was given.
		TestServer.idleUntil(() -> "帐号不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("帐号不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertFalse(bound("WX-OPENID-2"));
	}
}
