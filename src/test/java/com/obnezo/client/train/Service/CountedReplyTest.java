/*
 * Starts a second stub server whose two progress routes answer with a bare error text. It routes
 * HTTP through that server and expects both service calls to return null. The finally block stops
 * the server and points the proxy back at the shared stub.
 */
package com.obnezo.client.train.Service;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obnezo.client.train.TestServer;

import stubserver.Reply;
import stubserver.StubServer;

/** The "<count>,<json>" replies of the progress services, when the server answers with an error text instead. */
@RunWith(RobolectricTestRunner.class)
public class CountedReplyTest {

	@Test
	public void aReplyWithoutItsCountGivesNull() throws Exception {
		TestServer.start();
		StubServer failing = new StubServer(0).start();
		for (String call : new String[] { "VP1_get_license_process", "get_stuStateDetail" })
			failing.route("/webService.asmx/" + call, r -> Reply.wrap("服务器繁忙"));
		System.setProperty("http.proxyPort", String.valueOf(failing.getPort()));
		try {
			assertNull(new StudentProcessService().VV_get_license_process("1001", "1"));
			assertNull(new TwoStandardService().get_stuStateDetail("1001", "2"));
		} finally {
			failing.stop();
			TestServer.start();
		}
	}
}
