/*
 * Returns 1 for every non-null name; a null name throws.
 */
package com.obnezo.client.train.Util;

public class DrivingList {
	/**
	 * 获取列表Id
	 */
	public static int getDrivingId(String name)
	{
		if(name.equals("深港"))
		{
			
		}
		return 1;
	}
}
