/*
 * Robolectric tests of the user-centre tab of the main frame, run on a freshly reset app from
 * AppStart.fresh and torn down with AppStart.settle. They check which entries are hidden and which
 * screens the visible ones open for three kinds of user: signed out, enrolled, and visitor. They
 * also cover a remote student and one from company 2. A signed-out user comes back signed in when
 * the login result is delivered. The avatar test drives the picker, crop, upload and reload flow,
 * writing the image files the app asks for and reading the server's users table directly.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obnezo.client.train.Service.WSUtil;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCenterFragmentTest {

	@Before
	public void fresh() {
		AppStart.fresh();
	}

	@After
	public void settle() {
		AppStart.settle();
	}

	/**
	 * Delegates to the shared helper in HomeFragmentTest so both tabs check "click opens screen"
	 * the same way.
	 */
	private static void assertOpens(Activity a, int id, Class<?> screen) {
		HomeFragmentTest.assertOpens(a, id, screen);
	}

	/**
	 * The resource entry name is the assertion message, so a failure names the view that was not
	 * GONE.
	 */
	private static void assertHidden(Activity a, int... ids) {
		for (int id : ids)
			assertEquals(a.getResources().getResourceEntryName(id), View.GONE, a.findViewById(id).getVisibility());
	}

	@Test
	public void aSignedOutUserIsSentToLoginAndComesBackSignedIn() {
		MainFrameActivity a = AppStart.userCentre();
		assertHidden(a, R.id.lin_user_panel, R.id.lin_setting, R.id.lin_question, R.id.lin_im_coach);
		assertOpens(a, R.id.lin_myorder, UserLoginActivity.class);
		assertOpens(a, R.id.lin_payorder, UserLoginActivity.class);
		assertOpens(a, R.id.lin_shoporder, UserLoginActivity.class);

		Intent login = HomeFragmentTest.opens(a, R.id.lin_login_panel);
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		AppStart.signIn("13800000001", "123456");
		// Result code 80011 is what UserLoginActivity returns on success; delivering it after
		// signIn makes the fragment react as if the user logged in through the screen.
		shadowOf(a).receiveResult(login, 80011, null);
		// After the login result the pager is on tab 0, so the user-centre tab has to be clicked
		// again and the looper idled before its refreshed panel can be checked.
		assertEquals(0, MainFrameActivity.viewPager.getCurrentItem());
		a.findViewById(R.id.layout_botton_center).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.lin_user_panel).getVisibility());
		assertEquals("13800000001", Student.text(a, R.id.txt_mobile));
	}

	@Test
	public void anEnrolledStudentsEntriesOpenTheirScreens() {
		AppStart.signIn("13800000001", "123456");
		MainFrameActivity a = AppStart.userCentre();
		assertEquals("13800000001", Student.text(a, R.id.txt_mobile));
		assertEquals("张三", Student.text(a, R.id.txt_username));
		assertHidden(a, R.id.lin_login_panel, R.id.lin_payorder, R.id.lin_exam, R.id.lin_combo, R.id.lin_transferService);
		assertOpens(a, R.id.lin_myorder, ReseverOrderListActivity.class);
		assertOpens(a, R.id.lin_subjectSign, MipCaptureListActivity.class);
		assertOpens(a, R.id.lin_moniji, MonijiActivity.class);
		assertOpens(a, R.id.lin_shoporder, ShopOrderActivity.class);
		assertOpens(a, R.id.lin_setting, UserCenterSettingActivity.class);
		// Both chat entries open a screen whose "flag" extra says which chat: 3 for the coach
		// entry and 2 for the service one; the default 0 would mean the extra is missing.
		assertEquals(3, HomeFragmentTest.opens(a, R.id.lin_im_coach).getIntExtra("flag", 0));
		assertEquals(2, HomeFragmentTest.opens(a, R.id.lin_im_kf).getIntExtra("flag", 0));
		Intent survey = HomeFragmentTest.opens(a, R.id.lin_question);
		assertEquals(OpenWebViewActivity.class.getName(), survey.getComponent().getClassName());
		assertEquals("问卷调查", survey.getStringExtra("title"));
		// The survey URL is built from the signed-in user's company id (1) and mobile.
		assertEquals("http://survey.example/index.php/Mobile/QuestionnaireApp/historyList/company_id/1/phone/13800000001/report_type/1.html",
				survey.getStringExtra("url"));
		a.findViewById(R.id.lin_sharp).performClick();
		// Neither QQ nor WeChat is installed in the Robolectric environment, so sharing only shows
		// this toast.
		assertEquals("未安装QQ或微信，无法分享", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.lin_QrCode).performClick();
		android.app.Dialog qr = ShadowDialog.getLatestDialog();
		qr.findViewById(R.id.btnCancel).performClick();
		assertFalse(qr.isShowing());
	}

	@Test
	public void aVisitorIsOfferedEnrolmentARemoteStudentHisExamsAndADongguanStudentTheTransfer() {
		AppStart.signIn("13800000003", "123456");
		MainFrameActivity a = AppStart.userCentre();
		assertOpens(a, R.id.lin_payorder, MyOrderActivity.class);
		a.findViewById(R.id.lin_myorder).performClick();
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		// 13800000003 is a visitor, so "my orders" asks to enrol instead of opening a list, and
		// the dialog's right button leads to online application.
		assertEquals("您当前还未报名,是否现在去报名?", ((TextView) d.findViewById(R.id.tv_dialog_message)).getText().toString());
		d.findViewById(R.id.btn_dialog_right).performClick();
		assertEquals(ApplyOnlineActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Each scenario needs its own sign-in state, so the app is settled and reset between them
		// inside this one test.
		AppStart.settle();

		AppStart.fresh();
		AppStart.signIn("13800000002", "123456");
		a = AppStart.userCentre();
		assertHidden(a, R.id.lin_myorder, R.id.lin_payorder);
		assertOpens(a, R.id.lin_exam, ReseverExamListActivity.class);
		assertOpens(a, R.id.lin_combo, MyComboListActivity.class);
		AppStart.settle();

		AppStart.fresh();
		StubServer server = TestServer.start();
		// The row is a deep copy with a new mobile and StuId so the original account stays
		// untouched; Company "2" is the case that hides lin_moniji and shows the transfer entry.
		JsonObject dg = account(server, "13800000001").deepCopy();
		dg.addProperty("Mobile", "13800000021");
		dg.addProperty("StuId", 2001);
		dg.addProperty("Company", "2");
		server.table("users").add(dg);
		try {
			AppStart.signIn("13800000021", "123456");
			a = AppStart.userCentre();
			assertHidden(a, R.id.lin_moniji);
			assertOpens(a, R.id.lin_transferService, TransferServiceActivity.class);
		} finally {
			// The added row is removed in finally so it does not outlive this test even when an
			// assertion fails.
			server.table("users").remove(dg);
		}
	}

	private static Bitmap shown(ImageView v) {
		// Gives null both when nothing is shown and when the drawable is not a bitmap, because
		// instanceof is false for null.
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
	}

	/**
	 * Writes a solid-colour square JPEG at quality 90, creating parent folders first; the size is
	 * how the test later tells which image is on screen.
	 */
	private static void photo(File f, int size, int colour) throws IOException {
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/**
	 * Returns the live row rather than a copy, so the test sees the server's own updates to it;
	 * null when no row has that mobile.
	 */
	private static JsonObject account(StubServer server, String mobile) {
		for (JsonElement e : server.table("users"))
			if (mobile.equals(e.getAsJsonObject().get("Mobile").getAsString()))
				return e.getAsJsonObject();
		return null;
	}

	@Test
	public void aPickedCroppedPhotoBecomesTheAvatarTheServerGivesBack() throws IOException {
		StubServer server = TestServer.start();
		JsonObject me = account(server, "13800000001");
		try {
			AppStart.signIn("13800000001", "123456");
			MainFrameActivity a = AppStart.userCentre();
			SharedPreferences prefs = a.getSharedPreferences("TraingConfig", Context.MODE_PRIVATE);
			ImageView head = (ImageView) a.findViewById(R.id.img_head);
			// The avatar loads asynchronously after the user centre opens, so the test waits
			// before checking the cached path.
			TestServer.idleUntil(() -> shown(head) != null);
			assertEquals("", prefs.getString("userHeadPath", null));

			// 头像 → 从相册选择: the picker, then the crop, which writes the 640 px square asked for
			head.performClick();
			PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			menu.getContentView().findViewById(R.id.btn_pick_photo).performClick();
			IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
			File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/beach.jpg");
			// The 1000 px picked image differs in size from both the 640 px crop and the server's
			// 48 px avatar, so each width identifies one stage.
			photo(picked, 1000, Color.RED);
			shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
			IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
			assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
			assertEquals(picked.getPath(), crop.intent.getData().getPath());
			Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// No crop app runs here, so the test writes the crop itself to the EXTRA_OUTPUT
			// location the app asked for, then reports success.
			photo(new File(out.getPath()), 640, Color.BLUE);
			shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
			assertEquals(640, shown(head).getWidth());

			// uploaded and kept under its name; the picture shown is then the server's (48 px)
			TestServer.idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()) && shown(head).getWidth() == 48);
			String name = new File(out.getPath()).getName();
			assertTrue(name, name.startsWith("IMG_13800000001_"));
			assertEquals(name, me.get("ImagePath").getAsString());

			// 重新获取: the avatar fetch gives it back
			head.setImageDrawable(null);
			prefs.edit().remove("userHeadPath").commit();
			head.performClick();
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_reload_photo).performClick();
			TestServer.idleUntil(() -> shown(head) != null);
			assertEquals(48, shown(head).getWidth());
			assertEquals(WSUtil.selfServerPath + "upload/" + name, prefs.getString("userHeadPath", ""));
		} finally {
			// Runs in finally on the live row so the uploaded name does not carry into later
			// tests.
			me.addProperty("ImagePath", "");
		}
	}
}
