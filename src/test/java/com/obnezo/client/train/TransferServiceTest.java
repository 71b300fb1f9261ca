/*
 * Signs in as company 2's seed student and rates the first pick-up leg as 差. A reason must be
 * given before the rating is sent. The test then checks that the stub server's transfer row
 * records rating type 1 and that the screen reopens read-only with the saved choice and remark.
 * The finally block restores the seed tables.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TransferServiceTest {

	@After
	public void settle() {
		AppStart.settle();
	}

	/** The go leg is rated 差 (a reason is required); opened again the rating shows read-only. */
	@Test
	public void studentRatesAPickUpLeg() {
		Student.signIn("13800000004");
		StubServer server = TestServer.start();
		// This is the server's own row object, not a copy, so the test can watch its pjType change
		// and reset it afterwards.
		JsonObject leg = server.table("transfers").get(0).getAsJsonObject();
		try {
			// as the user centre's 接送服务 (company 2's) opens it
			TransferServiceActivity list = Robolectric.buildActivity(TransferServiceActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), TransferServiceActivity.class)).setup().get();
			ListView lv = (ListView) list.findViewById(R.id.listView);
			TestServer.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
			// A throwaway LinearLayout serves as the parent, since getView is called outside the
			// list.
			lv.getAdapter().getView(0, null, new LinearLayout(list)).findViewById(R.id.btn_comment_go).performClick();
			Intent rate = shadowOf(list).getNextStartedActivity();
			assertEquals(TransferServiceCommentActivity.class.getName(), rate.getComponent().getClassName());

			TransferServiceCommentActivity c = Robolectric.buildActivity(TransferServiceCommentActivity.class, rate).setup().get();
			// For an unrated leg the commit button stays visible, so this wait runs to its 10 s
			// limit and the load finishes before the assertion.
			TestServer.idleUntil(() -> c.findViewById(R.id.btn_commit).getVisibility() == View.GONE);
			assertEquals(View.VISIBLE, c.findViewById(R.id.btn_commit).getVisibility());
			c.findViewById(R.id.txtRdoBad).performClick();
			c.findViewById(R.id.btn_commit).performClick();
			// With 差 chosen and an empty remark, committing only shows this toast and sends
			// nothing.
			assertEquals("请输入不满意的原因!", Student.toast());
			((EditText) c.findViewById(R.id.edtRemark)).setText("迟到二十分钟");
			c.findViewById(R.id.btn_commit).performClick();
			// The wait needs both the server's row updated and the return to the list recorded
			// before the assertions.
			TestServer.idleUntil(() -> leg.get("pjType").getAsInt() == 1 && shadowOf(c).peekNextStartedActivity() != null);
			assertEquals(1, leg.get("pjType").getAsInt());
			assertEquals(TransferServiceActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());

			// The same intent is opened again; this time the leg is already rated.
			TransferServiceCommentActivity shown = Robolectric.buildActivity(TransferServiceCommentActivity.class, rate).setup().get();
			TestServer.idleUntil(() -> shown.findViewById(R.id.btn_commit).getVisibility() == View.GONE);
			assertTrue(((RadioButton) shown.findViewById(R.id.rdoBad)).isChecked());
			assertEquals("迟到二十分钟", ((EditText) shown.findViewById(R.id.edtRemark)).getText().toString());
		} finally {
			// Resetting pjType and dropping the first comment restores the seed data for later
			// tests.
			leg.addProperty("pjType", 0);
			server.table("transferComments").remove(0);
		}
	}
}
