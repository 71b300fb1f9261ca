package com.obnezo.client.train.wheelview;

/**
 * 滚轮变化监听者（滚动时）
 */
public interface OnWheelChangedListener {
	
	/**
	 * 回调方法
	 * @param wheel - 滚轮监听对象
	 * @param oldValue - 旧值
	 * @param newValue - 新值
	 */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
