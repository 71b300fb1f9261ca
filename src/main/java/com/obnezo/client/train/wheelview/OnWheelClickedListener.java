package com.obnezo.client.train.wheelview;

/**
 * 滚轮单击监听者
 */
public interface OnWheelClickedListener {
	
	/**
	 * 单击条目回调
	 * @param wheel - 滚轮监听对象
	 * @param itemIndex - 条目索引
	 */
    void onItemClicked(WheelView wheel, int itemIndex);
}
