/*
 * Checks RecommendActivity's refer-a-friend form against the stub server's recommendPrizes table.
 * open signs in a student with a company and waits for the area spinner's adapter. submit fills in
 * name and phone, taps commit and waits for a toast, so each check reads the toast from that
 * submission. The tests cover a stored recommendation with sex and area, the same friend refused a
 * second time, local checks that send nothing, and the rule text shown in a dialog.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnezo.client.train.Util.CustomerSpinner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

	/** Opens the screen as HomeFragment's 推荐有奖 does, for a signed-in student, once the areas have come. */
	private static RecommendActivity open() {
		// Student id 1003 and company "1" come back as studentID and companyID in the stored row.
		Student.login(1003, "1", "蓝天学车中心");
		RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class)).setup().get();
		CustomerSpinner spinner = (CustomerSpinner) activity.findViewById(R.id.spr_areaOrganName);
		// The spinner gets its adapter once the areas have been fetched.
		TestServer.idleUntil(() -> spinner.getAdapter() != null);
		return activity;
	}

	private static void submit(RecommendActivity activity, String name, String phone) {
		// Without the reset, the wait below could end at once on the toast from an earlier
		// submission.
		ShadowToast.reset();
		((EditText) activity.findViewById(R.id.edt_friendName)).setText(name);
		((EditText) activity.findViewById(R.id.edt_friendPhone)).setText(phone);
		activity.findViewById(R.id.btn_commit).performClick();
		TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
	}

	@Test
	public void aRecommendedFriendIsStoredOnceWithTheChosenArea() {
		StubServer server = TestServer.start();
		// Counts are compared with the seed rows already in the table, not with zero.
		int stored = server.table("recommendPrizes").size();
		RecommendActivity activity = open();
		// The women radio button is stored as friendSex 女.
		activity.findViewById(R.id.rdo_women).performClick();
		activity.findViewById(R.id.spr_areaOrganName).performClick();
		// Item 1 of the area dialog is the area with id 12, as the stored row shows.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);

		submit(activity, "李四", "13700001111");
		assertEquals("推荐成功", ShadowToast.getTextOfLatestToast());
		assertEquals(stored + 1, server.table("recommendPrizes").size());
		JsonObject friend = server.table("recommendPrizes").get(stored).getAsJsonObject();
		assertEquals("李四", friend.get("friendName").getAsString());
		assertEquals("女", friend.get("friendSex").getAsString());
		assertEquals(1, friend.get("companyID").getAsInt());
		assertEquals("蓝天学车中心", friend.get("companyName").getAsString());
		assertEquals(12, friend.get("areaOrganID").getAsInt());
		assertEquals("福田片区", friend.get("areaOrganName").getAsString());
		assertEquals(1003, friend.get("studentID").getAsInt());
		// The name field is emptied after a successful recommendation.
		assertEquals("", ((EditText) activity.findViewById(R.id.edt_friendName)).getText().toString());

		// The same name and phone again gets the already-recommended toast, and the table does not
		// grow.
		submit(activity, "李四", "13700001111");
		assertEquals("该好友已被推荐过", ShadowToast.getTextOfLatestToast());
		assertEquals(stored + 1, server.table("recommendPrizes").size());
	}

	@Test
	public void anEmptyNameOrAWrongMobileIsRefusedBeforeSending() {
		StubServer server = TestServer.start();
		int stored = server.table("recommendPrizes").size();
		RecommendActivity activity = open();

		submit(activity, "", "13700002222");
		assertEquals("推荐人姓名不能为空", ShadowToast.getTextOfLatestToast());
		// A seven-digit number is refused as a wrong mobile number.
		submit(activity, "王五", "1370000");
		assertEquals("手机号码输入有误", ShadowToast.getTextOfLatestToast());
		// Neither refused submission reached the server.
		assertEquals(stored, server.table("recommendPrizes").size());
	}

	@Test
	public void theRuleLinkShowsTheSchoolsRule() {
		TestServer.start();
		RecommendActivity activity = open();
		// RecommendRule is filled from the server after setup; waiting for it keeps the dialog
		// from opening before there is rule text.
		TestServer.idleUntil(() -> !activity.RecommendRule.equals(""));
		activity.findViewById(R.id.txt_rule).performClick();
		// The rule dialog shows its text in the txtView view.
		TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtView);
		assertEquals("推荐的好友报名并缴费后，推荐人可获得200元奖励。", text.getText().toString());
	}
}
