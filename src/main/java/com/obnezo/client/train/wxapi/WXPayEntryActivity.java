package com.obnezo.client.train.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's callback screen for payments: WeChat starts it with its answer to WXPayService's order.
 * The answer is broadcast under this class's name with the int extra "resultCode", which the pay
 * screens listen for: 1 paid, -2 cancelled, any other value failed.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
		if (!api.handleIntent(getIntent(), this))
			finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof PayResp)
			sendResult(this, resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : resp.errCode);
		finish();
	}

	static void sendResult(Context context, int resultCode) {
		Intent intent = new Intent(WXPayEntryActivity.class.getName());
		intent.setPackage(context.getPackageName());
		intent.putExtra("resultCode", resultCode);
		context.sendBroadcast(intent);
	}
}
