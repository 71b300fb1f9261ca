/*
 * Builds request parameters for exam, enrolment-order, study-hour and class-link calls, and turns
 * JSON arrays from the server into lists of exam beans. Each request method takes an endpoint key
 * from WSUtil, puts its arguments on a RequestParams as query-string values, and passes both, with
 * the caller's IServiceCallBack, to the inherited doPost, so results reach the caller only through
 * that callback. The three ...ToJson methods are separate, stateless helpers that a caller applies
 * to a JSONArray it got back, and they share no state with the request methods.
 */
package com.obnezo.client.train.Service;

import com.lidroid.xutils.http.RequestParams;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.ExamBean;
import com.obnezo.client.train.Model.ExamGoodsBean;
import com.obnezo.client.train.Model.ExamTopicBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamService extends BaseService {

	// 获取考试题目
	public void GetExamTopicList(String CompanyId, IServiceCallBack callBack) {
		String keyName = WSUtil.GetExamTopicList();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("CompanyId", CompanyId);
		doPost(keyName, params, callBack);
	}

	// 添加考试信息
	public void AddExamScore(String CompanyId, String Phone, String Score,
			IServiceCallBack callBack) {
		String keyName = WSUtil.AddExamScore();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("CompanyId", CompanyId);
		params.addQueryStringParameter("Phone", Phone);
		params.addQueryStringParameter("Score", Score);
		doPost(keyName, params, callBack);
	}

	// 删除考试学员报名信息
	public void DeleteExamGoodsOrder(String CompanyId, int orderId,
			IServiceCallBack callBack) {
		String keyName = WSUtil.DeleteExamGoods();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("CompanyId", CompanyId);
		// The int order id is turned into text with + "" because query parameters are added as
		// strings, and every int argument below is converted the same way.
		params.addQueryStringParameter("OrderId", orderId + "");
		doPost(keyName, params, callBack);
	}

	// 修改报名订单的状态
	public void UpdateOrderPayState(String CompanyId, String phone,
			int classId, IServiceCallBack callBack) {
		String keyName = WSUtil.UpdateOrderPayState();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("CompanyId", CompanyId);
		params.addQueryStringParameter("Phone", phone);
		params.addQueryStringParameter("ClassId", classId + "");
		doPost(keyName, params, callBack);
	}

	// 根据学员手机号获取已经报名的学时
	public void TotalInHours(String CompanyId, String phone,
			IServiceCallBack callBack) {
		String keyName = WSUtil.TotalInHours();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("CompanyId", CompanyId);
		params.addQueryStringParameter("Phone", phone);
		doPost(keyName, params, callBack);
	}

	// 获取可报名的学时
	public void GetExamGoodsList(String CompanyId, String Score,
			IServiceCallBack callBack) {
		String keyName = WSUtil.GetExamGoodsList();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("CompanyId", CompanyId);
		params.addQueryStringParameter("Score", Score);
		doPost(keyName, params, callBack);
	}

	// 添加报名信息
	public void AddExamGoods(String CompanyId, String Phone, String ClassId,
			String inHours, IServiceCallBack callBack) {
		String keyName = WSUtil.AddExamGoods();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("CompanyId", CompanyId);
		params.addQueryStringParameter("Phone", Phone);
		params.addQueryStringParameter("ClassId", ClassId);
		params.addQueryStringParameter("Inhours", inHours);
		doPost(keyName, params, callBack);
	}

	// 根据学员手机号获取所属课程信息
	public void GetSelectGoodsListByStuId(String CompanyId, String Phone,
			int payState, IServiceCallBack callBack) {
		String keyName = WSUtil.GetSelectGoodsListByStuId();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("CompanyId", CompanyId);
		params.addQueryStringParameter("Phone", Phone);
		// The pay state is sent under the key "states", unlike the "payState" key that
		// UpdateReseverOrderPayState uses.
		params.addQueryStringParameter("states", payState + "");
		doPost(keyName, params, callBack);
	}

	/**
	 * Sends only the company id and phone, to the endpoint key from WSUtil.ExistExamByPhone, and
	 * no separate student id is passed.
	 */
	public void ExistExamByStuId(String CompanyId, String Phone,
			IServiceCallBack callBack) {

		String keyName = WSUtil.ExistExamByPhone();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("CompanyId", CompanyId);
		params.addQueryStringParameter("Phone", Phone);
		doPost(keyName, params, callBack);
	}

	// 修改套餐所对应的学时数
	public void UpdateComboInHours(String CompanyId, String phone, String cId,
			int hours, IServiceCallBack callBack) {
		String keyName = WSUtil.UpdateComboInHours();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("CompanyId", CompanyId);
		params.addQueryStringParameter("Phone", phone);
		params.addQueryStringParameter("ClassId", cId + "");
		params.addQueryStringParameter("Inhours", hours + "");
		doPost(keyName, params, callBack);
	}

	// 修改预约订单的订单状态
	public void UpdateReseverOrderPayState(String orderCode, int payState,
			IServiceCallBack callBack) {
		String keyName = WSUtil.UpdateReseveOrderPayState();
		RequestParams params = new RequestParams();
		// Unlike most calls here, no CompanyId is sent, so the order is identified by its code
		// alone.
		params.addQueryStringParameter("orderCode", orderCode);
		params.addQueryStringParameter("payState", payState + "");
		doPost(keyName, params, callBack);
	}

	// 乡城班班获取连接地址
	public void GetMicroClassUrl(String phone, String sex,
			IServiceCallBack callBack) {
		String keyName = WSUtil.GetXCBanBanUrl();
		RequestParams params = new RequestParams();
		// Only phone and sex are sent, with lowercase keys and no company id.
		params.addQueryStringParameter("phone", phone);
		params.addQueryStringParameter("sex", sex);
		doPost(keyName, params, callBack);
	}

	/**
	 * 功能描述:获取学员成绩集合
	 * 
	 * @param JsonArray
	 */
	public List<ExamBean> GetExamResultListToJson(JSONArray JsonArray) {
		// An empty array gives an empty list. Any failure is caught and makes the whole result
		// null, so callers get either every row or nothing: a missing "AddTime" or "Score" key, a
		// null array, or a non-object element (optJSONObject then yields null). For example, a
		// three-element array whose second element lacks "Score" returns null, not one row.
		List<ExamBean> models = new ArrayList<ExamBean>();

		try {
			for (int i = 0; i < JsonArray.length(); i++) {
				ExamBean en = new ExamBean();
				JSONObject j = JsonArray.optJSONObject(i);
				en.setAddTime(j.getString("AddTime"));
				en.setScore(j.getString("Score"));
				models.add(en);
			}
			return models;
		} catch (Exception e) {
			e.printStackTrace();
			models = null;
		}

		return models;
	}

	/**
	 * 功能描述：考试题目集合
	 * 
	 * @param JsonArray
	 */
	public List<ExamTopicBean> GetExamTopicListToJson(JSONArray JsonArray) {
		// Follows the same all-or-nothing rule as the result parser but prints no stack trace.
		// Every key read here is required, so one topic missing, say, "E_Content" makes the method
		// return null. "Id" and "type" must be integers or numeric strings, and the option
		// contents and scores are kept as strings.
		List<ExamTopicBean> models = new ArrayList<ExamTopicBean>();

		try {
			for (int i = 0; i < JsonArray.length(); i++) {
				ExamTopicBean etop = new ExamTopicBean();
				JSONObject j = JsonArray.optJSONObject(i);
				etop.setId(j.getInt("Id"));
				etop.setTitle(j.getString("Title"));
				etop.setAContent(j.getString("A_Content"));
				etop.setAScore(j.getString("A_Score"));
				etop.setBContent(j.getString("B_Content"));
				etop.setBScore(j.getString("B_Score"));

				etop.setCContent(j.getString("C_Content"));
				etop.setCScore(j.getString("C_Score"));
				etop.setDContent(j.getString("D_Content"));
				etop.setDScore(j.getString("D_Score"));
				etop.setEContent(j.getString("E_Content"));
				etop.setEScore(j.getString("E_Score"));
				etop.setAddTime(j.getString("AddTime"));
				etop.setType(j.getInt("type"));
				models.add(etop);
			}
			return models;
		} catch (Exception e) {
			models = null;
		}

		return models;
	}

	/**
	 * 功能描述：考试商品列表
	 * 
	 * @param JsonArray
	 */
	public List<ExamGoodsBean> GetExamGoodsListToJson(JSONArray JsonArray) {
		List<ExamGoodsBean> models = new ArrayList<ExamGoodsBean>();

		try {
			for (int i = 0; i < JsonArray.length(); i++) {
				ExamGoodsBean eg = new ExamGoodsBean();
				JSONObject j = JsonArray.optJSONObject(i);
				// ClassId, InHours, reInhours and pay_type are optional: when one is absent its
				// setter is skipped and the bean keeps its own default. Name, Content and Price
				// are required, and a missing one makes the whole method return null.
				if (j.has("ClassId"))
					eg.setId(j.getInt("ClassId"));
				eg.setName(j.getString("Name"));
				eg.setContent(j.getString("Content"));
				// getDouble accepts a JSON number or a numeric string, and anything else throws
				// and nulls the whole list.
				eg.setPrice(j.getDouble("Price"));
				if (j.has("InHours"))
					eg.setInHours(j.getInt("InHours"));
				if (j.has("reInhours"))
					eg.setReInHours(j.getInt("reInhours"));
				if (j.has("pay_type"))
					eg.setPayType(j.getInt("pay_type"));
				models.add(eg);
			}
			return models;
		} catch (Exception e) {
			models = null;
		}

		return models;
	}
	
	
}
