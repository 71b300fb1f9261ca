/*
 * Groups the WeChat app, merchant and API key settings and two endpoint addresses, plus key names
 * for passing a message to a display screen.
 */
package com.obnezo.client.train.wxapi;

public class Constants {
	// APP_ID 替换为你的应用从官方网站申请到的合法appID
	public static final String APP_ID = "YOUR_APP_ID";
	//应用密钥
	public static final String APP_Secret = "YOUR_APP_SECRET";
	public static final String MCH_ID = "YOUR_MCH_ID";
	// 全局设置api密钥，在商户平台设置
	public static final String API_KEY = "YOUR_API_KEY";
	// 微信统一下单接口
	public static final String WECHAT_UNIFIED_ORDER = "https://api.mch.weixin.qq.com/pay/unifiedorder";
	// 定义微信的异步回调地址
	public static final String NOTIFY_URL = "http://wxpay.wxutil.com/pub_v2/pay/notify.v2.php";

	// 商户号，与单位无关
	public static String GetMCH_ID(String cid) {
		// cid is ignored, so every caller gets the same MCH_ID.
		return MCH_ID;

	}

	/**
	 * Key strings for passing a title, a message and thumbnail byte data.
	 */
	public static class ShowMsgActivity {
		public static final String STitle = "showmsg_title";
		public static final String SMessage = "showmsg_message";
		public static final String BAThumbData = "showmsg_thumb_data";
	}
}
