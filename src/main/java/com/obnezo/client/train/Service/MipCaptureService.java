package com.obnezo.client.train.Service;

import com.lidroid.xutils.http.RequestParams;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.LearnDrivingPlanBean;
import com.obnezo.client.train.Model.MipCaptureBean;
import com.obnezo.client.train.Model.MoniJiBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Theory-class ratings and sign-ins (by the code of the class's QR), the learning plan from the
 * practice-time survey, and the simulator practice records.
 */
public class MipCaptureService extends BaseService {

	/** 术科培训点评: type 1 to 3 with a remark, for the class record id. */
	public void GetTeachPlanStu_dp(int id, int type, String Remark, String companyId, IServiceCallBack callBack) {
		String url = WSUtil.GetTeachPlanStu_dp();
		RequestParams parames = new RequestParams();
		parames.addQueryStringParameter("id", id + "");
		parames.addQueryStringParameter("type", type + "");
		parames.addQueryStringParameter("Remark", Remark);
		parames.addQueryStringParameter("CompanyId", companyId);
		doPost(url, parames, callBack);
	}

	/** The student's learning plan for the subject of his state; [{id:0}] when there is none. */
	public void ExistsStuTimeSurvey(int stuId, String stuState, IServiceCallBack callBack) {
		String url = WSUtil.ExistsStuTimeSurvey();
		RequestParams parames = new RequestParams();
		parames.addQueryStringParameter("StuId", stuId + "");
		parames.addQueryStringParameter("StuState", stuState);
		doPost(url, parames, callBack);
	}

	/** Changes the plan (1 to 3) of the survey id. */
	public void UpdateStuTimeSurvey(int surveyId, int schedual, IServiceCallBack callBack) {
		String url = WSUtil.UpdateStuTimeSurvey();
		RequestParams parames = new RequestParams();
		parames.addQueryStringParameter("id", surveyId + "");
		parames.addQueryStringParameter("Schedual", schedual + "");
		doPost(url, parames, callBack);
	}

	/** The student's simulator practice records. */
	public void Moniji_search_app(String stuId, String companyId, IServiceCallBack callBack) {
		String url = WSUtil.Moniji_search_app();
		RequestParams parames = new RequestParams();
		parames.addQueryStringParameter("StuId", stuId);
		parames.addQueryStringParameter("CompanyId", companyId);
		doPost(url, parames, callBack);
	}

	/** Null when an element lacks a key. */
	public List<LearnDrivingPlanBean> GetStuTimeSurveyJsonToBean(JSONArray jArray) {
		List<LearnDrivingPlanBean> list = new ArrayList<LearnDrivingPlanBean>();
		try {
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject j = jArray.optJSONObject(i);
				LearnDrivingPlanBean bean = new LearnDrivingPlanBean();
				bean.setId(j.getInt("id"));
				bean.setIsUpdate(j.optInt("IsUpdate"));
				bean.setSchedual(j.optInt("Schedual"));
				list.add(bean);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Null when an element lacks a key. */
	public List<MoniJiBean> getMoniJiBean(JSONArray jArray) {
		List<MoniJiBean> list = new ArrayList<MoniJiBean>();
		try {
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject j = jArray.optJSONObject(i);
				MoniJiBean bean = new MoniJiBean();
				bean.setId(j.getInt("id"));
				bean.setName(j.getString("Name"));
				bean.setDate(j.getString("Date"));
				bean.setTimes(j.getString("Times"));
				bean.setMNQname(j.getString("MNQname"));
				bean.setStuName(j.getString("StuName"));
				list.add(bean);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/** The student's sign-ins to classes held from startDate to endDate ("yyyy-MM-dd"). */
	public void GetPeachPlanStuList(String companyId, String startDate, String endDate, String stuId, IServiceCallBack callBack) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("companyId", companyId);
		params.addQueryStringParameter("startDate", startDate);
		params.addQueryStringParameter("endDate", endDate);
		params.addQueryStringParameter("stuId", stuId);
		doPost(WSUtil.GetPeachPlanList(), params, callBack);
	}

	public List<MipCaptureBean> GetPeachPlanStuJsonToList(JSONArray jsonArray) {
		List<MipCaptureBean> list = new ArrayList<MipCaptureBean>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject j = jsonArray.getJSONObject(i);
				MipCaptureBean bean = new MipCaptureBean();
				bean.setId(j.getInt("Id"));
				bean.setCourse(j.getString("Course"));
				bean.setTrainDate(j.getString("TrainDate"));
				bean.setTrainTime(j.getString("TrainTime"));
				bean.setLecturer(j.getString("Lecturer"));
				bean.setClassRoom(j.getString("ClassRoom"));
				bean.setEvaluate(j.getInt("Evaluate"));
				bean.setEvaluateRemark(j.getString("EvaluateRemark"));
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** Signs the student in to the class of the scanned code; msg tells how it went. */
	public void AddPeachPlanStu(String companyId, String code, String stuId, String stuName, IServiceCallBack callBack) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("companyId", companyId);
		params.addQueryStringParameter("code", code);
		params.addQueryStringParameter("stuId", stuId);
		params.addQueryStringParameter("stuName", stuName);
		doPost(WSUtil.AddPeachPlanStu(), params, callBack);
	}
}
