package com.galtenix.cocah.library.service;

import org.json.JSONObject;

/**
 * What the library's server calls report to, on the main thread: state is the reply's "state"
 * (-2 when the server could not be reached), result the whole reply.
 */
public interface IServiceCallBack {

	void onLoading(long total, long current, boolean isUploading);

	void onComplete(int state, JSONObject result);
}
