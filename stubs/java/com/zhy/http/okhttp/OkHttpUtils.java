/* Stand-in for okhttputils' OkHttpUtils: post()/get() start a request builder over one shared okhttp3 client. */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

public class OkHttpUtils {

	/** The params are sent as a form-urlencoded body. */
	public static OkHttpRequestBuilder post() {
		return new OkHttpRequestBuilder(true);
	}

	/** The params are sent in the query string. */
	public static OkHttpRequestBuilder get() {
		return new OkHttpRequestBuilder(false);
	}
}
