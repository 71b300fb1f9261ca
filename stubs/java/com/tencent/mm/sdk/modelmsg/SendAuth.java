/* Stand-in for the WeChat SDK's SendAuth: the sign-in request handed to IWXAPI.sendReq. */
package com.tencent.mm.sdk.modelmsg;

public final class SendAuth {

	private SendAuth() {
	}

	public static class Req {
		public String scope;
		public String state;
	}
}
