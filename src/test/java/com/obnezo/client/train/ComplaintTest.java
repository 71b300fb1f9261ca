/*
 * Exercises the complaint screens of a signed-in student. One test adds a complaint through the
 * form, checks the refusal of empty content, and finds the new complaint in the list. The other
 * opens the handling record of a complaint from an earlier period. The first test records the size
 * of the complaints table beforehand and removes every row added after that point, so the stub
 * server's seed data stays the same for other tests.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {

	/** As the user centre's 投诉建议 opens it (that entry shows for company 7, whose students the login screen turns away). */
	private static Intent advice() {
		// The intent is built directly rather than taken from the user centre, so the list opens
		// with no extras.
		return new Intent(RuntimeEnvironment.getApplication(), ComplaintAdviceList.class);
	}

	@After
	public void settle() {
		// Runs after each test, whether it passed or failed.
		AppStart.settle();
	}

	/** "新增" opens the form; an empty complaint is refused; a sent one shows in the list of this week. */
	@Test
	public void studentAddsAComplaintAndSeesItListed() {
		Student.signIn();
		StubServer server = TestServer.start();
		int before = server.table("complaints").size();
		try {
			ComplaintAdviceList list = Robolectric.buildActivity(ComplaintAdviceList.class, advice()).setup().get();
			ListView lv = (ListView) list.findViewById(R.id.listAdvice);
			list.findViewById(R.id.btn_right).performClick();
			// The list starts the form for a result, so the test takes the form's intent from that
			// queue and builds the form itself.
			Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
			assertEquals(ComplaintAdviceActivity.class.getName(), add.getComponent().getClassName());

			ComplaintAdviceActivity form = Robolectric.buildActivity(ComplaintAdviceActivity.class, add).setup().get();
			Spinner type = (Spinner) form.findViewById(R.id.spnType);
			// The type spinner is filled from the server, so selecting a position before its
			// adapter arrives would have nothing to select.
			TestServer.idleUntil(() -> type.getAdapter() != null);
			type.setSelection(1);
			form.findViewById(R.id.btnCommit).performClick();
			// With a type chosen but no content, commit only toasts and the form stays open.
			assertEquals("请输入投诉内容", Student.toast());
			((EditText) form.findViewById(R.id.edtContent)).setText("接送车辆经常迟到");
			form.findViewById(R.id.btnCommit).performClick();
			TestServer.idleUntil(form::isFinishing);
			assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

			// The form's OK result is handed back to the list by hand, and this makes the list
			// load its entries again.
			shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
			TestServer.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
			// Exactly one row means the new complaint is the only one in the default range.
			assertEquals(1, lv.getAdapter().getCount());
			View row = lv.getAdapter().getView(0, null, new LinearLayout(list));
			assertEquals("接送车辆经常迟到", ((TextView) row.findViewById(R.id.txtAdviceContent)).getText().toString());
		} finally {
			// Removing at index before again and again deletes each row this test added and leaves
			// the earlier rows in place.
			while (server.table("complaints").size() > before)
				server.table("complaints").remove(before);
		}
	}

	/** A handled complaint of an earlier week shows its handling record. */
	@Test
	public void handledComplaintShowsItsHandlingRecord() {
		Student.signIn();
		ComplaintAdviceList list = Robolectric.buildActivity(ComplaintAdviceList.class, advice()).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.listAdvice);
		((TextView) list.findViewById(R.id.txtStartTime)).setText("2016-02-01");
		list.findViewById(R.id.btnAdvice).performClick();
		TestServer.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		// The row is built through the adapter, and its handle button starts the detail screen,
		// which the test then builds from the started intent.
		lv.getAdapter().getView(0, null, new LinearLayout(list)).findViewById(R.id.btnDispose).performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		ComplaintAdviceDispose d = Robolectric.buildActivity(ComplaintAdviceDispose.class, detail).setup().get();
		// The result panel becomes visible only after the handling record has loaded, so the wait
		// depends on its visibility.
		TestServer.idleUntil(() -> d.findViewById(R.id.rel_main_result_panel).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, d.findViewById(R.id.rel_main_result_panel).getVisibility());
		assertEquals("2016年03月02日", Student.text(d, R.id.txtHandleTime));
		assertEquals("已批评教育该教练", Student.text(d, R.id.txtHandleOpinion));
		assertEquals(View.GONE, d.findViewById(R.id.txtnone).getVisibility());
	}
}
