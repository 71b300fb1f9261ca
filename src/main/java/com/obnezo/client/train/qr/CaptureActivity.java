/*
 * The camera opens only when the preview surface exists and, on Android M and later, the camera
 * permission is granted. Either surfaceCreated or the permission answer opens it, and onPause or
 * surfaceDestroyed closes it. A preview frame is skipped while an earlier one is still decoding.
 * Decoding runs on a single worker thread, and each result is posted back to the main thread,
 * where done keeps a second code from finishing the screen again.
 */
package com.obnezo.client.train.qr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obnezo.client.train.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scans a QR code with the back camera: the preview frames are decoded by zxing, one at a time
 * off the main thread, and the first code read ends the screen with result code 2 and its text in
 * the "result" extra.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	public static final int RESULT_CODE = 2;
	private static final int REQUEST_CAMERA = 1;

	private SurfaceView surfaceView;
	private TextView txtHint;
	Camera camera;
	private final Handler handler = new Handler();
	/**
	 * One worker thread, so at most one frame is decoded at a time; onDestroy shuts it down.
	 */
	private final ExecutorService decoder = Executors.newSingleThreadExecutor();
	/**
	 * True from the moment a frame is handed to the decoder until its result is back on the main
	 * thread; frames arriving in between are dropped.
	 */
	private volatile boolean decoding;
	/**
	 * Set by finishWith, so a code decoded after the first one is ignored.
	 */
	private boolean done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.capture);
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		txtHint = (TextView) findViewById(R.id.txt_capture_hint);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without the permission the camera is not opened here; onRequestPermissionsResult opens
		// it after the user answers.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first entry is checked because only the camera permission is requested.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			openCamera(surfaceView.getHolder());
		else
			txtHint.setText("没有相机权限，无法扫描二维码");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
			openCamera(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	private void openCamera(SurfaceHolder holder) {
		// Both surfaceCreated and the permission answer may call this, so the camera is opened
		// only once.
		if (camera != null)
			return;
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			// Releases a camera that opened but then failed, for example in setPreviewDisplay; if
			// Camera.open itself threw, camera is still null and nothing is released.
			closeCamera();
			txtHint.setText("无法打开相机");
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The preview callback is removed before release, so no frame arrives for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		if (decoding || done || data == null)
			return;
		decoding = true;
		// The preview size is read here on the main thread, so the worker only needs the frame
		// bytes, width and height.
		Camera.Size size = cam.getParameters().getPreviewSize();
		final int width = size.width, height = size.height;
		decoder.execute(new Runnable() {
			@Override
			public void run() {
				String text = null;
				try {
					// the Y plane of the NV21 frame is the grey picture
					PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
					// decode throws when the frame holds no readable code; text then stays null.
					Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
					text = result.getText();
				} catch (Exception e) {
					// no code in this frame
				}
				final String found = text;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Cleared on the main thread whether or not a code was found, so the next
						// preview frame is accepted.
						decoding = false;
						if (found != null && !done)
							finishWith(found);
					}
				});
			}
		});
	}

	private void finishWith(String text) {
		done = true;
		closeCamera();
		Intent intent = new Intent();
		intent.putExtra("result", text);
		// The result code is 2 (RESULT_CODE), not RESULT_OK; callers check for that value.
		setResult(RESULT_CODE, intent);
		finish();
	}

	@Override
	protected void onPause() {
		// Closing here frees the camera while the screen is not in front; done and decoding are
		// left unchanged.
		closeCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// shutdownNow interrupts a decode that is still running and drops any queued one.
		decoder.shutdownNow();
		super.onDestroy();
	}
}
