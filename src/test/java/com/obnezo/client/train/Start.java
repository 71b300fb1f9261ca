/*
 * Builds the launcher activity named by the manifest's launch intent and pumps the main looper
 * until it starts another screen. It then builds that screen and lets it run for 1.5 s. show
 * prints every visible non-empty TextView and renders the window's decor view into a 480×800
 * bitmap. If the launcher starts nothing within the 10 s limit of idleUntil, the launcher itself
 * is shown instead.
 */
package com.obnezo.client.train;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (not a test): launches the manifest's launcher against the stub back-end,
 * runs until the next screen shows, prints that screen and its texts and writes target/start.png.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		TestServer.start();
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the launch target is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("started " + launcher.getName());
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the lambda stores it in a
		// one-element array for use after the wait.
		TestServer.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		if (next[0] == null) {
			System.out.println("no next screen; the launcher still shows:");
			show(splash);
			return;
		}
		Class<? extends Activity> screen = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
		Activity shown = Robolectric.buildActivity(screen, next[0]).setup().get();
		// The loop's condition is only a clock check, so idleUntil keeps pumping the looper for
		// 1.5 s while the new screen's requests are answered.
		long until = System.currentTimeMillis() + 1500;
		TestServer.idleUntil(() -> System.currentTimeMillis() > until);
		show(shown);
	}

	private void show(Activity a) throws Exception {
		System.out.println("screen: " + a.getClass().getName());
		View root = a.getWindow().getDecorView();
		texts(root);
		// EXACTLY specs give the view tree the bitmap's 480×800 size; draw needs a measured and
		// laid-out tree.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// The quality value 100 has no effect on PNG output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	private void texts(View v) {
		// A hidden or gone view is skipped together with all of its children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i));
	}
}
