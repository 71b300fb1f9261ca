/*
 * Robolectric tests of the settings screen reached from the user centre, and of the password page
 * it opens. Each test resets the app and starts the stub server before running. Changing the
 * password updates the server row, signs the user out and opens login. An unchanged password is
 * refused locally and a wrong old one by the server, and neither changes anything. Logging out
 * through the confirm dialog clears the current user and the timer library's user, and returns the
 * main frame to tab 0.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.galtenix.cocah.library.TimerConfig;
import com.google.gson.JsonObject;
import com.obnezo.client.train.Service.UserLoginService;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCenterSettingActivityTest {
	private StubServer server;

	@Before
	public void fresh() {
		AppStart.fresh();
		server = TestServer.start();
	}

	@After
	public void settle() {
		AppStart.settle();
	}

	/** The user centre's 设置 entry (for result 9999). */
	private UserCenterSettingActivity settings(MainFrameActivity main) {
		// Reads the intent the user centre actually started and builds the settings activity from
		// it, so the screen gets the same extras as in the app.
		main.findViewById(R.id.lin_setting).performClick();
		IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(UserCenterSettingActivity.class.getName(), next.intent.getComponent().getClassName());
		return Robolectric.buildActivity(UserCenterSettingActivity.class, next.intent).setup().get();
	}

	/**
	 * Signs in before opening the user centre, because the settings entry is only shown to a
	 * signed-in user.
	 */
	private UserPassWordActivity passwordPage(String mobile, String pwd) {
		AppStart.signIn(mobile, pwd);
		UserCenterSettingActivity s = settings(AppStart.userCentre());
		s.findViewById(R.id.lin_password).performClick();
		return AppStart.next(s, UserPassWordActivity.class);
	}

	private void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void aChangedPasswordSignsOutAndAsksForANewLogin() {
		JsonObject u = SmsInbox.addAccount(server, "13800000041", "old111");
		UserPassWordActivity a = passwordPage("13800000041", "old111");
		assertEquals("13800000041", ((EditText) a.findViewById(R.id.edt_phone)).getText().toString());
		type(a, R.id.edt_oldpass, "old111");
		type(a, R.id.edt_newpass, "new222");
		type(a, R.id.edt_affirmPass, "new222");
		a.findViewById(R.id.btnCommit).performClick();
		TestServer.idleUntil(a::isFinishing);
		assertEquals("修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
		// The server row now holds the new password, and no user remains signed in locally.
		assertEquals("new222", u.get("pwd").getAsString());
		assertNull(new UserLoginService().getCurrentUser());
		assertEquals(UserLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWrongOldPasswordOrAnUnchangedOneIsRefused() {
		JsonObject u = SmsInbox.addAccount(server, "13800000042", "old111");
		UserPassWordActivity a = passwordPage("13800000042", "old111");
		type(a, R.id.edt_oldpass, "old111");
		type(a, R.id.edt_newpass, "old111");
		type(a, R.id.edt_affirmPass, "old111");
		a.findViewById(R.id.btnCommit).performClick();
		// Old and new are equal, which is refused at once without a request, so no idling is
		// needed.
		assertEquals("原密码不能跟新密码一样", ShadowToast.getTextOfLatestToast());
		type(a, R.id.edt_oldpass, "bad111");
		type(a, R.id.edt_newpass, "new222");
		type(a, R.id.edt_affirmPass, "new222");
		a.findViewById(R.id.btnCommit).performClick();
		// The old password is wrong, so only the server can refuse it, which is why the test waits
		// for the toast.
		TestServer.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals("old111", u.get("pwd").getAsString());
		// A refusal leaves the user signed in and the stored password unchanged.
		assertNotNull(new UserLoginService().getCurrentUser());
	}

	@Test
	public void logoutClearsTheStudentAndHisTimerSettings() {
		AppStart.signIn("13800000001", "123456");
		assertNotNull(TimerConfig.getUser(RuntimeEnvironment.getApplication()));
		MainFrameActivity main = AppStart.userCentre();
		UserCenterSettingActivity s = settings(main);
		assertEquals(View.VISIBLE, s.findViewById(R.id.lin_back_panel).getVisibility());
		s.findViewById(R.id.lin_back_panel).performClick();
		// Logging out needs confirmation in a dialog; its right button confirms.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
		assertTrue(s.isFinishing());
		assertNull(new UserLoginService().getCurrentUser());
		// Logging out clears the timer library's user as well as the app's own signed-in user.
		assertNull(TimerConfig.getUser(RuntimeEnvironment.getApplication()));
		assertEquals(0, MainFrameActivity.viewPager.getCurrentItem());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_topPoint).getVisibility());
	}
}
