/*
 * Fetches one student's progress entries through a blocking web call. It sends the fixed KEY and
 * the student id to an address built from the company id. It then splits the reply into a leading
 * count and a JSON body, and turns each "StudentInfro" entry into a StudentProgressBean. The
 * caller gets {count, list}, or null on an empty reply or any parse failure.
 */
package com.obnezo.client.train.Service;

import com.obnezo.client.train.Model.StudentProgressBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class StudentProcessService {
	
	String KEY ="PAD";

	public Object[] VV_get_license_process(String stuId,
			String companyId) {
		List<StudentProgressBean> list=new ArrayList<StudentProgressBean>();
		List<NameValuePair> parames=new ArrayList<NameValuePair>();
		parames.add(new BasicNameValuePair("key", KEY));
		parames.add(new BasicNameValuePair("stuId", stuId));
		String res=WebService.GetResponse(new WSUtil().VV_get_license_process(companyId), parames);
		if(res!=null&&!res.equals("")){
			try {
				// response is "<MaxCount>,<json>"
				int MaxCount = Integer.parseInt(res.substring(0,res.indexOf(",")));
				res= res.substring(res.indexOf(",")+1);
				JSONObject js = new JSONObject(res);
				
				JSONArray ja = js.getJSONArray("StudentInfro");
				
				for (int i = 0; i < ja.length(); i++) {
					StudentProgressBean stu = new StudentProgressBean();
					JSONObject j1 = ja.optJSONObject(i);
					
					// Id arrives as text and is parsed here. A non-numeric or missing value
					// throws, and the whole call returns null, dropping the entries already read.
					stu.setId(Integer.parseInt(j1.getString("Id")));
					stu.setName(j1.getString("Name"));
					stu.setColorFlag(j1.getString("ColorFlag"));
					stu.setTxtFlag(j1.getString("TxtFlag"));
					stu.setValue(j1.getString("Value"));
					
					list.add(stu);
				}
				
				// Index 0 holds the boxed Integer count and index 1 the list, so callers must cast
				// both. The count comes from the prefix and is not compared with the list size.
				return new Object[] {MaxCount,list}; 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
}
