/*
 * Stores and reads per-company text snapshots in a local LocalCache table through DBManager, one
 * row per company and key name. The constructor captures a date string and a time string once. The
 * date-scoped getters match only rows written with that same captured date, while the ...Json
 * getters ignore the date and return it with the content so the caller can judge its age. Every
 * writer deletes the existing company/key rows before inserting, so a later write replaces an
 * earlier one.
 */
package com.obnezo.client.train.Service;

import android.database.Cursor;

import com.obnezo.client.train.Model.LocalCacheBean;
import com.obnezo.client.train.Util.CalendarUtil;

public class LocalCacheService {
	String keyDate = "";
	String keyTime = "";

	String CarFlowStr = "CarFlow";
	String CarBaiKe = "CarBaiKe";
	String EvaluationStr = "Evaluation";
	String SubjectType = "SubjectType";
	String PromotionName = "Promotion";
	String ClassName = "ClassName";
	String CarFlowName = "CarFlowName";
	String JiaoXZhiLiang = "JiaoXZhiLiang";
	
	public LocalCacheService() {
		// Both values stay fixed for the life of the instance, so a long-lived instance keeps
		// reading and writing under the date it was created with.
		keyDate = new CalendarUtil().getCurrentDate();
		keyTime = new CalendarUtil().getCurrentTime();
	}

	public String GetCarFlowData(int CompanyID) {
		return GetLocalCacheData(CompanyID, keyDate, CarFlowStr);
	}

	public String GetCarBaiKeData(int CompanyID) {
		return GetLocalCacheData(CompanyID, keyDate, CarBaiKe);
	}

	public String GetEvaluationData(int CompanyID) {
		return GetLocalCacheData(CompanyID, keyDate, EvaluationStr);
	}

	public String GetSubjectType(int CompanyID) {
		return GetLocalCacheData(CompanyID, keyDate, SubjectType);
	}
	public LocalCacheBean GetPromotionJson(String CompanyID)
	{
		// Integer.parseInt sits outside any try, so a non-numeric company id throws
		// NumberFormatException to the caller instead of returning an empty bean.
		return GetLocalCacheData2(Integer.parseInt(CompanyID), PromotionName);
	}
	public LocalCacheBean GetClassJson(String CompanyID){
		return GetLocalCacheData2(Integer.parseInt(CompanyID), ClassName);
	}
	public LocalCacheBean GetCarFlowJson(String CompanyID,int type){
		// Type 1 reads the JiaoXZhiLiang entry and every other value reads the CarFlowName entry,
		// matching the branch in AddCarFlowAndTeach.
		return type==1?GetLocalCacheData2(Integer.parseInt(CompanyID), JiaoXZhiLiang):GetLocalCacheData2(Integer.parseInt(CompanyID), CarFlowName);
	}
	public void AddCarFlowData(int CompanyID, String keyContent) {
		AddCacheData(CompanyID, keyDate, CarFlowStr, keyContent);
	}

	public void AddCarBaiKeData(int CompanyID, String keyContent) {
		AddCacheData(CompanyID, keyDate, CarBaiKe, keyContent);
	}

	public void AddEvaluationData(int CompanyID, String keyContent) {
		AddCacheData(CompanyID, keyDate, EvaluationStr, keyContent);
	}

	public void AddSubjectType(int CompanyID, String keyContent) {
		AddCacheData(CompanyID, keyDate, SubjectType, keyContent);
	}

	public void AddPromotion(int CompanyID, String keyContent) {
		// The promotion entry is stamped with keyTime, not keyDate. It is read only through
		// GetPromotionJson, which does not filter on the stamp, so the bean's KeyDate then holds
		// that time string.
		AddCacheData(CompanyID, keyTime, PromotionName, keyContent);
	}
	public void AddClass(int CompanyID, String keyContent) {
		AddCacheData(CompanyID, keyDate, ClassName, keyContent);
	}
	public void AddCarFlowAndTeach(int CompanyID, String keyContent, int type){
		if (type == 1) 
			AddCacheData(CompanyID, keyDate, JiaoXZhiLiang, keyContent);
		else 
			AddCacheData(CompanyID, keyDate, CarFlowName, keyContent);
	}
	public void AddCacheData(int CompanyID, String keyDate, String keyName,
			String keyContent) {
		// The delete runs before the try and outside it, so if the insert then fails, the error is
		// only printed and the company is left with no entry for this key.
		DeleteCache(CompanyID,keyName);
		try {
			String sql = "insert into LocalCache (CompanyID,KeyDate,KeyName,KeyContent)";
			sql += " values (?,?,?,?);";
			Object[] params = { CompanyID, keyDate, keyName, keyContent };

			DBManager.execSql(sql, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void DeleteCache(int CompanyID,String keyName)
	{
		String sql="Delete from LocalCache where CompanyID="+CompanyID+" and KeyName='"+keyName+"'";
		DBManager.delete(sql);
	}
	
	/**
	 * 功能描述：获取本地缓存数据
	 * 
	 * @param CompanyID
	 * @param keyDate
	 * @param keyName
	 */
	public String GetLocalCacheData(int CompanyID, String keyDate,
			String keyName) {
		// The query also matches on the given keyDate, so an entry written under another date
		// value yields "", the same as a missing row. An exception also yields "".
		String sql = "select KeyContent from LocalCache where CompanyID="
				+ CompanyID + " and KeyDate='" + keyDate + "' and KeyName='"
				+ keyName + "'";
		String resultDate = "";
		try {
			Cursor cursor = DBManager.query(sql);
			if (cursor != null) {
				boolean con = cursor.moveToNext();
				if (con) {
					resultDate = getCurValue(cursor, "KeyContent");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			resultDate = "";
		}
		return resultDate;
	}

	/**
	 * 功能描述：获取本地缓存数据,返回json数据
	 * 
	 * @param CompanyID
	 * @param keyName
	 */
	public LocalCacheBean GetLocalCacheData2(int CompanyID, String keyName) {
		// Returns an empty bean when no row matches and null only when the query throws, so
		// callers must handle both cases.
		LocalCacheBean LB = new LocalCacheBean();
		String sql = "select KeyContent,KeyDate from LocalCache where CompanyID="
				+ CompanyID +" " + " and KeyName='" + keyName + "'";
		try {
			Cursor cursor = DBManager.query(sql);
			if (cursor != null) {
				boolean con = cursor.moveToNext();
				if (con) {
					LB.setKeyContent(getCurValue(cursor, "KeyContent"));
					LB.setKeyDate(getCurValue(cursor, "KeyDate"));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			LB = null;
		}
		return LB;
	}
	
	public void DeleteLocalCache() {
		String sql = "Delete from LocalCache";
		DBManager.execSql(sql);
	}

	public String getCurValue(Cursor cursor, String key) {
		// Maps an SQL NULL to "" so callers never receive null content.
		return cursor.getString(cursor.getColumnIndex(key)) == null ? ""
				: cursor.getString(cursor.getColumnIndex(key));
	}
}
