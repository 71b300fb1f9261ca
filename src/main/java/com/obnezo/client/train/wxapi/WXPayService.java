package com.obnezo.client.train.wxapi;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.obnezo.client.train.Service.BaseService;
import com.obnezo.client.train.Service.WSUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yin.common.library.IServiceCallBack;

import org.json.JSONObject;

/**
 * WeChat payment of one order: asks the server for WeChat's prepay order and hands it to WeChat.
 * WeChat's answer reaches WXPayEntryActivity, which broadcasts it to the pay screens; a prepay order
 * the server does not give is broadcast there as a failed payment.
 */
public class WXPayService extends BaseService {
	private Context context;
	private int type;
	private String orderId;
	private String body;
	private String totalFee;
	private IWXAPI api;

	public WXPayService(Context context, int type, String orderId, String body, String totalFee) {
		this.context = context;
		this.type = type;
		this.orderId = orderId;
		this.body = body;
		this.totalFee = totalFee;
		api = WXAPIFactory.createWXAPI(context, Constants.APP_ID, false);
		api.registerApp(Constants.APP_ID);
	}

	public void pay() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("type", type + "");
		params.addQueryStringParameter("orderId", orderId);
		params.addQueryStringParameter("body", body);
		params.addQueryStringParameter("totalFee", totalFee);
		doPost(WSUtil.WXPay_CreateOrder(), params, new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onComplete(int state, JSONObject result) {
				try {
					if (state == 1) {
						JSONObject o = result.getJSONObject("result");
						PayReq req = new PayReq();
						req.appId = o.getString("appid");
						req.partnerId = o.getString("partnerid");
						req.prepayId = o.getString("prepayid");
						req.packageValue = o.getString("package");
						req.nonceStr = o.getString("noncestr");
						req.timeStamp = o.getString("timestamp");
						req.sign = o.getString("sign");
						if (api.sendReq(req)) {
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				WXPayEntryActivity.sendResult(context, -1);
			}
		});
	}
}
