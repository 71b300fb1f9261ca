package com.obnezo.client.train;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obnezo.client.train.Model.WebViewObject;

/**
 * Shows the page of the WebViewObject passed as extra "obj": its title in the title bar, its url
 * in the WebView.
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebViewObject obj = (WebViewObject) getIntent().getSerializableExtra("obj");
		setContentView(R.layout.servermode, obj.getTitle());
		webView = (WebView) findViewById(R.id.webView1);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// Links open in this page, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(obj.getUrl());
	}
}
