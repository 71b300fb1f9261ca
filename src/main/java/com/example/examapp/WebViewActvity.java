/*
 * Shows a web page in a WebView under a title, both taken from the launching intent's reportName
 * and reportUrl extras. onCreate finds the views, and then loadurl configures the WebView and
 * starts loading. It also keeps link navigation inside the WebView and shows a percentage bar
 * while the page loads. A touch listener forwards each touch to performClick.
 */
package com.example.examapp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WebViewActvity extends ExamBaseActivity {

	private String reportUrl = "";
	private WebView webview;
	private RelativeLayout layout_bar;
	private TextView tv_count;
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle datas=getIntent().getExtras();
		String title=datas.getString("reportName");
		String url=datas.getString("reportUrl");
		setContentView(R.layout.reporttable,title);
		
		reportUrl=url;
		webview = (WebView) findViewById(R.id.webView1);
		layout_bar=(RelativeLayout)findViewById(R.id.layout_bar);
		tv_count=(TextView)findViewById(R.id.tv_count);

		loadurl();

		webview.setOnClickListener(click);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存内容
		webview.setOnTouchListener(touch);
	}

	private View.OnClickListener click=new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};


	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void loadurl() {

		webview.requestFocus();

		// A 25 percent starting scale, with wide viewport and overview mode, lets a wide page open
		// zoomed out to fit the screen.
		webview.setInitialScale(25);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);


		final WebSettings webSettings = webview.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);

		webSettings.setGeolocationEnabled(true);

		webSettings.setDomStorageEnabled(true);

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// A WebView holds one chrome client, and the setWebChromeClient call further down replaces
		// this one.
		webview.setWebChromeClient(new WCClient());

		webSettings.setTextSize(WebSettings.TextSize.LARGEST);
		webview.loadUrl(reportUrl);

        webview.setWebViewClient(new WebViewClient(){

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loads each clicked link in this same WebView and returns true, so the system
                // does not hand the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view, int progress) {
            	// While below 100 the bar shows the percentage, for example 42 as "42%"; at 100
            	// the bar is hidden.
            	if(progress<100){
            		tv_count.setText(progress+"%");
            		layout_bar.setVisibility(View.VISIBLE);
            	}else{
            		layout_bar.setVisibility(View.GONE);
            	}
            }

        });
	}

	private View.OnTouchListener touch=new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			webview.performClick();
			// Returning false leaves the event unconsumed, so the WebView still scrolls and zooms
			// on it.
			return false;
		}
	};


	private class WCClient extends WebChromeClient {

		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			super.onGeolocationPermissionsShowPrompt(origin, callback);
			// Grants location access to the requesting origin without a prompt; false for retain
			// means the grant is not remembered.
			callback.invoke(origin, true, false);
		}
	}

	
}
