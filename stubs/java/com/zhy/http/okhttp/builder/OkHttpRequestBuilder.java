/* Stand-in for okhttputils' request builders: url(...).params(...).build() gives a RequestCall. */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class OkHttpRequestBuilder {
	private final boolean post;
	private String url;
	private Map<String, String> params;

	public OkHttpRequestBuilder(boolean post) {
		this.post = post;
	}

	public OkHttpRequestBuilder url(String url) {
		this.url = url;
		return this;
	}

	public OkHttpRequestBuilder params(Map<String, String> params) {
		this.params = params;
		return this;
	}

	public RequestCall build() {
		Request request;
		if (post) {
			FormBody.Builder form = new FormBody.Builder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					form.add(entry.getKey(), entry.getValue());
				}
			}
			request = new Request.Builder().url(url).post(form.build()).build();
		} else {
			HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
				}
			}
			request = new Request.Builder().url(urlBuilder.build()).get().build();
		}
		return new RequestCall(request);
	}
}
