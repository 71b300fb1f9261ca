/* Stand-in for okhttputils' Callback: what RequestCall.execute reports to. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

	/** Runs on the okhttp thread; what it returns is handed to onResponse. */
	public abstract T parseNetworkResponse(Response response) throws Exception;

	public abstract void onError(Call call, Exception e);

	public abstract void onResponse(T response);
}
