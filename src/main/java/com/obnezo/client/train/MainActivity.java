/*
 * Hosts the app's main screen: a ViewPager of pages under a four-tab bottom bar, with a top bar
 * that switches between a search area and a title. onCreate prepares a LocalActivityManager, whose
 * getView starts an embedded activity and returns its window view for use as a page. InitView then
 * finds the views, sets the adapter, and wires tab clicks and page changes through initEvent. Tab
 * clicks and page changes both reset every tab with restartBotton before highlighting one; a click
 * also moves the pager to its index, and a page change updates the title and top bar.
 */
package com.obnezo.client.train;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class MainActivity extends BaseActivity {
	/**
	 * Static, so they can be reached without an instance; from InitView on they hold this
	 * activity's views.
	 */
	public static LinearLayout mLLMainBottom;

	public static ViewPager viewPager;
	public TextView tv_basemaintitle;
	public LinearLayout lin_top_search;
	private LinearLayout layout_botton_main, layout_botton_shop,
			layout_botton_flock, layout_botton_center;
	private ImageView img_main, img_shop, img_flock, img_center;
	private TextView txt_main, txt_shop, txt_flock, txt_center;
	private ViewPager vp;
	private MyViewPageAdapter viewPageAdapter;
	private LocalActivityManager manager;
	private View.OnClickListener clickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Passing true selects single-activity mode; dispatchCreate passes the saved state along
		// and has to run before getView starts any embedded activity.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		InitView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void InitView() {
		mLLMainBottom = (LinearLayout) findViewById(R.id.lin_main_bottom);
		String str = "9+";
		//上标
		SpannableString msp = new SpannableString(str);
		// Superscripts only the last character: "9+" has length 2, so the span runs from 1 to 2
		// and covers "+".
		msp.setSpan(new SuperscriptSpan(), msp.length() - 1, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		//标题头部
		tv_basemaintitle = (TextView) findViewById(R.id.tv_basemaintitle);
		lin_top_search = (LinearLayout) findViewById(R.id.lin_top_search);
		layout_botton_main = (LinearLayout) findViewById(R.id.layout_botton_main);
		layout_botton_shop = (LinearLayout) findViewById(R.id.layout_botton_shop);
		layout_botton_flock = (LinearLayout) findViewById(R.id.layout_botton_flock);
		layout_botton_center = (LinearLayout) findViewById(R.id.layout_botton_center);

		img_main = (ImageView) findViewById(R.id.img_main);
		img_shop = (ImageView) findViewById(R.id.img_shop);
		img_flock = (ImageView) findViewById(R.id.img_flock);
		img_center = (ImageView) findViewById(R.id.img_center);
		// The first tab starts highlighted to match page 0.
		img_main.setImageResource(R.drawable.nav_icon_main_p);
		txt_main = (TextView) findViewById(R.id.txt_main);
		txt_shop = (TextView) findViewById(R.id.txt_shop);
		txt_flock = (TextView) findViewById(R.id.txt_flock);
		txt_center = (TextView) findViewById(R.id.txt_center);

		viewPager = (ViewPager) findViewById(R.id.vp_content);
		AddActivitiesToViewPager();
		// Keeps one page on each side of the current one attached.
		viewPager.setOffscreenPageLimit(1);//半徑
		viewPager.setCurrentItem(0);
		initEvent();
	}

	/**
	 * 底部菜单点击与页面滑动监听
	 */
	private void initEvent() {
		// Indexes 0 to 3 match the page positions handled in MyOnPageChangeListener.
		layout_botton_main.setOnClickListener(new linListener(0));
		layout_botton_shop.setOnClickListener(new linListener(1));
		layout_botton_flock.setOnClickListener(new linListener(2));
		layout_botton_center.setOnClickListener(new linListener(3));
		//viewpage滑动切换
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 创建viewPager的适配器
	 */
	private void AddActivitiesToViewPager() {
		// The adapter keeps a reference to this list, not a copy.
		List<View> mViews = new ArrayList<>();
		Intent m_Intent = new Intent();
		viewPageAdapter = new MyViewPageAdapter(mViews);
		viewPager.setAdapter(viewPageAdapter);
	}

	/**
	 * Sets all four tabs to their normal icon and text colour; callers then highlight one.
	 */
	private void restartBotton() {
		img_main.setImageResource(R.drawable.nav_icon_main);
		img_shop.setImageResource(R.drawable.nav_icon_cyc);
		img_flock.setImageResource(R.drawable.nav_icon_exam);
		img_center.setImageResource(R.drawable.nav_icon_center);
		txt_main.setTextColor(getResources().getColor(R.color.nav_textcolor_n));
		txt_shop.setTextColor(getResources().getColor(R.color.nav_textcolor_n));
		txt_flock.setTextColor(getResources().getColor(R.color.nav_textcolor_n));
		txt_center.setTextColor(getResources().getColor(R.color.nav_textcolor_n));
	}

	private View getView(String id, Intent intent) {
		// Starts the embedded activity under id through manager and returns its top-level window
		// view.
		return manager.startActivity(id, intent).getDecorView();
	}

	@SuppressWarnings("serial")
	public class MyViewPageAdapter extends PagerAdapter implements Serializable {
		private List<View> views;

		public MyViewPageAdapter(List<View> views) {
			this.views = views;
		}

		public int getCount() {
			return views.size();
		}

		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));

		}

		public Object instantiateItem(ViewGroup container, int position) {
			// Inserts the page at child index 0 and returns the view itself as the page key, which
			// isViewFromObject compares by identity.
			container.addView(views.get(position), 0);
			return views.get(position);
		}

	}

	//页面切换时更新底部图标与标题
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Clears every tab first, so only the selected tab ends up highlighted.
			restartBotton();
			switch (position) {
				case 0:
					tv_basemaintitle.setText("首页");
					img_main.setImageResource(R.drawable.nav_icon_main_p);
					txt_main.setTextColor(getResources().getColor(R.color.title));
					// Pages 0 to 2 show the search bar and hide the title, so their title text is
					// set but not visible; only page 3 shows the title.
					lin_top_search.setVisibility(View.VISIBLE);
					tv_basemaintitle.setVisibility(View.GONE);
					break;
				case 1:
					tv_basemaintitle.setText("学车百科");
					img_shop.setImageResource(R.drawable.nav_icon_cyc_p);
					txt_shop.setTextColor(getResources().getColor(R.color.title));
					lin_top_search.setVisibility(View.VISIBLE);
					tv_basemaintitle.setVisibility(View.GONE);
					break;
				case 2:
					tv_basemaintitle.setText("模拟考试");
					img_flock.setImageResource(R.drawable.nav_icon_exam_p);
					txt_flock.setTextColor(getResources().getColor(R.color.title));
					lin_top_search.setVisibility(View.VISIBLE);
					tv_basemaintitle.setVisibility(View.GONE);
					break;
				case 3:
					tv_basemaintitle.setText("我");
					img_center.setImageResource(R.drawable.nav_icon_center_p);
					txt_center.setTextColor(getResources().getColor(R.color.title));
					lin_top_search.setVisibility(View.GONE);
					tv_basemaintitle.setVisibility(View.VISIBLE);
					break;
			}

		}
	}

	//更改状态颜色以及跳转页面代码生成点击事件
	public class linListener implements View.OnClickListener {
		//当前菜单下标
		private int index = 0;

		public linListener(int i) {
			index = i;
		}

		//点击事件定义
		@Override
		public void onClick(View v) {
			// Highlights by view id rather than by index; the index is used only to move the
			// pager.
			restartBotton();
			switch (v.getId()) {
				case R.id.layout_botton_main:
					tv_basemaintitle.setText("首页");
					img_main.setImageResource(R.drawable.nav_icon_main_p);
					txt_main.setTextColor(getResources().getColor(
							R.color.title));
					break;
				case R.id.layout_botton_shop:
					tv_basemaintitle.setText("学车百科");
					img_shop.setImageResource(R.drawable.nav_icon_cyc_p);
					txt_shop.setTextColor(getResources().getColor(R.color.title));
					break;
				case R.id.layout_botton_flock:
					tv_basemaintitle.setText("模拟考试");
					img_flock.setImageResource(R.drawable.nav_icon_exam_p);
					txt_flock.setTextColor(getResources().getColor(R.color.title));
					break;
				case R.id.layout_botton_center:
					tv_basemaintitle.setText("个人中心");
					img_center.setImageResource(R.drawable.nav_icon_center_p);
					txt_center.setTextColor(getResources().getColor(
							R.color.title));
					break;
			}

			// If the page changes, onPageSelected then runs and redoes the highlight and title, so
			// the last tab's title ends up as the text set there.
			viewPager.setCurrentItem(index);
		}

	}

}
