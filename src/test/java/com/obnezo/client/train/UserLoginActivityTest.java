/*
 * Robolectric tests of the password login screen, each on a freshly reset app. The static open and
 * signIn helpers are shared with other tests that need a login screen. An enrolled student's login
 * finishes with result 80011 and stores the user, the company and login name in "TraingConfig",
 * and the timer library's user. A login without a student record signs in as a visitor with
 * dataFlag 2. A wrong password and the uninstalled QQ and WeChat paths leave nobody signed in.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.galtenix.cocah.library.TimerConfig;
import com.obnezo.client.train.Model.UserLoginBean;
import com.obnezo.client.train.Service.UserLoginService;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

	@Before
	public void fresh() {
		AppStart.fresh();
	}

	@After
	public void settle() {
		AppStart.settle();
	}

	/** As the user centre, the home tab and the main frame start it (for a result). */
	static UserLoginActivity open() {
		return Robolectric.buildActivity(UserLoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class)).setup().get();
	}

	/**
	 * Fills both fields before clicking, so the button state that depends on field length has been
	 * updated by the time of the click.
	 */
	static void signIn(UserLoginActivity a, String name, String pwd) {
		((EditText) a.findViewById(R.id.etLoginName)).setText(name);
		((EditText) a.findViewById(R.id.etLoginPwd)).setText(pwd);
		a.findViewById(R.id.btnLogin).performClick();
	}

	@Test
	public void enrolledStudentSignsInWithHisPassword() {
		UserLoginActivity a = open();
		signIn(a, "13800000001", "123456");
		TestServer.idleUntil(a::isFinishing);
		// 80011 is the result code callers such as the user centre react to.
		assertEquals(80011, shadowOf(a).getResultCode());
		assertEquals("欢迎学员 张三", ShadowToast.getTextOfLatestToast());
		UserLoginBean u = new UserLoginService().getCurrentUser();
		assertEquals(1001, u.getStuId());
		// dataFlag 1 marks an enrolled student, as opposed to 2 for a visitor.
		assertEquals(1, u.getDataFlag());
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("TraingConfig", Context.MODE_PRIVATE);
		assertEquals("1", prefs.getString("companyId", null));
		assertEquals("13800000001", prefs.getString("Current_LoginName", null));
		// The timer library's user id is the student id, 1001.
		assertEquals(1001, TimerConfig.getUser(RuntimeEnvironment.getApplication()).getUserID());
	}

	@Test
	public void anAppUserWithoutAStudentRecordSignsInAsVisitor() {
		UserLoginActivity a = open();
		signIn(a, "13800000003", "123456");
		TestServer.idleUntil(a::isFinishing);
		UserLoginBean u = new UserLoginService().getCurrentUser();
		assertEquals("13800000003", u.getMobile());
		assertEquals(2, u.getDataFlag());
		assertEquals("欢迎用户13800000003", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shortFieldsKeepTheButtonOffAndAWrongPasswordIsRefused() {
		UserLoginActivity a = open();
		((EditText) a.findViewById(R.id.etLoginName)).setText("13800000001");
		assertEquals(View.GONE, a.findViewById(R.id.btnLogin).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnEnLogin).getVisibility());
		signIn(a, "13800000001", "654321");
		// The wrong password is refused by the server, so the test waits for the toast.
		TestServer.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertNull(new UserLoginService().getCurrentUser());
	}

	@Test
	public void qqAndWeChatSignInSayTheyAreNotThere() {
		UserLoginActivity a = open();
		// No QQ or WeChat app exists in Robolectric, so each button only shows its "not installed"
		// toast.
		a.findViewById(R.id.login_QQ).performClick();
		assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.login_WX).performClick();
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertNull(new UserLoginService().getCurrentUser());
	}
}
