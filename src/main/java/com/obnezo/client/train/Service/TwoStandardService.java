/*
 * Eight blocking lookups share one pattern. Each sends the fixed KEY plus its own parameters to an
 * address built from the company id and expects a reply of the form "<count>,<json>". It reads the
 * array under "TwoStandard" and maps each entry into a TwoStandard bean. The methods differ only
 * in what they send and which JSON keys they copy; fields they do not copy stay unset. Each
 * returns {Integer count, List} or null when the reply is null, empty or fails to parse anywhere,
 * including one entry missing a key.
 */
package com.obnezo.client.train.Service;

import com.obnezo.client.train.Model.TwoStandard;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class TwoStandardService extends BaseService{
	
	/**
	 * Public and not final, so a change made from outside alters the key sent by every later call
	 * on this instance.
	 */
	public String KEY ="PAD";

	/**
	 * companyId goes both into the address and into the parameters. Each entry must carry id, fid,
	 * name, type and code. Example: the reply "3,{"TwoStandard":[...]}" gives count 3 and the
	 * mapped list, whatever the list's real length.
	 */
	public Object[] Get_twoStandardInfo(String companyId) {
		List<TwoStandard> list=new ArrayList<TwoStandard>();
		List<NameValuePair> parames=new ArrayList<NameValuePair>();
		parames.add(new BasicNameValuePair("key", KEY));
		parames.add(new BasicNameValuePair("companyId", companyId));
		String res=WebService.GetResponse(new WSUtil().get_twoStandardContent(companyId), parames);
		if(res!=null&&!res.equals("")){
			try {
				// response is "<MaxCount>,<json>"
				int MaxCount = Integer.parseInt(res.substring(0,res.indexOf(",")));
				res= res.substring(res.indexOf(",")+1);
				JSONObject js = new JSONObject(res);
				
				JSONArray ja = js.getJSONArray("TwoStandard");
				
				for (int i = 0; i < ja.length(); i++) {
					TwoStandard b = new TwoStandard();
					JSONObject j1 = ja.optJSONObject(i);
					
					b.setPjId(j1.getString("id"));
					b.setFid(j1.getString("fid"));
					b.setName(j1.getString("name"));
					b.setType(j1.getString("type"));
					b.setCode(j1.getString("code"));
					
					list.add(b);
				}
				// The list is returned even when empty, so an empty array gives {count, []} rather
				// than null.
				return new Object[] {MaxCount,list}; 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}

	/**
	 * Adds BZKTypeName to the request and copies the same keys as Get_twoStandardInfo except code.
	 */
	public Object[] get_PJ_content(String companyId, String bzkTypeName) {
		List<TwoStandard> list=new ArrayList<TwoStandard>();
		List<NameValuePair> parames=new ArrayList<NameValuePair>();
		parames.add(new BasicNameValuePair("key", KEY));
		parames.add(new BasicNameValuePair("companyId", companyId));
		parames.add(new BasicNameValuePair("BZKTypeName", bzkTypeName));
		String res=WebService.GetResponse(new WSUtil().get_PJ_content(companyId), parames);
		if(res!=null&&!res.equals("")){
			try {
				// If there is no comma, indexOf gives -1 and substring throws; a non-integer prefix
				// throws NumberFormatException. Either exception ends in null.
				int MaxCount = Integer.parseInt(res.substring(0,res.indexOf(",")));
				// Everything after the first comma is treated as JSON, so commas inside it
				// survive. For example, "2,{"a":1,"b":2}" yields count 2 with the object text
				// intact.
				res= res.substring(res.indexOf(",")+1);
				JSONObject js = new JSONObject(res);
				
				JSONArray ja = js.getJSONArray("TwoStandard");
				
				for (int i = 0; i < ja.length(); i++) {
					TwoStandard b = new TwoStandard();
					JSONObject j1 = ja.optJSONObject(i);
					
					b.setPjId(j1.getString("id"));
					b.setFid(j1.getString("fid"));
					b.setName(j1.getString("name"));
					b.setType(j1.getString("type"));
					
					list.add(b);
				}
				
				return new Object[] {MaxCount,list}; 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}

	/**
	 * companyId here only selects the address and is not sent as a parameter; coachOrder is sent
	 * under the key orderCode. Each entry must also carry masterdegree besides id, fid, name and
	 * type.
	 */
	public Object[] GET_Order_evaluateContent(String stuId, String coachOrder,
			String companyId) {
		List<TwoStandard> list=new ArrayList<TwoStandard>();
		List<NameValuePair> parames=new ArrayList<NameValuePair>();
		parames.add(new BasicNameValuePair("key", KEY));
		parames.add(new BasicNameValuePair("stuId", stuId));
		parames.add(new BasicNameValuePair("orderCode", coachOrder));
		String res=WebService.GetResponse(new WSUtil().GET_Order_evaluateContent(companyId), parames);
		if(res!=null&&!res.equals("")){
			try {
				// A count outside the int range also throws NumberFormatException and leads to
				// null.
				int MaxCount = Integer.parseInt(res.substring(0,res.indexOf(",")));
				res= res.substring(res.indexOf(",")+1);
				JSONObject js = new JSONObject(res);
				
				JSONArray ja = js.getJSONArray("TwoStandard");
				
				for (int i = 0; i < ja.length(); i++) {
					TwoStandard b = new TwoStandard();
					JSONObject j1 = ja.optJSONObject(i);
					
					b.setPjId(j1.getString("id"));
					b.setFid(j1.getString("fid"));
					b.setName(j1.getString("name"));
					b.setType(j1.getString("type"));
					b.setMasterdegree(j1.getString("masterdegree"));
					
					list.add(b);
				}
				
				return new Object[] {MaxCount,list}; 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}

	/**
	 * Searches by coach and student name. Each entry must carry id, name, code, state, fName,
	 * floot and checkState; fid and type are not read.
	 */
	public Object[] Leader_GET_groupCY(String coachId, String stuName,
			String companyId) {
		List<TwoStandard> list=new ArrayList<TwoStandard>();
		List<NameValuePair> parames=new ArrayList<NameValuePair>();
		parames.add(new BasicNameValuePair("key", KEY));
		parames.add(new BasicNameValuePair("coachId", coachId));
		parames.add(new BasicNameValuePair("stuName", stuName));
		String res=WebService.GetResponse(new WSUtil().Leader_GET_groupCY(companyId), parames);
		if(res!=null&&!res.equals("")){
			try {
				int MaxCount = Integer.parseInt(res.substring(0,res.indexOf(",")));
				res= res.substring(res.indexOf(",")+1);
				JSONObject js = new JSONObject(res);
				
				JSONArray ja = js.getJSONArray("TwoStandard");
				
				for (int i = 0; i < ja.length(); i++) {
					TwoStandard b = new TwoStandard();
					JSONObject j1 = ja.optJSONObject(i);
					
					b.setPjId(j1.getString("id"));
					b.setName(j1.getString("name"));
					b.setCode(j1.getString("code"));
					b.setState(j1.getString("state"));
					b.setfName(j1.getString("fName"));
					b.setFloot(j1.getString("floot"));
					b.setCheckState(j1.getString("checkState"));
					
					
					
					list.add(b);
				}
				
				return new Object[] {MaxCount,list}; 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}

	/**
	 * Entries only need id and name, so this is the least strict of the parsers.
	 */
	public Object[] get_leaderEvaluateContent(String bzkTypeName,String companyId) {
		List<TwoStandard> list=new ArrayList<TwoStandard>();
		List<NameValuePair> parames=new ArrayList<NameValuePair>();
		parames.add(new BasicNameValuePair("key", KEY));
		parames.add(new BasicNameValuePair("bzkTypeName", bzkTypeName));
		parames.add(new BasicNameValuePair("companyId", companyId));
		String res=WebService.GetResponse(new WSUtil().get_leaderEvaluateContent(companyId), parames);
		if(res!=null&&!res.equals("")){
			try {
				int MaxCount = Integer.parseInt(res.substring(0,res.indexOf(",")));
				res= res.substring(res.indexOf(",")+1);
				JSONObject js = new JSONObject(res);
				
				JSONArray ja = js.getJSONArray("TwoStandard");
				
				for (int i = 0; i < ja.length(); i++) {
					TwoStandard b = new TwoStandard();
					JSONObject j1 = ja.optJSONObject(i);
					
					b.setPjId(j1.getString("id"));
					b.setName(j1.getString("name"));

					list.add(b);
				}
				
				return new Object[] {MaxCount,list}; 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}

	/**
	 * Sends student, type name, test date and company. Each entry must carry id, name and
	 * masterdegree.
	 */
	public Object[] Get_Leader_checkClassInfo(String stuId,
			String bzkTypeName, String testDate, String companyId) {
		List<TwoStandard> list=new ArrayList<TwoStandard>();
		List<NameValuePair> parames=new ArrayList<NameValuePair>();
		parames.add(new BasicNameValuePair("key", KEY));
		parames.add(new BasicNameValuePair("stuId", stuId));
		parames.add(new BasicNameValuePair("bzkTypeName", bzkTypeName));
		parames.add(new BasicNameValuePair("testDate", testDate));
		parames.add(new BasicNameValuePair("companyId", companyId));
		String res=WebService.GetResponse(new WSUtil().Get_Leader_checkClassInfo(companyId), parames);
		if(res!=null&&!res.equals("")){
			try {
				int MaxCount = Integer.parseInt(res.substring(0,res.indexOf(",")));
				res= res.substring(res.indexOf(",")+1);
				JSONObject js = new JSONObject(res);
				
				JSONArray ja = js.getJSONArray("TwoStandard");
				
				for (int i = 0; i < ja.length(); i++) {
					TwoStandard b = new TwoStandard();
					JSONObject j1 = ja.optJSONObject(i);
					
					b.setPjId(j1.getString("id"));
					b.setName(j1.getString("name"));

					b.setMasterdegree(j1.getString("masterdegree"));
					list.add(b);
				}
				
				return new Object[] {MaxCount,list}; 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}

	/**
	 * The only lookup that does not read id, so PjId stays unset on every bean. It relies on
	 * fName, name, type, isHave and stuStateValue instead.
	 */
	public Object[] get_stuStateDetail(String stuId, String companyId) {
		List<TwoStandard> list=new ArrayList<TwoStandard>();
		List<NameValuePair> parames=new ArrayList<NameValuePair>();
		parames.add(new BasicNameValuePair("key", KEY));
		parames.add(new BasicNameValuePair("stuId", stuId));
		parames.add(new BasicNameValuePair("companyId", companyId));
		String res=WebService.GetResponse(new WSUtil().get_stuStateDetail(companyId), parames);
		if(res!=null&&!res.equals("")){
			try {
				int MaxCount = Integer.parseInt(res.substring(0,res.indexOf(",")));
				res= res.substring(res.indexOf(",")+1);
				JSONObject js = new JSONObject(res);
				
				JSONArray ja = js.getJSONArray("TwoStandard");
				
				for (int i = 0; i < ja.length(); i++) {
					TwoStandard b = new TwoStandard();
					JSONObject j1 = ja.optJSONObject(i);
					
					b.setfName(j1.getString("fName"));
					b.setName(j1.getString("name"));

					b.setType(j1.getString("type"));
					b.setIsHave(j1.getString("isHave"));
					b.setStuStateValue(j1.getString("stuStateValue"));
					
					list.add(b);
				}
				
				return new Object[] {MaxCount,list}; 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}

	public Object[] Get_groupStuState(String coachId, String stuName,
			String companyId) {
		List<TwoStandard> list=new ArrayList<TwoStandard>();
		List<NameValuePair> parames=new ArrayList<NameValuePair>();
		parames.add(new BasicNameValuePair("key", KEY));
		parames.add(new BasicNameValuePair("coachId", coachId));
		// The stuName argument goes out under the key searchName, whereas Leader_GET_groupCY sends
		// the same kind of value under stuName.
		parames.add(new BasicNameValuePair("searchName", stuName));
		String res=WebService.GetResponse(new WSUtil().Get_groupStuState(companyId), parames);
		if(res!=null&&!res.equals("")){
			try {
				int MaxCount = Integer.parseInt(res.substring(0,res.indexOf(",")));
				res= res.substring(res.indexOf(",")+1);
				JSONObject js = new JSONObject(res);
				
				JSONArray ja = js.getJSONArray("TwoStandard");
				
				for (int i = 0; i < ja.length(); i++) {
					TwoStandard b = new TwoStandard();
					JSONObject j1 = ja.optJSONObject(i);
					
					b.setPjId(j1.getString("id"));
					b.setName(j1.getString("name"));

					b.setCode(j1.getString("code"));
					b.setfName(j1.getString("fName"));
					b.setFloot(j1.getString("floot"));
					
					// stuCoachEmpName is required too, so an entry without it makes the whole call
					// return null.
					b.setStuCoachEmpName(j1.getString("stuCoachEmpName"));
					
					list.add(b);
				}
				
				return new Object[] {MaxCount,list}; 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
}
