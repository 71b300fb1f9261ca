/* Stand-in for okhttputils' RequestCall: runs one request on the shared okhttp3 client. */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
	/** Default settings, so the JVM proxy properties apply. */
	private static final OkHttpClient CLIENT = new OkHttpClient();

	private final Request request;

	public RequestCall(Request request) {
		this.request = request;
	}

	/**
	 * parseNetworkResponse runs on the okhttp thread; onResponse or onError then runs on the main
	 * thread. A network error, a non-2xx answer or a parse failure gives onError.
	 */
	public <T> void execute(final Callback<T> callback) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		CLIENT.newCall(request).enqueue(new okhttp3.Callback() {

			@Override
			public void onFailure(final Call call, final IOException e) {
				postError(mainHandler, callback, call, e);
			}

			@Override
			public void onResponse(final Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						postError(mainHandler, callback, call, new IOException("HTTP " + response.code()));
						return;
					}
					final T result = callback.parseNetworkResponse(response);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResponse(result);
						}
					});
				} catch (Exception e) {
					postError(mainHandler, callback, call, e);
				} finally {
					response.close();
				}
			}
		});
	}

	private static void postError(Handler mainHandler, final Callback<?> callback, final Call call, final Exception e) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(call, e);
			}
		});
	}
}
