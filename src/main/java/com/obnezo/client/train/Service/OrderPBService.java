package com.obnezo.client.train.Service;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.obnezo.client.train.Model.NewCoachPB;
import com.obnezo.client.train.Model.NewOrder;
import com.obnezo.client.train.Model.SpinnerDataBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Schedule-plan (排班) booking of the coach's plan slots: the coach's plates, the slots of a day,
 * the booking rules, booking and cancelling, and the student's bookings. The callbacks get the
 * whole reply, so the parsers below read its "result".
 */
public class OrderPBService extends BaseService {

	/** The coach's plates (name = plate, type = car type); null on failure. Synchronous. */
	public List<SpinnerDataBean> Get_CoachPBCarNo(String company, String coachId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("coachId", coachId));
		String result = WebService.GetResponse(new WSUtil().Get_CoachPBCarNo(company), params);
		if (result == null || result.indexOf(",") < 0)
			return null;
		try {
			JSONArray cars = new JSONObject(result.substring(result.indexOf(",") + 1)).getJSONArray("CarNo");
			List<SpinnerDataBean> list = new ArrayList<SpinnerDataBean>();
			for (int i = 0; i < cars.length(); i++) {
				JSONObject j = cars.getJSONObject(i);
				SpinnerDataBean bean = new SpinnerDataBean(j.getString("LicensePlate"), j.getString("LicensePlate"));
				bean.setType(j.getString("CarType"));
				list.add(bean);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** The slots of one day ("yyyy-MM-dd") for a plate; state 2 with msg when there are none. */
	public void Stu_get_PB(String company, String coachId, String date, String carNo, String stuId, IServiceCallBackPB callBack) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("companyId", company);
		params.addQueryStringParameter("coachId", coachId);
		params.addQueryStringParameter("date", date);
		params.addQueryStringParameter("carNo", carNo);
		params.addQueryStringParameter("stuId", stuId);
		doPostPB(new WSUtil().Stu_get_CoachPlan(), params, callBack);
	}

	/** The slots of the day ("two" of the result). */
	public List<NewCoachPB> twoJsonToObject(JSONObject json) {
		return plans(json, "two");
	}

	/** The days with free places ("one" of the result: PlanDate, EmptyNumber); empty for a null reply. */
	public List<NewCoachPB> oneJsonToObject(JSONObject json) {
		return plans(json, "one");
	}

	private List<NewCoachPB> plans(JSONObject json, String name) {
		List<NewCoachPB> list = new ArrayList<NewCoachPB>();
		try {
			JSONArray array = json.getJSONObject("result").getJSONArray(name);
			Gson gson = new Gson();
			for (int i = 0; i < array.length(); i++)
				list.add(gson.fromJson(array.getJSONObject(i).toString(), NewCoachPB.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public void get_orderPb_rule(String company, IServiceCallBackPB callBack) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("companyId", company);
		doPostPB(new WSUtil().get_orderPb_rule(), params, callBack);
	}

	public List<String> ruleJsonToObject(JSONObject json) {
		List<String> list = new ArrayList<String>();
		try {
			JSONArray array = json.getJSONArray("result");
			for (int i = 0; i < array.length(); i++)
				list.add(array.getJSONObject(i).getString("Content"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** Books a slot; msg "预约成功" on success, else why not. */
	public void Stu_order_PB(String company, String planId, String stuId, String stuName, IServiceCallBackPB callBack) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("companyId", company);
		params.addQueryStringParameter("planId", planId);
		params.addQueryStringParameter("stuId", stuId);
		params.addQueryStringParameter("stuName", stuName);
		doPostPB(new WSUtil().Stu_order_PB(), params, callBack);
	}

	/** type "1": all the student's bookings; "2": the ended ones, to rate the coach. */
	public void Stu_get_orderList(String company, String stuId, String type, IServiceCallBackPB callBack) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("companyId", company);
		params.addQueryStringParameter("stuId", stuId);
		params.addQueryStringParameter("type", type);
		doPostPB(new WSUtil().Stu_get_orderList(), params, callBack);
	}

	public List<NewOrder> orderListJsonToObject(JSONObject json) {
		List<NewOrder> list = new ArrayList<NewOrder>();
		try {
			JSONArray array = json.getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				JSONObject j = array.getJSONObject(i);
				NewOrder order = new NewOrder();
				order.setOrderCode(j.getString("OrderCode"));
				order.setPlanId(j.getString("PlanId"));
				order.setPlanDate(j.getString("PlanDate"));
				order.setStartTime(j.getString("StartTime"));
				order.setEndTime(j.getString("EndTime"));
				order.setSubject(j.getString("Subject"));
				order.setInHours(j.getString("InHours"));
				order.setOrderState(j.getString("OrderState"));
				order.setJid(j.getString("Jid"));
				list.add(order);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** Cancels the student's booking of the slot; msg "取消成功" on success. */
	public void Stu_delete_order(String company, String planId, String stuId, IServiceCallBackPB callBack) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("companyId", company);
		params.addQueryStringParameter("planId", planId);
		params.addQueryStringParameter("stuId", stuId);
		doPostPB(new WSUtil().Stu_delete_order(), params, callBack);
	}
}
