/*
 * Runs the version check against the stub back-end in two cases. In one, a newer row added to the
 * "versions" table must come back as state 1 and parse into a VersionBean. In the other, the proxy
 * points at a port with nothing listening, which must give state -2 and no result. The shared
 * helper stores the callback's values in fields and pumps the looper until the state leaves its
 * sentinel.
 */
package com.obnezo.client.train.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;
import com.obnezo.client.train.TestServer;
import com.obnezo.client.train.Model.VersionBean;
import com.yin.common.library.IServiceCallBack;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CheckLogServiceTest {
	/**
	 * 99 means the callback has not run yet; versionsSearch waits until this value changes.
	 */
	private int state = 99;
	private JSONObject result;

	private void versionsSearch() {
		new CheckLogService().Versions_search("1", new IServiceCallBack() {
			public void onLoading(long total, long current, boolean isUploading) {
			}

			public void onComplete(int s, JSONObject r) {
				state = s;
				result = r;
			}
		});
		TestServer.idleUntil(() -> state != 99);
	}

	@Test
	public void versionCheckReadsTheServersNewestVersion() throws Exception {
		StubServer server = TestServer.start();
		// The seed row is deep-copied so changing id, VerCode and levels leaves the original row
		// untouched.
		JsonObject newer = server.table("versions").get(0).getAsJsonObject().deepCopy();
		newer.addProperty("id", 2);
		newer.addProperty("VerCode", "7");
		newer.addProperty("levels", "1");
		server.table("versions").add(newer);
		try {
			versionsSearch();
		} finally {
			// Removing the added row in finally restores the seed table for later tests, even if
			// the call fails.
			server.table("versions").remove(newer);
		}
		assertEquals(1, state);
		VersionBean bean = new CheckLogService().VersionJsonToObject(result.getJSONArray("result"));
		assertEquals("7", bean.getVerCode());
		assertEquals("1", bean.getLevels());
	}

	@Test
	public void unreachableServerGivesMinusTwo() throws Exception {
		TestServer.start();
		int closed;
		// Opening and closing a socket on port 0 yields a free port that has no listener once the
		// try block ends.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		System.setProperty("http.proxyPort", String.valueOf(closed));
		try {
			versionsSearch();
		} finally {
			// TestServer.start resets http.proxyPort to the shared stub server, undoing the
			// closed-port setting.
			TestServer.start();
		}
		assertEquals(-2, state);
		assertNull(result);
	}
}
