/*
 * Posts a company's version lookup through the inherited doPost helper and turns the JSON array
 * that comes back into a single VersionBean.
 */
package com.obnezo.client.train.Service;

import com.lidroid.xutils.http.RequestParams;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.VersionBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检查日志.
 */
public class CheckLogService extends BaseService {

	/**
	 * 查询最近版本.
	 */
	public void Versions_search(String CompanyId,IServiceCallBack callBack) {
		String url = WSUtil.Versions_search();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("CompanyId", CompanyId);
		doPost(url, params, callBack);
	}
	
	/**
	 * 把请求到的Json数组转换成单个版本对象VersionBean
	 * @param jsonArray
	 * @return 解析失败时返回null
	 */
	public VersionBean VersionJsonToObject(JSONArray jsonArray){
		VersionBean model =null;
		try {
			model = new VersionBean();
			// Each element overwrites the same bean, so with several elements only the last one's
			// values survive, and an empty array returns a bean with nothing set.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				model.setId(jsonObject.getInt("id"));
				model.setVerCode(jsonObject.getString("VerCode"));
				model.setVerName(jsonObject.getString("VerName"));
				model.setContents(jsonObject.getString("Contents"));
				model.setAddtime(jsonObject.getString("addtime"));
				model.setLevels(jsonObject.getString("levels"));
				model.setPath(jsonObject.getString("path"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A null array, or an element lacking any of these keys or holding a non-integer id,
			// ends here and yields null instead of a partial bean.
			return null;
		}		
		 return model;
	}
}
