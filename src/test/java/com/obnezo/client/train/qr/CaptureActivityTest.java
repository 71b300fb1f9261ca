/*
 * Exercises signing in to a class by QR code. The test opens MipCaptureListActivity and taps its
 * right button, which must start a scan for result with request code 2017. It then builds
 * CaptureActivity from that intent, with camera permission, raises its surface callbacks and feeds
 * the shadow camera a generated frame. The activity must finish with result code 2 and the scanned
 * text. That result is handed back to the list, which should show one row and a success toast. A
 * result for an unknown code gives the invalid-code toast and leaves the row count unchanged.
 */
package com.obnezo.client.train.qr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obnezo.client.train.AppStart;
import com.obnezo.client.train.BookingHelper;
import com.obnezo.client.train.MipCaptureListActivity;
import com.obnezo.client.train.R;
import com.obnezo.client.train.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@After
	public void settle() {
		AppStart.settle();
	}

	/** An NV21 preview frame showing the QR code of text. */
	private static byte[] frame(String text, int w, int h) throws Exception {
		// The writer renders the code scaled to exactly w by h modules.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h);
		// NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes. For example,
		// 640x480 gives 307200 + 153600 = 460800 bytes.
		byte[] data = new byte[w * h * 3 / 2];
		// 128 is neutral chroma, so the colour plane adds no tint; the luma part is overwritten
		// next.
		Arrays.fill(data, (byte) 128);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				data[y * w + x] = (byte) (m.get(x, y) ? 0 : 255);
		return data;
	}

	@Test
	public void classIsSignedInByScanningItsCode() throws Exception {
		BookingHelper.signIn();
		final MipCaptureListActivity list = Robolectric.buildActivity(MipCaptureListActivity.class, new Intent()).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.mipListView);
		// The adapter is set only once the list has loaded, which happens after setup() returns.
		TestServer.idleUntil(() -> rows.getAdapter() != null);
		assertEquals(View.VISIBLE, list.findViewById(R.id.txtMsg).getVisibility());
		list.findViewById(R.id.btn_right).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(2017, scan.requestCode);

		// Permission is granted before the activity is built, so any camera check it makes on
		// creation passes.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		final CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		SurfaceView preview = (SurfaceView) a.findViewById(R.id.preview_view);
		SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// The fake holder does not call its callbacks by itself. Calling surfaceCreated gives the
		// activity the moment it would get when its preview surface appears, and a.camera is read
		// only after this.
		for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(holder);
		// The frame is sized to the preview size the activity's camera reports, so the bytes match
		// the dimensions it decodes with.
		Camera.Size size = a.camera.getParameters().getPreviewSize();
		// The shadow hands the bytes to the preview callback the activity registered on its
		// camera.
		shadowOf(a.camera).invokePreviewCallback(frame("TP20170301A", size.width, size.height));
		// Decoding may finish later than this call, so the test idles until the activity is
		// finishing before reading its result.
		TestServer.idleUntil(() -> a.isFinishing());
		assertEquals(2, shadowOf(a).getResultCode());
		assertEquals("TP20170301A", shadowOf(a).getResultIntent().getStringExtra("result"));

		// This feeds the scan result back to the list as the result of the request made earlier.
		shadowOf(list).receiveResult(scan.intent, 2, shadowOf(a).getResultIntent());
		TestServer.idleUntil(() -> rows.getAdapter().getCount() == 1);
		assertEquals("签到成功:科目一理论", ShadowToast.getTextOfLatestToast());

		// a code of no class
		shadowOf(list).receiveResult(scan.intent, 2, new Intent().putExtra("result", "NOCLASS"));
		TestServer.idleUntil(() -> "无效的签到码".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("无效的签到码", ShadowToast.getTextOfLatestToast());
		// The failed sign-in must not add a row.
		assertEquals(1, rows.getAdapter().getCount());
	}
}
