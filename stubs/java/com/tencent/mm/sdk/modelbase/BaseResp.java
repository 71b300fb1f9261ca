/* Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request, handed to
 * IWXAPIEventHandler.onResp. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public static class ErrCode {
		public static final int ERR_OK = 0;
	}
}
