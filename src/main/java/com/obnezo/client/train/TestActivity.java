/*
 * Test screen with four buttons: two slide the lin_head layout in and out with bottom-edge
 * animations, and two start a WeChat or Alipay payment. Both payments use the same orderId and
 * fastAmount fields. The Alipay outcome comes back to mHandler as a message, and its status string
 * chooses the message shown to the user.
 */
package com.obnezo.client.train;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obnezo.client.train.alipay.AliPayService;
import com.obnezo.client.train.alipay.PayEntity;
import com.obnezo.client.train.alipay.PayResult;
import com.obnezo.client.train.wxapi.WXPayService;

public class TestActivity extends BaseActivity{
	private LinearLayout lin_head;
	private Button btn_start;
	private Button btn_end;
	private Button btn_wxapi;
	private Button btn_alipay;
	/**
	 * Sent to AliPayService as the message code and checked in mHandler, so both places must use
	 * the same value.
	 */
	private int payFlag = 11;
	int type = 1;
	private String orderId = "16987878785878";
	private String fastAmount = "0.01";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_test);

		lin_head = (LinearLayout) findViewById(R.id.lin_head);
		final Animation animation_in = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
		final Animation animation_out = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);

		btn_start = (Button) findViewById(R.id.btn_start);
		btn_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lin_head.setVisibility(View.VISIBLE);
				lin_head.startAnimation(animation_in);
			}
		});
		btn_end = (Button) findViewById(R.id.btn_end);
		btn_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lin_head.setVisibility(View.GONE);
				lin_head.startAnimation(animation_out);
			}
		});
		btn_wxapi = (Button) findViewById(R.id.btn_wxapi);
		btn_wxapi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				invokingWX();
			}
		});
		btn_alipay = (Button) findViewById(R.id.btn_alipay);
		btn_alipay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alipay();
			}
		});
	}

	/**
	 * 调用微信支付
	 */
	public void invokingWX(){
		String body = "测试商品不描述";
		WXPayService weChatPay = new WXPayService(this, type, orderId, body, fastAmount);
		weChatPay.pay();
	}

	/**
	 * 支付宝支付
	 */
	public void alipay(){
		String subject = "测试名称";
		// Passes mHandler and payFlag so the payment result is delivered back to this activity as
		// a Message.
		AliPayService.pay(new PayEntity(orderId, subject, "测试商品不描述", fastAmount), mHandler, payFlag, TestActivity.this);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other code are ignored.
			if (msg.what == payFlag) {
				// The message object must be the result string, which PayResult parses to get the
				// status.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// Status "9000" shows success and "8000" shows that the result is still being
				// confirmed. Any other status, including null, shows failure.
				if ("9000".equals(resultStatus)) {
					ShowMessage("支付成功!");
				} else if ("8000".equals(resultStatus)) {
					ShowMessage("支付结果确认中");
				} else {
					ShowMessage("支付失败");
				}
			}
		}
	};
}
