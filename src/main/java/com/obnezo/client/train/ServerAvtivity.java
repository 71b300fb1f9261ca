/*
 * Shows a chat web page in a WebView and logs the current user into it. onCreate reads the integer
 * "flag" extra, then loadurl configures the WebView, registers two script-callable objects and an
 * alert handler, and loads the page. Links on the same authority stay in the WebView, and other
 * links go to an external viewer. After each page finishes, a flag of 2 or 3 decides which user
 * fields are passed to the page's loginToChat function.
 */
package com.obnezo.client.train;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.obnezo.client.train.Model.UserLoginBean;

import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class ServerAvtivity extends BaseActivity {

	public Button button1;
	private WebView webview;
	String url = "http://203.0.113.10:8090/index_m";

	/**
	 * Holds 0 when there are no extras or the key is absent; only 2 and 3 trigger a login call.
	 */
	private int Flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servermode, "即时通讯");

		// 得到intent意图
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			Flag = b.getInt("flag");
		}
		loadurl();

	}

	// 转义为 JS 字符串字面量
	private static String jsString(Object value) {
		return JSONObject.quote(String.valueOf(value));
	}

	private void loadurl() {

		webview = (WebView) findViewById(R.id.webView1);
		webview.requestFocus();
		webview.setInitialScale(25);

		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);

		WebSettings webSettings = webview.getSettings();
		webSettings.setBuiltInZoomControls(false);// 否显示缩放按钮
		webSettings.setJavaScriptEnabled(true);// 启用JS脚本
		webSettings.setGeolocationEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		WebView.setWebContentsDebuggingEnabled(true);
		webview.addJavascriptInterface(new AndroidMethord(), "methord");

		

		// 支持js中的alert方法
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				//这里写入你自定义的window alert    
		        AlertDialog.Builder builer = new AlertDialog.Builder(    
		        		ServerAvtivity.this);    
		        builer.setTitle("notice");    
		        builer.setMessage(message);    
		        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {                  
		            public void onClick(DialogInterface dialog, int which) {    
		                result.confirm();    
		            }    
		        });    
		        builer.create();    
		        builer.setCancelable(false);    
		        builer.show();    
				return true;
			}
		};
		// Pages can call java_obj.getSource(text), which logs the text and shows it as a message.
		webview.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
		webview.setWebChromeClient(wvcc);
		webview.loadUrl(url);

		WebViewClient client = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Only the chat server's own pages open here, where the JS bridge and the user's
				// data are handed over; any other link opens in the browser.
				if (Uri.parse(ServerAvtivity.this.url).getAuthority().equals(Uri.parse(url).getAuthority()))
					webview.loadUrl(url);
				else
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

				// Returning true in both branches stops the WebView's own loading. Authority
				// compares host and port, so the same host on another port opens externally.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			// Runs after every finished page, including later same-host navigations, so
			// loginToChat is called again each time. Flag 2 passes name, mobile, 1, three empty
			// strings, 2 and company. Flag 3 fills those three slots with the coach's id, name and
			// phone and passes 3.
			public void onPageFinished(WebView view, String url) {

				UserLoginBean u = currentUser();

				if (Flag == 2) {

					webview.loadUrl("javascript:loginToChat("
							+ jsString(u.getStuName())
							+ ", "
							+ jsString(u.getMobile())
							+ ", 1, '', '', '',2, "
							+ jsString(u.getCompany())
							+ ")");

					

				} else if (Flag == 3) {
					webview.loadUrl("javascript:loginToChat("
							+ jsString(u.getStuName()) + ", "
							+ jsString(u.getMobile()) + ", 1, "
							+ jsString(u.getStuCoachEmpID()) + ", "
							+ jsString(u.getStuCoachEmpName()) + ", "
							+ jsString(u.getStuCoachEmpPhone()) + ",3, " + jsString(u.getCompany())
							+ ")");
					 
					
				}

				super.onPageFinished(view, url);

			}

		};

		webview.setWebViewClient(client);

	}

	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void getSource(String value) {
			Log.d("html=", value);
			ShowMessage(value);
		}

	}

	public class AndroidMethord {

		public AndroidMethord() {
		}

		public void DoSomething() {
		}
	}

}
