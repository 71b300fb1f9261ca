/*
 * Shows the brand story page in a WebView. onCreate hides txt_msg and calls getData(3), which
 * shows a loading dialog and asks BasicInfoService for type 3 of the current company. On success,
 * the URL from the first result entry goes to initiatiz, which picks the page, configures the
 * WebView and keeps link navigation inside it. The chosen address is kept in homeUrl, which
 * WCClient uses to answer geolocation prompts. The WebView's timers pause and resume with the
 * activity, and the view is destroyed with it.
 */
package com.obnezo.client.train;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Service.BasicInfoService;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class BrandStoryActivity extends BaseActivity {
    TextView txt_msg;
    private WebView webView;
    private WebSettings mWebSettings;
    String url="http://h5.example/html5/company.html";
    String url_pj="http://a.eqxiu.com/s/gdcqpvy0";
    String url_ga="http://a2.rabbitpre.com/m/6AeEJvaiA";
    private String homeUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_menu_group, "品牌故事");
        txt_msg = (TextView) findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.webView);
        getData(3);
    }

    public void getData(int type) {
        showLoading("正在加载数据", false);
        new BasicInfoService().GetTeachQualitySearchApp(currentCompanyId(), type + "",
                new IServiceCallBack() {
                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onComplete(int state, JSONObject result) {
                        dismissLoading();
                        try {
                            // Only state 1 counts as success, and the page URL is read from
                            // result[0].url. Any parse failure, such as an empty result array, is
                            // swallowed and nothing is loaded.
                            if (state == 1) {
                                String url = result.optJSONArray("result")
                                        .getJSONObject(0).getString("url");
                                result.optJSONArray("result")
                                        .getJSONObject(0).getString("image")
                                        .replace("../", "");
                                initiatiz(url);
                            } else {
                                // For any other state the server's msg field is shown; if msg is
                                // missing, getString throws and the exception is swallowed.
                                ShowMessage(result.getString("msg"));
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    public void initiatiz(String url) {
        webView.setVisibility(View.VISIBLE);

        // Company ids 2 and 6 get their own fixed pages, and every other company uses the URL from
        // the server. homeUrl is set before loading because WCClient compares geolocation origins
        // against it.
        if(currentCompanyId().equals("2")){
            homeUrl = url_pj;

        }else if(currentCompanyId().equals("6")){
            homeUrl = url_ga;

        }else{
            homeUrl = url;
        }
        webView.loadUrl(homeUrl);
        mWebSettings = webView.getSettings();
        mWebSettings.setLightTouchEnabled(true);
        webView.setHapticFeedbackEnabled(false);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // A wide viewport together with setLoadWithOverviewMode makes the page zoom out to fit the
        // screen width.
        mWebSettings.setUseWideViewPort(true);//设置满屏的关键
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持自适应

        mWebSettings.setDisplayZoomControls(false);

        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(false);
        // 设置可缩放
        mWebSettings.setSupportZoom(true);
        // 设置出现缩放工具
        mWebSettings.setBuiltInZoomControls(true);


        mWebSettings.setLoadWithOverviewMode(true);
        // A value of 0 leaves the initial zoom to the WebView's default, which the overview mode
        // above then drives.
        webView.setInitialScale(0);
        webView.setWebChromeClient(new WCClient());
//设置WebView不使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished page, including later link navigations, calls dismissLoading
                // again.
                dismissLoading();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers is process-wide: it pauses JavaScript timers in all WebViews, not only this
        // one, and onResume undoes it.
        webView.pauseTimers();
    }

    public void onResume() {
        super.onResume();
        webView.resumeTimers();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    // 允许网页定位
    private class WCClient extends WebChromeClient {
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            // Location is granted only when the requesting origin has the same scheme and host as
            // homeUrl, compared case-insensitively. retain is false, so the decision is not stored
            // and the page is asked again next time.
            callback.invoke(origin, isHomeOrigin(origin), false);
        }

        private boolean isHomeOrigin(String origin) {
            // With no page chosen yet, or no origin, permission is refused.
            if (homeUrl == null || origin == null) {
                return false;
            }
            Uri home = Uri.parse(homeUrl);
            Uri requested = Uri.parse(origin);
            // A page on the same host over a different scheme, such as http against https, is
            // refused, and so is any request when homeUrl lacks a host or scheme.
            return home.getHost() != null && home.getScheme() != null
                    && home.getHost().equalsIgnoreCase(requested.getHost())
                    && home.getScheme().equalsIgnoreCase(requested.getScheme());
        }
    }
}
