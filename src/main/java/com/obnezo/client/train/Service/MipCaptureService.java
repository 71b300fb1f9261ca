package com.obnezo.client.train.Service;

import com.lidroid.xutils.http.RequestParams;
import com.obnezo.client.train.Model.MipCaptureBean;
import com.yin.common.library.IServiceCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Theory-class (术科理论) sign-ins by the code of the class's QR.
 */
public class MipCaptureService extends BaseService {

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
