package com.obnezo.client.train.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮控件适配器接口
 */
public interface WheelViewAdapter {
	
	/**
	 * 获取适配器条目数量
	 * @return the count of items
	 */
    public int getItemsCount();
    
	/**
	 * 根据索引获取条目信息
	 * @param index - 条目 索引
	 * @param cachedView - cached view, may be recycled
	 * @param parent - the parent view
	 * @return 条目
	 */
    public View getItem(int index, View cachedView, ViewGroup parent);
    
	/**
	 * 空条目
	 * @param cachedView - cached view, may be recycled
	 * @param parent - the parent view
	 * @return empty item view or null
	 */
    public View getEmptyItem(View cachedView, ViewGroup parent);
    
	/**
	 * 注册数据被改变监听者
	 * @param dataObserver - the observer to be registered
	 */
    public void registerDataSetObserver(DataSetObserver dataObserver);
    
	/**
	 * 反注册数据被改变监听者
	 * @param dataObserver - the observer to be unregistered
	 */
    public void unregisterDataSetObserver(DataSetObserver dataObserver);
}
