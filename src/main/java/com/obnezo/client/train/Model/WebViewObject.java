package com.obnezo.client.train.Model;

import java.io.Serializable;

/**
 * The title and url a WebViewActivity shows; passed as the "obj" extra.
 */
public class WebViewObject implements Serializable {
	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
