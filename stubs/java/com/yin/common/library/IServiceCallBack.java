/* Stand-in for the yin common library's IServiceCallBack: how the services report progress and their result. */
package com.yin.common.library;

import org.json.JSONObject;

public interface IServiceCallBack {

	void onLoading(long total, long current, boolean isUploading);

	/** state -2 when the request itself failed (result null); otherwise the server's state. */
	void onComplete(int state, JSONObject result);
}
