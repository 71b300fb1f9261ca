/*
 * Saves and loads one student's weekly time survey through the inherited doPost, and converts a
 * JSON array into TimeSurveyBean objects. The two request methods only build query parameters.
 * Their results come back through the callback rather than as return values.
 * GetTimeSurveyJsonToObject is a separate step that works on an array already parsed by the
 * caller.
 */
package com.obnezo.client.train.Service;

import com.lidroid.xutils.http.RequestParams;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.TimeSurveyBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeSurveyService extends BaseService {

	/**
	 * Each of the seven day values goes out unchanged as its own query parameter, next to addTime.
	 * Nothing here checks their format or whether they are null.
	 */
	public void Insert_StuTimeSurveyData(String StuId, String StuName,
			String CompanyId, String Monday, String Tuesday, String Wednesday,
			String Thursday, String Friday, String Saturday, String Sunday,
			String addTime, IServiceCallBack callBack) {
		String url = WSUtil.Insert_StuTimeSurveys();
		
		RequestParams parames = new RequestParams();
		parames.addQueryStringParameter("StuId", StuId);
		parames.addQueryStringParameter("StuName", StuName);
		parames.addQueryStringParameter("CompanyId", CompanyId);
		parames.addQueryStringParameter("Monday", Monday);
		parames.addQueryStringParameter("Tuesday", Tuesday);
		parames.addQueryStringParameter("Wednesday", Wednesday);
		parames.addQueryStringParameter("Thursday", Thursday);
		parames.addQueryStringParameter("Friday", Friday);
		parames.addQueryStringParameter("Saturday", Saturday);
		parames.addQueryStringParameter("Sunday", Sunday);
		parames.addQueryStringParameter("addTime", addTime);
		doPost(url, parames, callBack);
	}
	/**
	 * Only StuId is sent. Which company's data comes back depends entirely on the server.
	 */
	public void GetStuTimeSurveyData(String StuId,IServiceCallBack callBack){
		String url = WSUtil.Select_StuTimeSurveys();
		
		RequestParams parames = new RequestParams();
		parames.addQueryStringParameter("StuId", StuId);
		doPost(url, parames, callBack);
	}
	/**
	 * Reads CompanyId and the seven day fields from each element; StuId, StuName and addTime are
	 * not read. A missing key, a non-object element (optJSONObject gives null), or a null array
	 * throws. The method then returns null instead of a partial list. An empty array gives an
	 * empty list.
	 */
	public List<TimeSurveyBean> GetTimeSurveyJsonToObject(JSONArray jArray){
		List<TimeSurveyBean> models = new ArrayList<TimeSurveyBean>();
		
		try {
			for(int i=0;i<jArray.length();i++){
				JSONObject j = jArray.optJSONObject(i);
				TimeSurveyBean bean = new TimeSurveyBean();
				
				bean.setCompanyId(j.getString("CompanyId"));
				bean.setMonday(j.getString("Monday"));
				bean.setTuesday(j.getString("Tuesday"));
				bean.setWednesday(j.getString("Wednesday"));
				bean.setThursday(j.getString("Thursday"));
				bean.setFriday(j.getString("Friday"));
				bean.setSaturday(j.getString("Saturday"));
				bean.setSunday(j.getString("Sunday"));
				
				models.add(bean);
			}
			
			return models;
		} catch (Exception e) {
		}
		
		return null;
	}
}
