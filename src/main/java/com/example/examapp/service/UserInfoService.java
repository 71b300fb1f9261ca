/*
 * Sends the subject-two initial-data request, using the same "method" value and path as
 * MediaService.GetSubTwoData, through BaseService.doPost with the context given at construction.
 */
package com.example.examapp.service;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.obnezo.client.train.Service.BaseService;
import com.yin.common.library.IServiceCallBack;

public class UserInfoService extends BaseService {
	public Context mContext;

	public UserInfoService(Context context) {
		mContext = context;
	}
	/**
	 * 获取init的科目二数据
	 * 
	 * @param callBack
	 */
	public void Init_getSubjectTwoData(IServiceCallBack callBack) {
		String url = WSUtil.selfServerPath;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method",
				WSUtil.getInit_getSubjectTwoData());
		doPost(mContext, url, params, callBack);
	}
}
