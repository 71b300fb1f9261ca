package com.obnezo.client.train.Service;

import com.lidroid.xutils.http.RequestParams;
import com.obnezo.client.train.Model.OrderBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Item-by-item ratings of a booking (Type 1) or of the coach (Type 2).
 */
public class OrderEvaluateService extends BaseService {

	/** state 2 when the student has to rate the coach now. */
	public void Check_evaluate_coach(String company, String stuId, String stuState, IServiceCallBackPB callBack) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("companyId", company);
		params.addQueryStringParameter("stuId", stuId);
		params.addQueryStringParameter("stuState", stuState);
		doPostPB(new WSUtil().Check_evaluate_coach(), params, callBack);
	}

	/** The items to rate (Type "1") and the tips shown below them (other types). */
	public void Stu_GetEvaluationList(String company, IServiceCallBackPB callBack) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("companyId", company);
		doPostPB(new WSUtil().Stu_GetEvaluationList(), params, callBack);
	}

	public List<OrderBean> orderListJsonToObject(JSONObject json) {
		List<OrderBean> list = new ArrayList<OrderBean>();
		try {
			JSONArray array = json.getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				JSONObject j = array.getJSONObject(i);
				OrderBean bean = new OrderBean();
				bean.setItemID(j.getString("ItemID"));
				bean.setTitle(j.getString("Title"));
				bean.setContent(j.getString("Content"));
				bean.setType(j.getString("Type"));
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** json is the Gson of an OrderBean with its itemList; state 1 saved, 2 refused with msg. */
	public void Stu_add_Evaluate(String company, String json, IServiceCallBackPB callBack) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("companyId", company);
		params.addQueryStringParameter("json", json);
		doPostPB(new WSUtil().Stu_add_Evaluate(), params, callBack);
	}
}
