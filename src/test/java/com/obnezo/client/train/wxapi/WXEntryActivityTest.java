/*
 * Checks WXEntryActivity's handling of WeChat sign-in responses. A refused response, with errCode
 * -4, must send nothing. A granted response must send exactly one broadcast, carrying the code
 * under "WxCode" with action APIDefineConst.BROADCAST_ACTION_WEIXIN_TOKEN, and then finish the
 * activity.
 */
package com.obnezo.client.train.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tencent.mm.sdk.modelmsg.SendAuth;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void grantedSignInBroadcastsTheCodeForTheLoginScreen() {
		WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		SendAuth.Resp refused = new SendAuth.Resp();
		refused.errCode = -4;
		// The refused response goes in first, so the single broadcast counted below shows it sent
		// nothing.
		a.onResp(refused);
		SendAuth.Resp resp = new SendAuth.Resp();
		// errCode keeps its default of 0, which is the WeChat SDK's success code.
		resp.code = "WXCODE1";
		a.onResp(resp);
		// The shadow lists every broadcast the application sent during this test.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(1, sent.size());
		assertEquals(APIDefineConst.BROADCAST_ACTION_WEIXIN_TOKEN, sent.get(0).getAction());
		assertEquals("WXCODE1", sent.get(0).getExtras().getString("WxCode"));
		assertTrue(a.isFinishing());
	}
}
