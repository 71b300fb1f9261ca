/* Stand-in for the QQ SDK's Tencent: there is no QQ here, so login answers onError at once with a
 * UiError saying QQ is not installed. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		listener.onError(new UiError(-1, "未安装QQ"));
	}
}
