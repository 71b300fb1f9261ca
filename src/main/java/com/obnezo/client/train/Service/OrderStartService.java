/*
 * Sends one order sign-in or sign-out request: every argument becomes a query-string parameter,
 * and doPost posts them to the WSUtil address and reports the reply to the callback.
 */
package com.obnezo.client.train.Service;

import com.lidroid.xutils.http.RequestParams;
import com.yin.common.library.IServiceCallBack;

/**
 * Sign-in (isFinish 0) and sign-out (isFinish 1) of an order where the student stands.
 */
public class OrderStartService extends BaseService {

	public void getOrderStart_DGGR(String orderCode, String lat, String lng, int stuId, String stuName, String imei,
			String companyId, int isFinish, IServiceCallBack callBack) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("OrderCode", orderCode);
		params.addQueryStringParameter("Lat", lat);
		params.addQueryStringParameter("Lng", lng);
		params.addQueryStringParameter("StuId", stuId + "");
		params.addQueryStringParameter("StuName", stuName);
		// A null IMEI is sent as an empty string, not as null.
		params.addQueryStringParameter("Imei", imei == null ? "" : imei);
		params.addQueryStringParameter("CompanyId", companyId);
		params.addQueryStringParameter("IsFinish", isFinish + "");
		doPost(WSUtil.getOrderStart_DGGR(), params, callBack);
	}
}
