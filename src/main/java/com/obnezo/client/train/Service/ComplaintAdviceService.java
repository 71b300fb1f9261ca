/*
 * Sends complaint and suggestion requests for a student through the inherited doPost helper and
 * converts JSON arrays of complaints, their handling steps and complaint types into model lists.
 * The four request methods only build query parameters and pass the caller's callback along.
 * Turning a reply into models is a separate step through the three converter methods.
 */
package com.obnezo.client.train.Service;

import com.lidroid.xutils.http.RequestParams;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.ComplaintAdviceBean;
import com.obnezo.client.train.Model.ComplaintAdviceDetailBean;
import com.obnezo.client.train.Model.SpinnerDataBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplaintAdviceService extends  BaseService{
	
	private static final String jsonArray = null;
	
	/**
	 * 添加投诉/建议信息.
	 * stuid:学员编号
	 * Comtype:投诉/建议类型编号，对应服务中字典表中的ID
	 * cominfo:投诉/建议内容
	 */
	public void AddComplaintAdvice(int stuid, int Comtype,String cominfo, IServiceCallBack callBack) {
		String url = WSUtil.AddComplaintAdvice();
		RequestParams params = new RequestParams();
		// Integer IDs become query strings by concatenating an empty string, so 42 is sent as 42.
		params.addQueryStringParameter("stuid", stuid+"");
		params.addQueryStringParameter("Comtype", Comtype+"");
		params.addQueryStringParameter("cominfo", cominfo);
		doPost(url, params, callBack);
	}
	
	/**
	 * 获取投诉/建议类型列表.
	 */
	public void GetComplaintAdviceType(IServiceCallBack callBack) {
		String url = WSUtil.getComplaintAdviceType();
		// The type list takes no arguments, so null is passed in place of a parameter set.
		doPost(url, null, callBack);
	}
	/**
	 * 获取学员投诉/建议列表.
	 * stuid：学员编号
	 * starttime：起始日期
	 * endtime:结束日期
	 * callBack
	 */
	public void GetComplaintAdviceList(int stuid,String starttime,String endtime,IServiceCallBack callBack) {
		String url = WSUtil.getComplaintAdviceList();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("stuid", stuid+"");
		params.addQueryStringParameter("starttime", starttime);
		params.addQueryStringParameter("endtime", endtime);
		doPost(url, params, callBack);
	}
	
	/**
	 * 获取投诉/建议详情.
	 * CusID:投诉/建议ID
	 * callBack
	 */
	public void GetComplaintAdviceDetail(int CusID,IServiceCallBack callBack) {
		String url = WSUtil.getComplaintAdviceDetail();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("CusID", CusID+"");
		doPost(url, params, callBack);
	}
	
	
	/**
	 * 把请求到的Json数组转换成投诉/建议对象列表
	 * @param jsonArray
	 * @return
	 */
	public List<ComplaintAdviceBean> getComplaintAdviceJsonToList(JSONArray jsonArray){
		// The list exists before parsing starts, so a null or empty array yields an empty list,
		// never null.
		List<ComplaintAdviceBean> models = new ArrayList<ComplaintAdviceBean>();
		 try {
			if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// getJSONObject throws on a non-object element, which ends parsing through
						// the catch below.
						JSONObject jsonObject = jsonArray.getJSONObject(i);	
						ComplaintAdviceBean model = new ComplaintAdviceBean();
						// CusID, StuID and ComType must be integers or numeric strings for getInt;
						// anything else aborts the loop.
						model.setCusID(jsonObject.getInt("CusID"));
						model.setStuId(jsonObject.getInt("StuID"));
						model.setStuName(jsonObject.getString("StuName"));
						model.setIsAudit(jsonObject.getString("isAudit"));
						model.setCominfo(jsonObject.getString("cominfo"));
						model.setAddTime(jsonObject.getString("AddTime"));
						model.setCurrentStep(jsonObject.getString("currentStep"));
						model.setComType(jsonObject.getInt("ComType"));
						model.setComTypeName(jsonObject.getString("ComTypeName"));
					    models.add(model);
					}
			}	
			
		} catch (Exception e) {
		}	
		// A bad element stops the loop and the exception is swallowed without a log; the rows
		// parsed before it are still returned, so a failure looks like a shorter list.
		return models;
	}
	
	/**
	 * 把请求到的Json数组转换成投诉/建议明细对象列表
	 * @param jsonArray
	 * @return
	 */
	public List<ComplaintAdviceDetailBean> getComplaintAdviceDetailJsonToList(JSONArray jsonArray){
		List<ComplaintAdviceDetailBean> models = new ArrayList<ComplaintAdviceDetailBean>();
		 try {
			if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);	
						ComplaintAdviceDetailBean model = new ComplaintAdviceDetailBean();
						model.setDWID(jsonObject.getString("DWID"));
						model.setHandleEmpName(jsonObject.getString("HandleEmpName"));
						model.setHandleTime(jsonObject.getString("HandleTime"));
						model.setHandleState(jsonObject.getString("HandleState"));
						model.setHandleOpinion(jsonObject.getString("HandleOpinion"));
						model.setRemark(jsonObject.getString("Remark"));
					    models.add(model);
					}
			}	
			
		} catch (Exception e) {
		}	
		// As in the list converter, a malformed element cuts the result short at that point
		// without any log.
		return models;
	}
	
	/**
	 * 把投诉建议类型Json转换成List
	 * @param jsonArray
	 * @return
	 */
	public List<SpinnerDataBean> GetComplaintTypeJsonToList(JSONArray jsonArray){
	    List<SpinnerDataBean> models = new ArrayList<SpinnerDataBean>();
		 try {
			if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);	
						// The integer id becomes the spinner's string value and CodeName its
						// label; for id 7 the value is the string 7.
						SpinnerDataBean model = new SpinnerDataBean(jsonObject.getInt("id")+"", jsonObject.getString("CodeName"));
					    models.add(model);
					}
			}	
			
		} catch (Exception e) {
		}	
		// Returns the types parsed before any failure, or an empty list if none were.
		return models;
	}

}
