package com.obnezo.client.train.wheelview;

/**
 * 滚轮适配器接口
 */
public interface WheelAdapter {
	
	/**
	 * 获取适配器条目数量
	 * @return the count of items
	 */
    public int getItemsCount();
    
	/**
	 * 根据索引获取条目信息
	 * @param index - 条目 索引
	 * @return 条目
	 */
    public String getItem(int index);
    
	/**
	 * 获取适配器条目最大长度
	 * @return max length of the item
	 */
    public int getMaximumLength();
}
