package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.obnezo.client.train.Service.DBManager;
import com.obnezo.client.train.Service.LocalConfigService;

/**
 * Each test as a new start of the app: the stub back-end, a local database of its own, the main
 * frame's once-per-process flags as a new process has them, and the device id a phone has.
 */
public class AppStart {

	public static void fresh() {
		TestServer.start();
		LocalDb.forget();
		MainFrameActivity.isFirst = true;
		MainFrameActivity.isLoadData = false;
		Context app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}

	/**
	 * Lets the replies still on their way (the exam tab's sync, a silent re-login) arrive in the
	 * test that asked for them, not in the next one: idles until nothing has come for 300 ms. Then
	 * signs out and closes this test's database (DBManager keeps it in static fields), so a next
	 * test that opens no database of its own does not find this test's user.
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + 3000, quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 300) {
			if (!shadowOf(android.os.Looper.getMainLooper()).isIdle()) {
				shadowOf(android.os.Looper.getMainLooper()).idle();
				quietSince = System.currentTimeMillis();
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		new com.obnezo.client.train.Service.UserLoginService().deleteUser();
		LocalDb.forget();
	}

	/** The screen launch() went on to, to take it through the user's leaving and coming back. */
	public static ActivityController<? extends Activity> shown;

	/** Launches the launcher as the home screen does, and builds the screen it goes on to. */
	public static Activity launch(boolean introSeen) {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (introSeen) {
			new DBManager(app);
			new LocalConfigService().UpdateFirstStart();
		}
		Activity splash = Robolectric.buildActivity(WelComeActivity.class, launch).setup().get();
		Intent[] next = new Intent[1];
		TestServer.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		shown = Robolectric.buildActivity(classOf(next[0]), next[0]).setup();
		Activity a = shown.get();
		long until = System.currentTimeMillis() + 1500;
		TestServer.idleUntil(() -> System.currentTimeMillis() > until);
		return a;
	}

	/** The main frame, as the splash opens it on a later start. */
	public static MainFrameActivity mainFrame() {
		return (MainFrameActivity) launch(true);
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent i) {
		try {
			return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The next screen a has started, built as it would be shown. */
	public static <T extends Activity> T next(Activity a, Class<T> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(expected, i).setup().get();
	}

	/** Signs in on the login screen with the password, as the user centre's login panel leads there. */
	public static void signIn(String name, String pwd) {
		UserLoginActivity login = UserLoginActivityTest.open();
		UserLoginActivityTest.signIn(login, name, pwd);
		TestServer.idleUntil(login::isFinishing);
		assertEquals(name, new com.obnezo.client.train.Service.UserLoginService().getCurrentUser().getMobile());
	}

	/** The main frame with its user centre tab ("我") shown. */
	public static MainFrameActivity userCentre() {
		MainFrameActivity a = mainFrame();
		a.findViewById(R.id.layout_botton_center).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return a;
	}
}
