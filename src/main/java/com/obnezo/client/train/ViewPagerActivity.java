/*
 * Builds one guide page per entry of the parallel images and texts arrays and keeps them all in
 * pages. A ViewPager shows them through an adapter that only attaches and detaches those prebuilt
 * views. Only the last page shows its start button, which opens the main frame and closes this
 * screen.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: the intro pages of a first start (WelComeActivity.toMain while LocalConfig.IsFirstStart
 * is 1). The user swipes through them; the last one's button opens the main frame.
 */
public class ViewPagerActivity extends BaseActivity {
	/**
	 * images and texts are read with the same index, so texts needs at least as many entries as
	 * images.
	 */
	private static final int[] images = { R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3 };
	private static final String[] texts = { "预约教练  随时练车", "模拟考试  轻松过关", "学车进度  一目了然" };
	private List<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_view_pager);
		for (int i = 0; i < images.length; i++) {
			// Inflated without a parent; the pager adapter adds it to its container later.
			View page = LayoutInflater.from(this).inflate(R.layout.page_guide_item, null);
			((ImageView) page.findViewById(R.id.img_guide)).setImageResource(images[i]);
			((TextView) page.findViewById(R.id.txt_guide)).setText(texts[i]);
			// Only the last page gets a visible start button; the other pages keep the button as
			// the layout declares it.
			if (i == images.length - 1) {
				Button btn_start = (Button) page.findViewById(R.id.btn_start);
				btn_start.setVisibility(View.VISIBLE);
				btn_start.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toMain();
					}
				});
			}
			pages.add(page);
		}
		ViewPager vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		vp_guide.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page view is built once in onCreate, so the same object is returned as the
				// key that isViewFromObject compares by identity.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	private void toMain() {
		// finish() takes the guide off the back stack, so Back from the main frame does not come
		// back here.
		startActivity(new Intent(this, MainFrameActivity.class));
		finish();
	}
}
