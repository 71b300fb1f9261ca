/* Stand-in for the WeChat SDK's WXAPIFactory: there is no WeChat here, so the IWXAPI it gives says
 * WeChat is not installed, sends nothing and finds no answer of WeChat in an intent. A PayReq is
 * answered as WeChat answers a payment that was not made: the app's wxapi.WXPayEntryActivity is
 * started with errCode -1 (unpaid), and handleIntent hands that answer on as a PayResp. For tests
 * only: WXAPIFactory.setTestPayErrCode(0) makes later payments answer 0 (paid), and null goes back
 * to unpaid. Nothing in the app calls it; only a test's own call may. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static final String PAY_ERR_CODE = "_wxapi_baseresp_errcode";
	private static volatile Integer testPayErrCode;

	/** Tests only; see the note at the top. */
	public static void setTestPayErrCode(Integer errCode) {
		testPayErrCode = errCode;
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean sendReq(SendAuth.Req req) {
				return false;
			}

			@Override
			public boolean sendReq(PayReq req) {
				Integer code = testPayErrCode;
				String pkg = context.getPackageName();
				Intent answer = new Intent();
				answer.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				answer.putExtra(PAY_ERR_CODE, code != null ? code : -1);
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(PAY_ERR_CODE))
					return false;
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(PAY_ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
