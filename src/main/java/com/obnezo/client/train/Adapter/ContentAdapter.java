/*
 * Each page is the view itself: it is added to the pager when the page is created and removed when
 * the page is destroyed. That is why isViewFromObject compares identity.
 */
package com.obnezo.client.train.Adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pages of a ViewPager from a fixed list of views, each page the view at its position.
 */
public class ContentAdapter extends PagerAdapter
{
	List<View> viewLists;

	public ContentAdapter(List<View> lists)
	{
		viewLists = lists;
	}

	@Override
	public int getCount()
	{
		return viewLists.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1)
	{
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView(viewLists.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		((ViewPager) container).addView(viewLists.get(position), 0);
		View item = viewLists.get(position);

		return viewLists.get(position);

	}
}
