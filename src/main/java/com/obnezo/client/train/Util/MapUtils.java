package com.obnezo.client.train.Util;

import com.lidroid.xutils.http.RequestParams;
import com.obnezo.client.train.Service.BaseService;
import com.yin.common.library.IServiceCallBack;

/**
 * Turns an address into coordinates through Baidu's geocoding web service; its reply holds
 * result.location.lng and result.location.lat.
 */
public class MapUtils extends BaseService {

	public void getLoactionJson(String address, IServiceCallBack callBack) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("address", address);
		params.addQueryStringParameter("output", "json");
		doPost3("http://api.map.baidu.com/geocoder/v2/", params, callBack);
	}
}
