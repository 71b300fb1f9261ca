/*
 * Each request method copies its arguments into query-string RequestParams and hands them, with
 * the callback, to doPost at a WSUtil endpoint; none of them returns a value. Int arguments are
 * turned into text with + "". GetApplyOrderJsonToObject turns a JSON array of orders into
 * PayOrderBean objects.
 */
package com.obnezo.client.train.Service;

import com.lidroid.xutils.http.RequestParams;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.PayOrderBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paid enrolment: the order placed for a class package, its pay state, and the list of my orders.
 */
public class MyApplyOrderService extends BaseService {

	/**
	 * 现场支付报名提交; state 1 gives the new order's code as "result".
	 */
	public void AddPayAppOnlineStudent(String stuName, String sex, String docType, String idNumber,
			String telPhone, String mobile, String className, String companyId,
			String companyName, String areaOrganId, String areaOrganName, String deptOrganId,
			String deptOrganName, String remark, String loginphone, String carType, String price,
			final IServiceCallBack callBack) {
		// Every argument is sent as a string query parameter, including price, which is passed as
		// text rather than a number.
		String url = WSUtil.AddPayAppOnlineStudent();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("stuName", stuName);
		params.addQueryStringParameter("sex", sex);
		params.addQueryStringParameter("docType", docType);
		params.addQueryStringParameter("idNumber", idNumber);
		// The key is "telePhone" while the argument is telPhone; the key text is what the request
		// carries.
		params.addQueryStringParameter("telePhone", telPhone);
		params.addQueryStringParameter("mobile", mobile);
		params.addQueryStringParameter("className", className);
		params.addQueryStringParameter("companyId", companyId);
		params.addQueryStringParameter("companyName", companyName);
		params.addQueryStringParameter("areaOrganId", areaOrganId);
		// The key text is sent exactly as written, spelling included, so renaming it changes the
		// request.
		params.addQueryStringParameter("areaOragnName", areaOrganName);
		params.addQueryStringParameter("deptOrganId", deptOrganId);
		params.addQueryStringParameter("deptOragnName", deptOrganName);
		params.addQueryStringParameter("remark", remark);
		params.addQueryStringParameter("loginphone", loginphone);
		params.addQueryStringParameter("carType", carType);
		params.addQueryStringParameter("price", price);
		doPost(url, params, callBack);
	}

	/**
	 * 更新支付状态: records the order as paid.
	 */
	public void UpdateApplyOrderPayState(String orderCode, String shouldPrice, String realPrice,
			final IServiceCallBack callBack) {
		// The endpoint is the product pay-state one from WSUtil, and both prices go as text.
		String url = WSUtil.UpdateProductPayState();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("orderCode", orderCode);
		params.addQueryStringParameter("shouldPrice", shouldPrice);
		params.addQueryStringParameter("realPrice", realPrice);
		doPost(url, params, callBack);
	}

	/**
	 * 获取订单记录列表: my orders, unpaid (payState 0) or paid (payState 1).
	 */
	public void GetApplyOrderList(String loginphone, int payState, final IServiceCallBack callBack) {
		String url = WSUtil.GetProductPayOrderList();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("loginphone", loginphone);
		// payState is sent as text, "0" or "1".
		params.addQueryStringParameter("payState", payState + "");
		doPost(url, params, callBack);
	}

	public List<PayOrderBean> GetApplyOrderJsonToObject(JSONArray jsonArray) {
		List<PayOrderBean> list = new ArrayList<PayOrderBean>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				// optJSONObject yields null for an element that is not an object, and the
				// getString on the next line then throws into the catch.
				JSONObject j = jsonArray.optJSONObject(i);
				PayOrderBean model = new PayOrderBean();
				model.setOrderCode(j.getString("OrderCode"));
				model.setClassName(j.getString("ClassName"));
				model.setCompanyId(j.getString("CompanyId"));
				model.setPrice(j.getString("Price"));
				model.setPayState(j.getInt("PayState"));
				model.setAddTime(j.getString("AddTime"));
				list.add(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Parsing stops at the first bad element, and the orders read before it are returned. If
		// the third element lacks "PayState", two orders come back. The result is never null.
		return list;
	}
}
