/*
 * Shows two bundled HTML pages in a two-page ViewPager under two TextView tabs, using the same
 * layout and wiring as the exam-standard screen but different assets and title. initView fills the
 * shared pageview list, sets AppPagerAdapter and loads one asset into each page's WebView. Tab
 * clicks and page swipes both set the highlight: the selected tab gets blue text and a blue bottom
 * border, and the other gets the plain style. MyWebChromeClient logs and confirms JavaScript
 * alerts.
 */
package com.obnezo.client.train;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;

public class SubjectExamProject extends BaseActivity {

	private ViewPager viewPager;
	/**
	 * Index 0 is the page for tv_kme and index 1 the page for tv_kms. It must be filled before the
	 * adapter is set, since getCount reads it.
	 */
	private ArrayList<View> pageview;
	/**
	 * Tab labels whose styling tracks the pager's current page.
	 */
	private TextView tv_kme, tv_kms;
	/**
	 * Log tag for messages raised by page alerts.
	 */
	private static final String LOG_TAG = "WebViewDemo";
	private WebView mWebView1;
	private WebView mWebView2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent().getExtras();
		setContentView(R.layout.judge_standard, "考试科目介绍");
		tv_kme = (TextView)findViewById(R.id.tv_kme);
		tv_kms = (TextView)findViewById(R.id.tv_kms);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		// Selects page 0 and styles the tabs; the same styling runs in onPageSelected so swiping
		// keeps the tabs in step.
		tv_kme.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
				tv_kme.setTextColor(getResources().getColor(R.color.titleblue));
				tv_kms.setTextColor(getResources().getColor(R.color.commo_text_color));
				tv_kme.setBackgroundResource(R.drawable.border_bottom_blue);
				tv_kms.setBackgroundResource(R.drawable.border_bottom);

			}
		});
		tv_kms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
				tv_kme.setTextColor(getResources().getColor(R.color.commo_text_color));
				tv_kms.setTextColor(getResources().getColor(R.color.titleblue));
				tv_kme.setBackgroundResource(R.drawable.border_bottom);
				tv_kms.setBackgroundResource(R.drawable.border_bottom_blue);

			}
		});
		// viewPager must already be looked up, because initView sets its adapter.
		initView();
	}

	private void initView(){

		LayoutInflater mLi = getLayoutInflater();
		// Two inflations of one layout give two independent view trees, each with its own WebView
		// found by R.id.webView. A null parent means the adapter attaches them later.
		View view1 = mLi.inflate(R.layout.subject_exam_project_viewpager, null);
		View view2 = mLi.inflate(R.layout.subject_exam_project_viewpager, null);
		pageview =new ArrayList<View>();
		pageview.add(view1);
		pageview.add(view2);
		AppPagerAdapter mPagerAdapter = new AppPagerAdapter();
		// Setting the adapter before pageview exists would make getCount fail on a null list.
		viewPager.setAdapter(mPagerAdapter);
		viewPager.setCurrentItem(0);
		// The listener is added after the initial setCurrentItem(0), so that first selection skips
		// onPageSelected.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		mWebView1 = (WebView)view1.findViewById(R.id.webView);
		WebSettings webSetting = mWebView1.getSettings();
		// Nothing is stored from forms, scripts in the asset pages may run, and zooming is
		// disabled.
		webSetting.setSavePassword(false);
		webSetting.setSaveFormData(false);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSupportZoom(false);
		mWebView1.setWebChromeClient(new MyWebChromeClient());
		mWebView1.loadUrl("file:///android_asset/kme.htm");

		mWebView2 = (WebView)view2.findViewById(R.id.webView);
		// The settings variable is reused to give the second WebView identical options.
		webSetting = mWebView2.getSettings();
		webSetting.setSavePassword(false);
		webSetting.setSaveFormData(false);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSupportZoom(false);
		mWebView2.setWebChromeClient(new MyWebChromeClient());
		mWebView2.loadUrl("file:///android_asset/kms.htm");
	}


	//定义一个适配器用于填充ViewPager
	class AppPagerAdapter extends PagerAdapter {
		//返回要滑动的view的个数
		public int getCount() {
			// Two in practice, because initView adds exactly two pages.
			return pageview.size();
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			// Keys are the page Views themselves, as returned by instantiateItem, so identity
			// comparison is enough.
			return arg0 == arg1;
		}

		/**
		 * The View is removed from the pager but kept in pageview, so the same instance and its
		 * loaded WebView return when the page is recreated.
		 */
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageview.get(position));
		}
		/**
		 * Adds the stored View for the position and hands it back as the page key.
		 */
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageview.get(position));
			return pageview.get(position);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		public void onPageScrollStateChanged(int arg0) {
		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			// arg0 is the page just selected; values other than 0 and 1 cannot occur with two
			// pages, and the switch ignores them.
			switch(arg0){
				case 0:
					viewPager.setCurrentItem(0);
					tv_kme.setTextColor(getResources().getColor(R.color.titleblue));
					tv_kms.setTextColor(getResources().getColor(R.color.commo_text_color));
					tv_kme.setBackgroundResource(R.drawable.border_bottom_blue);
					tv_kms.setBackgroundResource(R.drawable.border_bottom);
					break;
				case 1:
					viewPager.setCurrentItem(1);
					tv_kme.setTextColor(getResources().getColor(R.color.commo_text_color));
					tv_kms.setTextColor(getResources().getColor(R.color.titleblue));
					tv_kme.setBackgroundResource(R.drawable.border_bottom);
					tv_kms.setBackgroundResource(R.drawable.border_bottom_blue);
					break;


			}

		}
	}

	final class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result){
			Log.d(LOG_TAG, message);
			result.confirm();
			return true;
		}
	}
}
