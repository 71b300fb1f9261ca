/*
 * Builds requests to the exam server and to a partner web service for subject-two and
 * subject-three raw data and for audio record operations, and turns JSON arrays from the replies
 * into MediaBean lists or a flag string. The request methods fill xUtils RequestParams with a
 * "method" query parameter and pass them, with the caller's callback, to doPost or doPost2 from
 * BaseService. The parse methods are separate calls that take the JSONArray the caller pulled out
 * of a reply. Each parse method returns null as soon as any entry fails, never a partial list.
 * mContext, set once in the constructor, is what doPost receives.
 */
package com.example.examapp.service;

import android.content.Context;

import com.example.examapp.model.MediaBean;
import com.lidroid.xutils.http.RequestParams;
import com.obnezo.client.train.Service.BaseService;
import com.yin.common.library.IServiceCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaService extends BaseService{
	
	/**
	 * Context handed to doPost on every self-server request; AbstractSpinerAdapter builds one
	 * service per adapter with its own context.
	 */
	public Context mContext;

	public MediaService(Context context) {
		mContext = context;
	}
	// 获取科目二原始数据
	public void GetSubTwoData(IServiceCallBack callBack) {
		// Both subject requests post to the same base path, and only the "method" value tells the
		// server which data set to return.
		String url = WSUtil.selfServerPath;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method", WSUtil.getInit_getSubjectTwoData());
		doPost(mContext, url, params, callBack);
	}
	
	// 获取科目三原始数据
	public void GetSubThreeData(IServiceCallBack callBack) {
		String url = WSUtil.selfServerPath;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method", WSUtil.getInit_getSubjectThreeData());
		doPost(mContext, url, params, callBack);
	}
	
	// 音效记录操作
	public void MyAudioSystem_Proc(String loginphone, int id,String audioname, String sequence,IServiceCallBack callBack) {
		// The URL is the partner base path plus "webService.asmx/MyAudioSystem_Proc", and that
		// same full string also goes out as the "method" parameter; doPost2 takes no context,
		// unlike doPost.
		String url = WSUtil.MyAudioSystem_Proc();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method", WSUtil.MyAudioSystem_Proc());
		params.addQueryStringParameter("loginphone", loginphone);
		// The id travels as decimal text, so 42 is sent as "42".
		params.addQueryStringParameter("id",String.valueOf(id));
		
		params.addQueryStringParameter("audioname", audioname);
		params.addQueryStringParameter("sequence", sequence);
		doPost2(url, params, callBack);
	}
	
	// 解析失败时返回null
	public List<MediaBean> GetAudioData(JSONArray jArray)
	{
		// Starts empty, so an empty array yields an empty list rather than null.
		List<MediaBean> result = new ArrayList<MediaBean>();
		try {
			for (int i = 0; i < jArray.length(); i++) {
				// optJSONObject gives null for an entry that is not an object; the getInt below
				// then throws, and the catch turns the whole result into null.
				JSONObject temp = jArray.optJSONObject(i);
				MediaBean bean = new MediaBean();
				// getInt and getString throw when a key is missing or cannot be converted, which
				// also ends the loop with a null return.
				bean.setId((int)(temp.getInt("id")));
				bean.setAudioname(temp.getString("audioname"));
				bean.setSequence(temp.getString("sequence"));
                bean.setLoginphone(temp.getString("loginphone"));
				result.add(bean);
			}
		} catch (Exception e) {
			return null;
		}
		return result;
	}
	
	// 解析失败时返回null
	public  String Getokflag(JSONArray jArray)
	{
		// Each entry overwrites result, so only the last entry's "okflag" comes back, and an empty
		// array returns "".
		String result = "";
		try {
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject temp = jArray.optJSONObject(i);
				MediaBean bean = new MediaBean();
				result = temp.getString("okflag");
			}
		} catch (Exception e) {
			return null;
		}
		return result;
	}
	
	
	// 解析失败时返回null
	public List<MediaBean> GetSub23JsonToObject(JSONArray jArray,int apptype){
		// apptype picks one companyid to keep: 1 keeps companyid 1, 2 keeps companyid 7, and 3
		// keeps companyid 6; any other apptype keeps nothing and returns an empty list.
		List<MediaBean> result = new ArrayList<MediaBean>();
		
		try {
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject temp = jArray.optJSONObject(i);
				MediaBean bean = new MediaBean();
				// Every entry's companyid is read even when it gets skipped, so one entry without
				// a readable companyid makes the method return null.
				if(apptype==1){
					if(temp.getInt("companyid")==1){
						// All fifteen fields must be present and convertible in a kept entry; a
						// single bad field in any kept entry discards the whole result.
						bean.setArticle_id((int) (temp.getInt("article_id")));
						bean.setCat_id((int) (temp.getInt("cat_id")));
						bean.setCid((int) (temp.getInt("cid")));
						bean.setTitle(temp.getString("title"));
						bean.setContent(temp.getString("content"));
						bean.setIs_open((int) (temp.getInt("is_open")));
						bean.setAdd_time((int) (temp.getInt("add_time")));
						bean.setLink(temp.getString("link"));
						bean.setDescription(temp.getString("description"));
						bean.setClick((int)(temp.getInt("click")));
						bean.setPublish_time((int)(temp.getInt("publish_time")));
						bean.setThumb(temp.getString("thumb"));
						bean.setSort((int)(temp.getInt("sort")));
						bean.setCity_id((int)(temp.getInt("city_id")));
		                bean.setCompanyid((int)(temp.getInt("companyid")));
						result.add(bean);
					}
				}else if(apptype==2){
					if(temp.getInt("companyid")==7){
						bean.setArticle_id((int) (temp.getInt("article_id")));
						bean.setCat_id((int) (temp.getInt("cat_id")));
						bean.setCid((int) (temp.getInt("cid")));
						bean.setTitle(temp.getString("title"));
						bean.setContent(temp.getString("content"));
						bean.setIs_open((int) (temp.getInt("is_open")));
						bean.setAdd_time((int) (temp.getInt("add_time")));
						bean.setLink(temp.getString("link"));
						bean.setDescription(temp.getString("description"));
						bean.setClick((int)(temp.getInt("click")));
						bean.setPublish_time((int)(temp.getInt("publish_time")));
						bean.setThumb(temp.getString("thumb"));
						bean.setSort((int)(temp.getInt("sort")));
						bean.setCity_id((int)(temp.getInt("city_id")));
		                bean.setCompanyid((int)(temp.getInt("companyid")));
						result.add(bean);
					}
				}else if(apptype==3){
					if(temp.getInt("companyid")==6){
						bean.setArticle_id((int) (temp.getInt("article_id")));
						bean.setCat_id((int) (temp.getInt("cat_id")));
						bean.setCid((int) (temp.getInt("cid")));
						bean.setTitle(temp.getString("title"));
						bean.setContent(temp.getString("content"));
						bean.setIs_open((int) (temp.getInt("is_open")));
						bean.setAdd_time((int) (temp.getInt("add_time")));
						bean.setLink(temp.getString("link"));
						bean.setDescription(temp.getString("description"));
						bean.setClick((int)(temp.getInt("click")));
						bean.setPublish_time((int)(temp.getInt("publish_time")));
						bean.setThumb(temp.getString("thumb"));
						bean.setSort((int)(temp.getInt("sort")));
						bean.setCity_id((int)(temp.getInt("city_id")));
		                bean.setCompanyid((int)(temp.getInt("companyid")));
						result.add(bean);
					}
				}					
			}
		} catch (Exception e) {
			return null;
		}
		return result;
	}	
	
}
