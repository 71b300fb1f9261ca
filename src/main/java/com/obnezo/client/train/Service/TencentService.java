/*
 * Sends an authorization code to the WeChat OAuth access-token endpoint through the inherited
 * doPost3, and hands the reply to the callback.
 */
package com.obnezo.client.train.Service;

import com.yin.common.library.IServiceCallBack;

public class TencentService extends BaseService {

	public void GetWXOpenID(String Code, final IServiceCallBack callBack) {
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token";
		url+="?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="+Code+"&grant_type=authorization_code";
		
		doPost3(url, null, callBack);
	}

}
