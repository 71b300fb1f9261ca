package com.obnezo.client.train.Service;

import org.json.JSONObject;

/**
 * onComplete carries a requestCode along with the error code and JSON result.
 */
public interface IServiceCallBackPB {

	/**
	 * 请求完成后执行
	 */
	void onComplete(int requestCode, String errorCode, JSONObject result);

	/**
	 * 下载时进度的显示
	 * 
	 * @param total
	 * @param current
	 * @param isUploading
	 */
	void onLoading(long total, long current, boolean isUploading);

}
