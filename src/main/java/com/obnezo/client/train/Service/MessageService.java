/*
 * Sends message-list, unread-count, read-marking and referral-related requests, and parses a
 * message list. Each request method takes an endpoint key from WSUtil, sets its arguments as
 * query-string values, and passes them with the callback to the inherited doPost. GetMessageToJSon
 * is a separate helper for the JSONArray that comes back.
 */
package com.obnezo.client.train.Service;

import com.lidroid.xutils.http.RequestParams;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.MessageBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述:消息相关的service
 */
public class MessageService extends BaseService {

	/**
	 * 功能描述: 获取消息列表
	 * 
	 * @param companyId
	 * @param Uid
	 * @param PageIndex
	 * @param PageSize
	 * @param callBack
	 */
	public void GetMessageList(String companyId, int Uid, int PageIndex,
			int PageSize, IServiceCallBack callBack) {

		String keyName = WSUtil.GetMessageSearch();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("companyid", companyId);
		params.addQueryStringParameter("Uid", Uid + "");
		// The page index goes out under the key "pagecount", next to "Pagesize" for the size.
		params.addQueryStringParameter("pagecount", PageIndex + "");
		params.addQueryStringParameter("Pagesize", PageSize + "");
		doPost(keyName, params, callBack);
	}

	/**
	 * 功能描述:获取消息条数
	 * 
	 * @param uid
	 * @param companyid
	 * @param callBack
	 */
	public void GetMessageCount(int uid, String companyid,
			IServiceCallBack callBack) {
		String keyName = WSUtil.GetMessageCount();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid", uid + "");
		params.addQueryStringParameter("companyid", companyid);
		doPost(keyName, params, callBack);
	}

	/**
	 * 功能描述: 标记消息已读
	 * 
	 * @param mId
	 * @param uid
	 * @param callBack
	 */
	public void UpdateMessageState(int mId, int uid, IServiceCallBack callBack) {
		String keyName = WSUtil.UpdateMessageRead();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", mId + "");
		params.addQueryStringParameter("Uid", uid + "");
		doPost(keyName, params, callBack);
		
	}
	
	public void AddRecommendPrize(String jsonOrder,IServiceCallBack callBack){
		String keyName = WSUtil.AddRecommendPrize();
		RequestParams params =new RequestParams();
		// The whole order is sent as one pre-serialised JSON string in a single query parameter,
		// and this method neither builds nor checks it.
		params.addQueryStringParameter("jsonOrder", jsonOrder);
		doPost(keyName, params, callBack);
	}
	 public void GetTuiJianGuiZe(String companyid,IServiceCallBack callBack){
		 String keyName=WSUtil.GetTuiJianguiZe();
		 RequestParams params =new RequestParams();
		 params.addQueryStringParameter("companyid", companyid);
		 doPost(keyName, params, callBack);
	
	 }

	public List<MessageBean> GetMessageToJSon(JSONArray JsonArray) {
		// Unlike the ExamService parsers, a failure does not null the result: the exception is
		// printed and the rows parsed so far are returned. For example, if the third of five
		// messages lacks "rid", the method returns the first two. A null array gives an empty
		// list.
		List<MessageBean> models = new ArrayList<MessageBean>();

		try {
			for (int i = 0; i < JsonArray.length(); i++) {
				JSONObject j = JsonArray.optJSONObject(i);
				MessageBean bean = new MessageBean();
				// "id", "rid" and "ReadFlag" must be integers or numeric strings, and the three
				// text fields are required as well.
				bean.setId(j.getInt("id"));
				bean.setRid(j.getInt("rid"));
				bean.setTitle(j.getString("Title"));
				bean.setContent(j.getString("Content"));
				bean.setTime(j.getString("AddTime"));
				bean.setReadFlag(j.getInt("ReadFlag"));
				models.add(bean);
			}
		} catch (Exception e) {e.printStackTrace();}

		return models;
	}
}
