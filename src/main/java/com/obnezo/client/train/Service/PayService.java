package com.obnezo.client.train.Service;

import com.lidroid.xutils.http.RequestParams;
import com.yin.common.library.IServiceCallBack;

/**
 * Alipay orders made by the server; state 1 gives the signed order string as "result".
 */
public class PayService extends BaseService {

	/**
	 * 创建支付宝订单
	 */
	public void Alipay_CreateOrder(String companyId, final IServiceCallBack callBack) {
		String url = WSUtil.Alipay_CreateOrder();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("companyId", companyId);
		doPost(url, params, callBack);
	}
}
