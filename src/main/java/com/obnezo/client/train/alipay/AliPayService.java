package com.obnezo.client.train.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

/**
 * Alipay payment of one order. The payment runs on a worker thread; Alipay's answer string
 * (resultStatus={…};memo={…};result={…}, read with PayResult) comes back to the handler as msg.obj,
 * with msg.what set to the caller's what.
 */
public class AliPayService {

	public static void pay(PayEntity entity, final Handler handler, final int what, final Activity activity) {
		final String orderInfo = "out_trade_no=\"" + entity.getOrderId() + "\"&subject=\"" + entity.getSubject()
				+ "\"&body=\"" + entity.getBody() + "\"&total_fee=\"" + entity.getAmount()
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		new Thread() {
			public void run() {
				String result = new PayTask(activity).pay(orderInfo, true);
				handler.sendMessage(handler.obtainMessage(what, result));
			}
		}.start();
	}
}
