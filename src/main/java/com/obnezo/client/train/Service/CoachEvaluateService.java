/*
 * Fetches coach evaluation and teaching journal data from the web service and parses it into model
 * lists. Each method builds a name/value parameter list that starts with the fixed key, asks
 * WSUtil for the endpoint URL, and passes both to WebService.GetResponse, which returns the
 * response as a string. Every response is expected as a decimal count, a comma, then a JSON object
 * holding a CoachEvaluate array. The methods return a two-element array of that count and the
 * parsed list, or null when the response is empty or its JSON cannot be parsed.
 */
package com.obnezo.client.train.Service;

import com.obnezo.client.train.Model.CoachEvaluateModel;
import com.obnezo.client.train.Model.CoachEvaluateTeachearModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CoachEvaluateService {
    /**
     * Sent as the key parameter on every request in this class.
     */
    String KEY="PAD";
	// 获取教学日志列表
    public Object[] Get_TeachingJournalList( String orderid, String stuid,String conpanyID) {
    	 List<CoachEvaluateModel> models = new ArrayList<CoachEvaluateModel>();
    	 int MaxCount;
    	 List<NameValuePair> params = new ArrayList<NameValuePair>();
         params.add(new BasicNameValuePair("key", KEY));	
    	 params.add(new BasicNameValuePair("orderid", orderid));	
    	 params.add(new BasicNameValuePair("stuid", stuid));	
    	 WSUtil ws=new WSUtil();
    	 String result = WebService.GetResponse(ws.Get_TeachingJournalList(conpanyID), params);
    	 Object[] objects = null;
    	 // An empty or null response returns null before any count is read, so callers must check
    	 // for null as well as for an empty list.
    	 if (result == null || result.equals("")) {
    		 return null;

 		}
    	 else {
    	   // The count is everything before the first comma; for a response of 12,{...} it is 12.
    	   // This parse runs outside the try, so a response with no comma or a non-numeric prefix
    	   // throws to the caller instead of returning null.
    	   MaxCount = Integer.parseInt(result.substring(0, result.indexOf(",")));
    	   try {

			// Starts just past the first comma; in the 12,{...} example the comma is at index 2,
			// so the JSON starts at index 3.
			String json = result.substring(result.indexOf(",") + 1);
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("CoachEvaluate");
			// Every field is read with getString or getInt, so one element missing any key aborts
			// the whole parse and the method returns null, dropping rows already built.
			for (int i = 0; i < jsonArray.length(); i++) {
				CoachEvaluateModel start_faultModel = new CoachEvaluateModel();
				JSONObject jsonObject2 = jsonArray.optJSONObject(i);
				start_faultModel.setCid(jsonObject2.getString("CID"));
				start_faultModel.setStuID(jsonObject2.getString("StuID"));
				start_faultModel.setStuName(jsonObject2.getString("StuName"));
				start_faultModel.setPlanDate(jsonObject2.getString("PlanDate"));
				start_faultModel.setHours(jsonObject2.getString("Hours"));
				// The response key Juli feeds setCarJuLi; the two names differ.
				start_faultModel.setCarJuLi(jsonObject2.getString("Juli"));
				start_faultModel.setFuDong(jsonObject2.getString("FuDong"));
				start_faultModel.setWaiXueShi(jsonObject2.getString("WaiXueShi"));
				start_faultModel.setKaoXueshi(jsonObject2.getString("KaoXueshi"));
				start_faultModel.setFlag( jsonObject2.getInt("Flag"));
				models.add(start_faultModel);
			}
			// Slot 0 holds the count boxed as an Integer and slot 1 the list, so callers cast each
			// slot back.
			objects = new Object[] { MaxCount, models };
		   } catch (Exception e) {
			e.printStackTrace();
		}
		
    	 }
    	 return objects;
    	 
    }
    /**
     * Loads journal detail rows for one order and student from the company-specific endpoint as
     * CoachEvaluateTeachearModel items.
     */
    public Object[] Get_JwTeachingJournalMX( String orderid,String stuid,String companyID) {
    	List<CoachEvaluateTeachearModel> set2 = new ArrayList<CoachEvaluateTeachearModel>();
       	 int MaxCount;
       	 List<NameValuePair> params = new ArrayList<NameValuePair>();
       	 
       	params.add(new BasicNameValuePair("key", KEY));	
	   	params.add(new BasicNameValuePair("orderid", orderid));	
	   	params.add(new BasicNameValuePair("stuid", stuid));	
       	  WSUtil ws=new WSUtil();
       	 String result = WebService.GetResponse(ws.Get_JwTeachingJournal(companyID), params);
       	 Object[] objects = null;
       	 if (result == null || result.equals("")) {
       		 return null;
		}
       	 else {
       	   // Same count, comma and JSON format, and the same null rules, as
       	   // Get_TeachingJournalList.
       	   MaxCount = Integer.parseInt(result.substring(0, result.indexOf(",")));
       	   try {

   			String json = result.substring(result.indexOf(",") + 1);
   			JSONObject jsonObject = new JSONObject(json);
   			JSONArray jsonArray = jsonObject.getJSONArray("CoachEvaluate");
   			for (int i = 0; i < jsonArray.length(); i++) {
   				CoachEvaluateTeachearModel details=new CoachEvaluateTeachearModel();
   				JSONObject jsonObject2 = jsonArray.optJSONObject(i);
   				details.setCid(jsonObject2.getString("CID"));
   				details.setCodeID(jsonObject2.getString("CodeID"));
   				details.setName(jsonObject2.getString("Name"));
   				// StarCount, not BZKtypeName, is stored through setBZktypeName here.
   				details.setBZktypeName(jsonObject2.getString("StarCount"));
   				details.setMasterdegree(jsonObject2.getString("Masterdegree"));
   				// Every parsed row starts selected.
   				details.setIsSel(true);
   				set2.add(details);
   			}
   			// If any element fails to parse, objects stays null and the method returns null.
   			objects = new Object[] { MaxCount, set2 };
   		   } catch (Exception e) {
   			e.printStackTrace();
   		}
   		
       	 }
       	 return objects;
       	 
       }
    /**
     * Looks up evaluation code names for one type name from the company-specific endpoint.
     */
    public Object[] Get_PJ_CodeName( String BZKtypeName,String companyID) {
    	List<CoachEvaluateTeachearModel> set2 = new ArrayList<CoachEvaluateTeachearModel>();
       	 int MaxCount;
       	 List<NameValuePair> params = new ArrayList<NameValuePair>();
       	 
       	params.add(new BasicNameValuePair("key", KEY));	
	   	params.add(new BasicNameValuePair("bzktypename", BZKtypeName));	
       	  WSUtil ws=new WSUtil();
       	 String result = WebService.GetResponse(ws.Get_PJ_CodeName(companyID), params);
       	 Object[] objects = null;
       	 if (result == null || result.equals("")) {
       		 return null;
		}
       	 else {
       	   MaxCount = Integer.parseInt(result.substring(0, result.indexOf(",")));
       	   try {

   			String json = result.substring(result.indexOf(",") + 1);
   			JSONObject jsonObject = new JSONObject(json);
   			// An empty CoachEvaluate array still yields a non-null result holding the count and an
   			// empty list.
   			JSONArray jsonArray = jsonObject.getJSONArray("CoachEvaluate");
   			for (int i = 0; i < jsonArray.length(); i++) {
   				CoachEvaluateTeachearModel  details=new CoachEvaluateTeachearModel();
   				JSONObject jsonObject2 = jsonArray.optJSONObject(i);
   				details.setCid(jsonObject2.getString("CID"));
   				details.setCodeID(jsonObject2.getString("CodeID"));
   				details.setName(jsonObject2.getString("Name"));
   				details.setBZktypeName(jsonObject2.getString("BZKtypeName"));
   			
   				// Every row gets the same fixed FuDong value of 5, whatever the response holds.
   				details.setFuDong("5");
   				set2.add(details);
   			}
   			objects = new Object[] { MaxCount, set2 };
   		   } catch (Exception e) {
   			e.printStackTrace();
   		}
   		
       	 }
       	 return objects;
       	 
       }
    /**
     * Fetches standard and real hours for a student; the company ID goes both into the URL builder
     * and into the request parameters.
     */
    public Object[] subject_standard( String stuId,String companyID) {
    	List<CoachEvaluateTeachearModel> set2 = new ArrayList<CoachEvaluateTeachearModel>();
       	 int MaxCount;
       	 List<NameValuePair> params = new ArrayList<NameValuePair>();
       	 
       	params.add(new BasicNameValuePair("key", KEY));	
       	params.add(new BasicNameValuePair("StuID", stuId));
       	params.add(new BasicNameValuePair("CompanyID", companyID));
       	 
	   		  WSUtil ws=new WSUtil();
       	 String result = WebService.GetResponse(ws.subject_standard(companyID), params);
       	 Object[] objects = null;
       	 if (result == null || result.equals("")) {
       		 return null;
		}
       	 else {
       	   MaxCount = Integer.parseInt(result.substring(0, result.indexOf(",")));
       	   try {

   			String json = result.substring(result.indexOf(",") + 1);
   			JSONObject jsonObject = new JSONObject(json);
   			JSONArray jsonArray = jsonObject.getJSONArray("CoachEvaluate");
   			for (int i = 0; i < jsonArray.length(); i++) {
   				CoachEvaluateTeachearModel  details=new CoachEvaluateTeachearModel();
   				JSONObject jsonObject2 = jsonArray.optJSONObject(i);
   				// No CID is read here, unlike the other parsers, so the model's CID stays unset.
   				details.setCodeID(jsonObject2.getString("CodeID"));
   				details.setName(jsonObject2.getString("Name"));
   				details.setBZktypeName(jsonObject2.getString("BZKtypeName"));
   				details.setStandardHour(jsonObject2.getString("StandardHour"));
   				details.setRealHour(jsonObject2.getString("RealHour"));
   	
   				set2.add(details);
   			}
   			objects = new Object[] { MaxCount, set2 };
   		   } catch (Exception e) {
   			e.printStackTrace();
   		}
   		
       	 }
       	 return objects;
       	 
       }
    /**
     * Overload without a company ID that calls the no-argument Get_JwTeachingJournal endpoint and
     * fills CoachEvaluateModel rows that also carry standard and real hours.
     */
    public Object[] Get_JwTeachingJournalMX( String orderid,String stuid) {
    	List<CoachEvaluateModel> set2 = new ArrayList<CoachEvaluateModel>();
       	 int MaxCount;
       	 List<NameValuePair> params = new ArrayList<NameValuePair>();
       	 
       	params.add(new BasicNameValuePair("key", KEY));	
	   	params.add(new BasicNameValuePair("orderid", orderid));	
	   	params.add(new BasicNameValuePair("stuid", stuid));	
       	  WSUtil ws=new WSUtil();
       	 String result = WebService.GetResponse(ws.Get_JwTeachingJournal(), params);
       	 Object[] objects = null;
       	 if (result == null || result.equals("")) {
       		 return null;
		}
       	 else {
       	   MaxCount = Integer.parseInt(result.substring(0, result.indexOf(",")));
       	   try {

   			String json = result.substring(result.indexOf(",") + 1);
   			JSONObject jsonObject = new JSONObject(json);
   			JSONArray jsonArray = jsonObject.getJSONArray("CoachEvaluate");
   			for (int i = 0; i < jsonArray.length(); i++) {
   				CoachEvaluateModel  details=new CoachEvaluateModel();
   				JSONObject jsonObject2 = jsonArray.optJSONObject(i);
   				details.setCid(jsonObject2.getString("CID"));
   				details.setCodeID(jsonObject2.getString("CodeID"));
   				details.setName(jsonObject2.getString("Name"));
   				// As in the three-argument overload, StarCount goes into the BZktypeName field.
   				details.setBZktypeName(jsonObject2.getString("StarCount"));
   				details.setMasterdegree(jsonObject2.getString("Masterdegree"));
   				details.setStandardHour(jsonObject2.getString("StandardHour"));
   				details.setRealHour(jsonObject2.getString("RealHour"));
   				details.setIsSel(true);
   				set2.add(details);
   			}
   			objects = new Object[] { MaxCount, set2 };
   		   } catch (Exception e) {
   			e.printStackTrace();
   		}
   		
       	 }
       	 return objects;
       	 
       }
    /**
     * Same lookup as Get_PJ_CodeName but scoped to one student through stuId, using the
     * no-argument hour endpoint and returning CoachEvaluateModel rows with hours.
     */
    public Object[] Get_PJ_CodeName_hour( String BZKtypeName,String Stuid) {
    	List<CoachEvaluateModel> set2 = new ArrayList<CoachEvaluateModel>();
       	 int MaxCount;
       	 List<NameValuePair> params = new ArrayList<NameValuePair>();
       	 
       	params.add(new BasicNameValuePair("key", KEY));	
	   	params.add(new BasicNameValuePair("bzktypename", BZKtypeName));	
	   	params.add(new BasicNameValuePair("stuId", Stuid));	
       	  WSUtil ws=new WSUtil();
       	 String result = WebService.GetResponse(ws.Get_PJ_CodeName_Hour(), params);
       	 Object[] objects = null;
       	 if (result == null || result.equals("")) {
       		 return null;
		}
       	 else {
       	   MaxCount = Integer.parseInt(result.substring(0, result.indexOf(",")));
       	   try {

   			String json = result.substring(result.indexOf(",") + 1);
   			JSONObject jsonObject = new JSONObject(json);
   			JSONArray jsonArray = jsonObject.getJSONArray("CoachEvaluate");
   			for (int i = 0; i < jsonArray.length(); i++) {
   				CoachEvaluateModel  details=new CoachEvaluateModel();
   				JSONObject jsonObject2 = jsonArray.optJSONObject(i);
   				details.setCid(jsonObject2.getString("CID"));
   				details.setCodeID(jsonObject2.getString("CodeID"));
   				details.setName(jsonObject2.getString("Name"));
   				details.setBZktypeName(jsonObject2.getString("BZKtypeName"));
   				details.setStandardHour(jsonObject2.getString("StandardHour"));
   				details.setRealHour(jsonObject2.getString("RealHour"));
   				// Each row gets the fixed FuDong value 3, unlike the 5 set by Get_PJ_CodeName.
   				details.setFuDong("3");
   				set2.add(details);
   			}
   			objects = new Object[] { MaxCount, set2 };
   		   } catch (Exception e) {
   			e.printStackTrace();
   		}
   		
       	 }
       	 return objects;
       	 
       }
    
    
    
}
