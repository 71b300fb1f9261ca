/* Stand-in for xUtils' HttpUtils, built on okhttp3: send() posts the query-string and body parameters
 * of a RequestParams as one form-urlencoded body and calls the RequestCallBack on the main thread. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
	private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

	private final OkHttpClient client;

	/** connTimeout in milliseconds, used for connecting and for reading the answer. */
	public HttpUtils(int connTimeout) {
		client = BASE_CLIENT.newBuilder()
				.connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
				.readTimeout(connTimeout, TimeUnit.MILLISECONDS)
				.build();
	}

	/**
	 * onFailure on a network error or a non-2xx answer; otherwise onLoading(total, total, true)
	 * once, then onSuccess with the body text.
	 */
	public void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<String> callBack) {
		FormBody.Builder form = new FormBody.Builder();
		for (NameValuePair pair : params.getQueryStringParams()) {
			form.add(pair.getName(), pair.getValue());
		}
		for (NameValuePair pair : params.getBodyParams()) {
			form.add(pair.getName(), pair.getValue());
		}
		final FormBody body = form.build();
		final long total = body.contentLength();
		Request request = new Request.Builder().url(url).post(body).build();
		final Handler mainHandler = new Handler(Looper.getMainLooper());

		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, final IOException e) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(new HttpException(e), e.getMessage());
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) {
				final int code = response.code();
				String text = null;
				IOException readError = null;
				try {
					text = response.body().string();
				} catch (IOException e) {
					readError = e;
				} finally {
					response.close();
				}
				final String result = text;
				final IOException error = readError;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (error != null) {
							callBack.onFailure(new HttpException(error), error.getMessage());
						} else if (code < 200 || code >= 300) {
							callBack.onFailure(new HttpException("HTTP " + code), result);
						} else {
							callBack.onLoading(total, total, true);
							callBack.onSuccess(new ResponseInfo<String>(result));
						}
					}
				});
			}
		});
	}
}
