/*
 * Builds requests for four transfer endpoints and sends them with the inherited doPost, so each
 * result arrives in the callback. Two converters turn reply arrays into TransferServiceBean and
 * EvaluationBean objects. Numeric ids and types are turned into decimal text before they become
 * query parameters. Unlike the rest of the code, the converters return what they have built so far
 * when parsing fails, not null.
 */
package com.obnezo.client.train.Service;

import com.lidroid.xutils.http.RequestParams;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.EvaluationBean;
import com.obnezo.client.train.Model.TransferServiceBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferService extends BaseService {

	public void GetTransferList(String companyId, String stuid,
			IServiceCallBack callBack) {
		String url = WSUtil.GetTransferList();
				
		RequestParams parames = new RequestParams();
		parames.addQueryStringParameter("CompanyId", companyId);
		parames.addQueryStringParameter("stuid", stuid);
		doPost(url, parames, callBack);
	}

	public void AddTransferComment(String CompanyId, int SID, String Stuid,
			String EmpId, String Content, String Reason, int type,
			IServiceCallBack callBack) {
		
		String url = WSUtil.AddTransferComment();
				
		RequestParams parames = new RequestParams();
		parames.addQueryStringParameter("CompanyId", CompanyId);
		// SID+"" turns the int into its decimal text, e.g. 12 becomes "12"; type is handled the
		// same way below.
		parames.addQueryStringParameter("SID",SID+"");
		parames.addQueryStringParameter("Stuid", Stuid);
		parames.addQueryStringParameter("EmpId", EmpId);
		parames.addQueryStringParameter("Content", Content);
		parames.addQueryStringParameter("Reason", Reason);
		parames.addQueryStringParameter("type", type+"");
		
		doPost(url, parames, callBack);
	}

	public void AddTransferSignIn(String CompanyId, String Stuid,
			String EmpId,String SID,String CarNum,String type,IServiceCallBack callBack) {
		
		String url = WSUtil.AddTransferSignIn();
				
		RequestParams parames = new RequestParams();
		parames.addQueryStringParameter("CompanyId", CompanyId);
		parames.addQueryStringParameter("Stuid",Stuid);
		parames.addQueryStringParameter("EmpId", EmpId);
		// SID is already a String here, so appending "" changes nothing except that null becomes
		// the text "null".
		parames.addQueryStringParameter("SID",SID+"");
		parames.addQueryStringParameter("CarNum", CarNum);
		parames.addQueryStringParameter("type", type);
		doPost(url, parames, callBack);
		
	}

	public void GetTransferCommentModel(String CompanyId, String Stuid,
			String SID, int type, IServiceCallBack callBack) {
		
		String url = WSUtil.GetTransferCommentModel();
				
		RequestParams parames = new RequestParams();
		parames.addQueryStringParameter("CompanyId", CompanyId);
		parames.addQueryStringParameter("Stuid",Stuid);
		parames.addQueryStringParameter("SID",SID+"");
		parames.addQueryStringParameter("type", type+"");
		
		doPost(url, parames, callBack);
		
	}

	/**
	 * Maps server keys onto bean fields with different names, e.g. DriverName to coach name, Site
	 * to address, sid to id. If an element lacks a key or holds non-integer text where getInt is
	 * used, the loop stops. The entries read before that point are returned. A null array yields
	 * an empty list.
	 */
	public List<TransferServiceBean> getTransferListToJson(JSONArray jArray) {
		
		List<TransferServiceBean> models = new ArrayList<TransferServiceBean>();
		try {
			for(int i=0;i<jArray.length();i++){
				JSONObject j = jArray.optJSONObject(i);
				
				TransferServiceBean bean = new TransferServiceBean();
				
				bean.setId(j.getInt("sid"));
				bean.setCoachName(j.getString("DriverName"));
				bean.setCoachPhone(j.getString("DriverMobile"));
				bean.setDateTime(j.getString("DriverTime"));
				bean.setAddress(j.getString("Site"));
				bean.setCarNum(j.getString("CarNum"));
				bean.setIsSign(j.getInt("SigType"));
				bean.setIsComment(j.getInt("pjType"));
				bean.setCoachId(j.getInt("EmpID"));
				
				models.add(bean);
			}
			
			return models;
		} catch (Exception e) {
			
		}
		
		return models;
	}

	/**
	 * Only the first element is read; Content goes to ContentsJson and Reason to Contents. An
	 * empty or null array yields an empty bean. If Reason alone is missing, the bean comes back
	 * with ContentsJson set and Contents unset.
	 */
	public EvaluationBean getTransferCommentModelToJson(JSONArray jArray) {
		EvaluationBean bean = new EvaluationBean();
		try {
				JSONObject j = jArray.optJSONObject(0);
				
				bean.setContentsJson(j.getString("Content"));
				bean.setContents(j.getString("Reason"));
			
			return bean;
		} catch (Exception e) {
			
		}
		
		return bean;
	}

}
