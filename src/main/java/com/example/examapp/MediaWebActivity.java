package com.example.examapp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * A video of the subject 2/3 pages: the page at mediaUrl in a WebView, titled mediaTitle, with its
 * description (mediaContent) and how often it was played (mediaClick).
 */
public class MediaWebActivity extends ExamBaseActivity {
	private WebView media_webview;
	private TextView media_content, media_count, web_progress;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		setContentView(R.layout.activity_media_web, b.getString("mediaTitle"));
		media_webview = (WebView) findViewById(R.id.media_webview);
		media_content = (TextView) findViewById(R.id.media_content);
		media_count = (TextView) findViewById(R.id.media_count);
		web_progress = (TextView) findViewById(R.id.web_progress);
		media_content.setText(b.getString("mediaContent"));
		media_count.setText("播放：" + b.getInt("mediaClick") + "次");
		media_webview.getSettings().setJavaScriptEnabled(true);
		media_webview.setWebViewClient(new WebViewClient());
		media_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				web_progress.setText(progress < 100 ? progress + "%" : "");
			}
		});
		media_webview.loadUrl(b.getString("mediaUrl"));
	}

	@Override
	protected void onPause() {
		// stops the video when the page is left
		media_webview.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		media_webview.onResume();
		super.onResume();
	}
}
