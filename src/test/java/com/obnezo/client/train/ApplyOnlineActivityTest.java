/*
 * Covers the online application form, the list of my applications and one application's detail,
 * all against the stub server. setUp starts a fresh server, forgets the local database and stores
 * a login name and school in TraingConfig. form() opens the form as the home tab does and fills
 * the name, id number and mobile. The tests submit, wait for the form to finish, and then read
 * either the server's onlineApplications table or the records screen.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.StubServer;

/** Applying online, the records of my applications and one application's detail. */
@RunWith(RobolectricTestRunner.class)
public class ApplyOnlineActivityTest {
	/**
	 * Each setUp replaces this server, and the tests count and read its onlineApplications table.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = TestServer.start();
		LocalDb.forget();
		// commit writes synchronously, so the screens built next already see the login name and
		// school.
		RuntimeEnvironment.getApplication().getSharedPreferences("TraingConfig", Activity.MODE_PRIVATE).edit()
				.putString("Current_LoginName", "13700000007").putString("DrivingName", "蓝天学车中心").commit();
	}

	/** HomeFragment's 预约报名 opens the form without extras. */
	private ApplyOnlineActivity form(String name) {
		ApplyOnlineActivity a = Robolectric.buildActivity(ApplyOnlineActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ApplyOnlineActivity.class)).setup().get();
		((EditText) a.findViewById(R.id.edt_userName)).setText(name);
		((EditText) a.findViewById(R.id.edt_number)).setText("440301199001011234");
		((EditText) a.findViewById(R.id.edt_mobile)).setText("13700000007");
		// Clears the toasts shown so far, so later checks see only the toasts raised after the
		// form is filled.
		ShadowToast.reset();
		return a;
	}

	@Test
	public void anApplicationIsSentAndAppearsInMyRecords() {
		// Counted first, so the check holds however many rows the server was seeded with.
		int before = server.table("onlineApplications").size();
		ApplyOnlineActivity a = form("李雷");
		a.findViewById(R.id.btn_commit).performClick();
		// The form finishing is the sign that the server has answered the submit.
		TestServer.idleUntil(a::isFinishing);
		assertEquals("报名成功", Student.toast());
		assertEquals(before + 1, server.table("onlineApplications").size());

		GetApplyOnlineActivity records = Robolectric.buildActivity(GetApplyOnlineActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GetApplyOnlineActivity.class)).setup().get();
		ListView list = (ListView) records.findViewById(R.id.online_list_data);
		TestServer.idleUntil(() -> list.getAdapter() != null);
		// The row must begin with the name and an opening parenthesis; the rest of the row text is
		// not pinned.
		assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.online_tv_name)).getText()
				.toString().startsWith("李雷("));
		list.performItemClick(null, 0, 0);
		// Clicking a record starts the detail with activityname set to onlineactivity.
		Intent detail = ProductPayActivityTest.next(records);
		assertEquals("onlineactivity", detail.getStringExtra("activityname"));
		OnlineStudentDeteil d = Robolectric.buildActivity(OnlineStudentDeteil.class, detail).setup().get();
		// The detail fills from a server reply, so the name is awaited before any field is read.
		TestServer.idleUntil(() -> Student.text(d, R.id.tv_name).length() > 0);
		assertEquals("李雷", Student.text(d, R.id.tv_name));
		// A newly sent application is expected to show 未报名.
		assertEquals("未报名", Student.text(d, R.id.tv_applytype));
	}

	@Test
	public void theLandlineTypedIsSentBesideTheMobile() {
		ApplyOnlineActivity a = form("王芳");
		((EditText) a.findViewById(R.id.edt_telPhone)).setText("0769-88001234");
		a.findViewById(R.id.btn_commit).performClick();
		TestServer.idleUntil(a::isFinishing);
		JsonArray rows = server.table("onlineApplications");
		// Takes the newest row, the one just sent, out of the table to read its fields.
		JsonObject row = rows.remove(rows.size() - 1).getAsJsonObject();
		assertEquals("王芳", row.get("StuName").getAsString());
		// The landline goes in TelePhone, next to the Mobile taken from the form.
		assertEquals("0769-88001234", row.get("TelePhone").getAsString());
		assertEquals("13700000007", row.get("Mobile").getAsString());
	}

	@Test
	public void companyTwosShortFormSendsTheTownshipAndAppearsInMyRecords() {
		// With companyId 2 the form is expected to hide lin_hidePanel. A township spinner then
		// fills from the server with two entries, and choosing index 1 shows as 南城 on the detail.
		RuntimeEnvironment.getApplication().getSharedPreferences("TraingConfig", Activity.MODE_PRIVATE).edit()
				.putString("companyId", "2").putString("Current_LoginName", "13700000022").commit();
		ApplyOnlineActivity a = form("韩梅梅");
		assertEquals(android.view.View.GONE, a.findViewById(R.id.lin_hidePanel).getVisibility());
		Spinner town = (Spinner) a.findViewById(R.id.spr_areaOrganName);
		// The spinner fills asynchronously, so setSelection(1) waits until both entries exist.
		TestServer.idleUntil(() -> town.getCount() == 2);
		town.setSelection(1);
		a.findViewById(R.id.btn_commit).performClick();
		TestServer.idleUntil(a::isFinishing);
		assertEquals("报名成功", Student.toast());

		GetApplyOnlineActivity records = Robolectric.buildActivity(GetApplyOnlineActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GetApplyOnlineActivity.class)).setup().get();
		ListView list = (ListView) records.findViewById(R.id.online_list_data);
		TestServer.idleUntil(() -> list.getAdapter() != null);
		list.performItemClick(null, 0, 0);
		OnlineStudentDeteil d = Robolectric.buildActivity(OnlineStudentDeteil.class, ProductPayActivityTest.next(records)).setup().get();
		TestServer.idleUntil(() -> Student.text(d, R.id.tv_name).length() > 0);
		assertEquals("韩梅梅", Student.text(d, R.id.tv_name));
		assertEquals("南城", Student.text(d, R.id.tv_area));
	}

	@Test
	public void aNameOfDigitsOrAnEmptyNameIsNotSent() {
		int before = server.table("onlineApplications").size();
		ApplyOnlineActivity a = form("");
		a.findViewById(R.id.btn_commit).performClick();
		// Both checks read the toast right after the click without waiting, and the unchanged
		// table size shows that neither name reached the server.
		assertEquals("学员姓名不能为空", Student.toast());
		((EditText) a.findViewById(R.id.edt_userName)).setText("12345");
		a.findViewById(R.id.btn_commit).performClick();
		assertEquals("学员姓名不合法", Student.toast());
		assertEquals(before, server.table("onlineApplications").size());
	}

	@Test
	public void withoutApplicationsTheRecordsSayThereAreNone() {
		RuntimeEnvironment.getApplication().getSharedPreferences("TraingConfig", Activity.MODE_PRIVATE).edit()
				.putString("Current_LoginName", "13700000099").commit();
		GetApplyOnlineActivity records = Robolectric.buildActivity(GetApplyOnlineActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GetApplyOnlineActivity.class)).setup().get();
		// The empty answer comes back asynchronously, so the toast is awaited before the message
		// and the empty-state view are checked.
		TestServer.idleUntil(() -> Student.toast() != null);
		assertEquals("暂无报名记录", Student.toast());
		assertEquals(android.view.View.VISIBLE, records.findViewById(R.id.online_tv_null).getVisibility());
	}
}
