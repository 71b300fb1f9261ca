package com.obnezo.client.train.wheelview;

/**
 * 滚轮滚动结束监听者
 */
public interface OnWheelScrollListener {
	
	/**
	 * 滚动开始回调
	 * @param wheel - 滚轮控件对象
	 */
    void onScrollingStarted(WheelView wheel);
    
	/**
	 * 滚动结束回调
	 * @param wheel - 滚轮控件对象
	 */
    void onScrollingFinished(WheelView wheel);
}
