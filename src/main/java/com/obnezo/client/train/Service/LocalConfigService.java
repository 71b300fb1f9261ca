/*
 * Reads and clears a first-launch flag kept in the LocalConfig table through DBManager.
 */
package com.obnezo.client.train.Service;

import android.database.Cursor;

public class LocalConfigService {

	/**
	 * 功能描述: 更新非首次启动
	 */
	public void UpdateFirstStart() {
		try {
			String sql = "update LocalConfig set IsFirstStart = 0";
			DBManager.execSql(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能描述： 返回是否第一次启动客户端
	 * 
	 * @return 1 是 ，0 否
	 */
	public int GetIsFristStart() {
		String sql = "select IsFirstStart from LocalConfig";
		try {
			Cursor cur = DBManager.query(sql);
			if (cur != null && cur.moveToNext()) {
				// A null cursor, no row, or a value that is NULL (read as "") or non-numeric all
				// end as 0, the same as "not first start".
				return Integer.parseInt(getCurValue(cur, "IsFirstStart"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	public String getCurValue(Cursor cur, String key) {
		return cur.getString(cur.getColumnIndex(key)) == null ? "" : cur
				.getString(cur.getColumnIndex(key));
	}
}
