/*
 * Wraps the booking, scheduling and coach-lookup endpoints, and parses their JSON replies into
 * beans. Each request method builds xUtils RequestParams as query-string pairs and passes them,
 * with a WSUtil URL and the caller's IServiceCallBack, to the inherited doPost. These methods
 * return nothing, so any reply has to come back through the callback. The config lookups all go
 * through getSchedualCarPlanContent and differ only in the key they ask for. The parser methods
 * hold no state; each catches its own exceptions and, depending on the method, returns a partial
 * list, a partly filled bean, or null.
 */
package com.obnezo.client.train.Service;

import com.lidroid.xutils.http.RequestParams;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.CoachBean;
import com.obnezo.client.train.Model.OrderSignBean;
import com.obnezo.client.train.Model.ReseverOrderBean;
import com.obnezo.client.train.Model.SchedualCarPlanBean;
import com.obnezo.client.train.Model.ShopOrderBean;
import com.obnezo.client.train.Model.SpinnerDataBean;
import com.obnezo.client.train.Model.SubTypeBean;
import com.obnezo.client.train.Util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declares no fields of its own, and every request builds a fresh RequestParams, so one instance
 * can serve any number of calls.
 */
public class ReseverCoachService extends BaseService{
	/**
	 * Config lookup for the key coach_schedual_day; like the other single-key lookups, it only
	 * picks the key and delegates.
	 */
	public void getSchedualCarPlanDay(String companyId,IServiceCallBack callBack)
	{
		String keyName="coach_schedual_day";
		getSchedualCarPlanContent(keyName,companyId,callBack);
	}
	
	/**
	 * Looks up the GRPJ_Days config key through the shared lookup path.
	 */
	public void getPJReseverDay(String companyId,IServiceCallBack callBack)
	{
		String keyName="GRPJ_Days";
		getSchedualCarPlanContent(keyName,companyId,callBack);
	}
	
	/**
	 * The key depends on the company: companyId "2" selects gr_start_hour, and any other value
	 * keeps start_hour.
	 */
	public void getSchedualStartHour(String companyId,
			IServiceCallBack callBack) {
		String keyName="start_hour";
		// A null companyId throws NullPointerException here, before any request is built.
		if(companyId.equals("2"))
		{
			keyName="gr_start_hour";
		}
		getSchedualCarPlanContent(keyName,companyId, callBack);
	}
	/**
	 * Mirrors getSchedualStartHour: "2" selects gr_end_hour, and any other value keeps end_hour.
	 */
	public void getSchedualEndHour(String companyId,
			IServiceCallBack callBack) {
		String keyName="end_hour";
		if(companyId.equals("2"))
		{
			keyName="gr_end_hour";
		}
		getSchedualCarPlanContent(keyName, companyId,callBack);
	}
	public void getCancelOrderHour(String companyId,IServiceCallBack callBack)
	{
		String keyName="delete_order_hour";
		getSchedualCarPlanContent(keyName, companyId,callBack);
	}
	
	/**
	 * Asks for the config key StuOneDayCanUseHours through the shared lookup.
	 */
	public void getReseverOrderCountDay(String companyId,IServiceCallBack callBack)
	{
		String keyName="StuOneDayCanUseHours";
		getSchedualCarPlanContent(keyName, companyId,callBack);
	}
	
	public void getHoursMoney(String companyId,IServiceCallBack callBack)
	{
		String keyName="GRPJ_over_hour";
		getSchedualCarPlanContent(keyName, companyId,callBack);
	}
	/**
	 * Shared path for every config lookup above: the key string is the only value that changes
	 * between them, and all of them hit the WSUtil.GetSchedualCarPlanDay endpoint.
	 */
	public void getSchedualCarPlanContent(String keyName,String companyId,
			IServiceCallBack callBack) {
		String url=WSUtil.GetSchedualCarPlanDay();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("companyId", "1");
		params.addQueryStringParameter("key", keyName);
		
		doPost(url, params, callBack);	
	}
	
	/**
	 * Level, PageIndex and pageSize are ints turned into decimal text with +"", so PageIndex 2
	 * goes out as "2". The parameter names, including lower-case pageSize next to PageIndex, must
	 * stay exactly as written.
	 */
	public void getOptionalCoachList(String CarType,int Level,String DateStr,String CoachName,String PlanDate,String PlanTime,int PageIndex,
	int pageSize, IServiceCallBack callBack)
	{
		String url=WSUtil.GetOptionalCoachList();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("CarType", CarType);
		params.addQueryStringParameter("Level", Level+"");
		params.addQueryStringParameter("DateStr", DateStr);
		params.addQueryStringParameter("CoachName", CoachName);
		params.addQueryStringParameter("PlanDate", PlanDate);
		params.addQueryStringParameter("PlanTime", PlanTime);
		params.addQueryStringParameter("PageIndex", PageIndex+"");
		params.addQueryStringParameter("pageSize", pageSize+"");
		
		doPost(url, params, callBack);
	}
	
	/**
	 * The phone argument is sent under the parameter name mobile.
	 */
	public void getShopOrderList(String phone,IServiceCallBack callBack)
	{
		String url=WSUtil.GetShopOrderList();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("mobile", phone);
		
		doPost(url, params, callBack);
	}
	public void getLastReseverCoachName(String studentId,
			IServiceCallBack callBack) {
		String url=WSUtil.GetLastReseverCoachName();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("studentId", studentId);
		
		doPost(url, params, callBack);		
	}
	/**
	 * json is forwarded unchanged; building the reminder JSON is the caller's job.
	 */
	public void AddMapOrderRemind(String json,IServiceCallBack callBack)
	{
		String url=WSUtil.AddMapOrderRemind();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("json", json);
		
		doPost(url, params, callBack);	
	}
	public void getOrderByDay(String studentId,IServiceCallBack callBack)
	{
		String url=WSUtil.GetOrderByDay();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("studentId", studentId);
		
		doPost(url, params, callBack);			
	}
	public void getSignResult(String orderCode,IServiceCallBack callBack)
	{
		String url=WSUtil.GetSignResult();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("orderCode", orderCode);
		
		doPost(url, params, callBack);	
	}
	public void getSubTypeList(String companyId,IServiceCallBack callBack)
	{
		String url=WSUtil.GetSubTypeList();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("companyId", companyId);
		
		doPost(url, params, callBack);	
	}
	
	/**
	 * The Java names differ from the wire names: sub is sent as stuState and carNum as carno,
	 * while CoachId keeps its capital letters.
	 */
	public void getCoachClassList(String companyId,String CoachId,String sub,String startDate,String endDate,String carNum,IServiceCallBack callBack)
	{
		String url=WSUtil.GetSchedualCarPlan();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("companyId", companyId);
		params.addQueryStringParameter("CoachId", CoachId);
		params.addQueryStringParameter("stuState", sub);
		params.addQueryStringParameter("startDate", startDate);
		params.addQueryStringParameter("endDate", endDate);
		params.addQueryStringParameter("carno", carNum);
		
		
		doPost(url, params, callBack);	
	}
	/**
	 * Sends coachid in lower case, whereas getCoachClassList sends CoachId for the same kind of
	 * value.
	 */
	public void getCoachCarNumList(String companyId,String CoachId,IServiceCallBack callBack)
	{
		String url=WSUtil.GetCoachCarNumList();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("companyId", companyId);
		params.addQueryStringParameter("coachid", CoachId);
		
		doPost(url, params, callBack);	
	}
	/**
	 * The caller supplies the finished order JSON, which goes out as jsonOrder with no checking
	 * here.
	 */
	public void AddReseverOrder(String json,IServiceCallBack callBack)
	{
		String url=WSUtil.AddReseverOrder();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("jsonOrder", json);
		
		doPost(url, params, callBack);	
	}
	
	/**
	 * Books priced slots or a matched coach; jsonOrder is a JSON array of ReseverOrderBean, like
	 * AddReseverOrder's.
	 */
	public void AddReseverOrder_New(String json,IServiceCallBack callBack)
	{
		String url=WSUtil.AddReseverOrder_New();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("jsonOrder", json);
		
		doPost(url, params, callBack);	
	}
	
	public void StuFirstTimeAboutCar(String stuid,String companyid,IServiceCallBack callBack)
	{
		String url=WSUtil.StuFirstTimeAboutCar();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("stuid", stuid);
		params.addQueryStringParameter("companyid", companyid);
		
		doPost(url, params, callBack);		
	}
	/**
	 * pageIndex is an int page number sent as text, next to the coach ID and phone.
	 */
	public void getCoachOrderList(String coachId,int pageIndex,String coachPhone,IServiceCallBack callBack)
	{
		String url=WSUtil.GetReseverOrder();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("coachID", coachId);
		params.addQueryStringParameter("pageIndex", pageIndex+"");
		params.addQueryStringParameter("coachPhone", coachPhone);
		
		doPost(url, params, callBack);		
	}
	/**
	 * Takes studentId as an int and converts it to text, unlike the String student IDs used by
	 * most other requests here.
	 */
	public void getReseverHour(int studentId,IServiceCallBack callBack)
	{
		String url=WSUtil.GetReseverHour();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("studentId", studentId+"");
		
		doPost(url, params, callBack);			
	}
	/**
	 * Same request shape as getReseverHour plus companyid, sent to a separate WSUtil endpoint.
	 */
	public void getReseverHour_new(int studentId,String companyid,IServiceCallBack callBack)
	{
		String url=WSUtil.GetReseverHour_new();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("studentId", studentId+"");
		params.addQueryStringParameter("companyid", companyid);
		doPost(url, params, callBack);			
	}
	
	
	/**
	 * The signature takes lng before lat, but the values go out as Long and Lat. Swapping the
	 * arguments at a call site swaps the coordinates with no error raised here.
	 */
	public void getAutomaticCoach(String CarType,String Class,String AreaName,String CarPinpai,String Time,String Hour,String CompanyId,String lng,String lat,IServiceCallBack callBack)
	{
		String url=WSUtil.GetAutomaticCoach();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("CarType", CarType);
		params.addQueryStringParameter("Class", Class);
		params.addQueryStringParameter("AreaName", AreaName);
		params.addQueryStringParameter("CarPinpai", CarPinpai);
		params.addQueryStringParameter("Time", Time);
		params.addQueryStringParameter("Hour", Hour);		
		params.addQueryStringParameter("CompanyId", CompanyId);	
		params.addQueryStringParameter("Lat", lat);	
		params.addQueryStringParameter("Long", lng);	
		
		doPost(url, params, callBack);		
	}
	/**
	 * isState is an int filter turned into text; studentId is sent as studentID, with a capital
	 * ID.
	 */
	public void getStudentOrderList(String studentId,String companyid,int isState,IServiceCallBack callBack)
	{
		String url=WSUtil.GetReseverStudentOrder();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("studentID", studentId);	
		params.addQueryStringParameter("companyid", companyid);	
		params.addQueryStringParameter("isState", isState+"");
		doPost(url, params, callBack);	
	}
	/**
	 * studentId goes out as stuid here.
	 */
	public void getStudentDianPianOrderList(String studentId,String companyId,IServiceCallBack callBack)
	{
		String url=WSUtil.GetCoachDianPianOrder();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("stuid", studentId);	
		params.addQueryStringParameter("companyId", companyId);			
		doPost(url, params, callBack);	
	}
	public void getOrderDurationCount(String studentId,String companyId,String planDate,IServiceCallBack callBack)
	{
		String url=WSUtil.GetOrderDurationCount();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("studentId", studentId);
		params.addQueryStringParameter("companyId", companyId);
		params.addQueryStringParameter("planDate", planDate);
		
		doPost(url, params, callBack);		
	}
	public void getStudentCommentCount(String studentId,IServiceCallBack callBack)
	{
		String url=WSUtil.GetStudentCommentCount();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("studentId", studentId);	
		
		doPost(url, params, callBack);			
	}
	public void getCoachListByPJ(String CompanyId,String coachName,IServiceCallBack callBack)
	{
		String url=WSUtil.GetCoachListByPJ();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("CompanyId", CompanyId);
		params.addQueryStringParameter("Coachname", coachName);	
		
		doPost(url, params, callBack);			
	}
	public void getCoachClassListPJ(String companyId,String coachId,String begintime,String endtime,IServiceCallBack callBack)
	{
		String url=WSUtil.GetCoachClassListPJ();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("companyId", companyId);
		params.addQueryStringParameter("coachId", coachId);
		params.addQueryStringParameter("begintime", begintime);
		params.addQueryStringParameter("endtime", endtime);
		doPost(url, params, callBack);		
	}
	public void getCarTypeBrandAreaCourse(String CompanyId,IServiceCallBack callBack)
	{
		String url=WSUtil.getCarTypeBrandAreaCourse();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("CompanyId", CompanyId);
		doPost(url, params, callBack);		
	}
	public void getReseverHourPJ(String CompanyId,IServiceCallBack callBack)
	{
		String url=WSUtil.GetReseverHourPJ();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("CompanyId", CompanyId);
		doPost(url, params, callBack);		
	}
	
	/**
	 * Builds spinner entries from an array of objects, with the caller naming the id and name keys
	 * so one method serves several lists. The id must hold an integer and is stored as text: for
	 * {"ID":7,"Name":"A"} with id "ID" and name "Name", the entry is ("7","A"). On the first bad
	 * element the loop stops and the entries built so far are returned; a null array gives an
	 * empty list.
	 */
	public List<SpinnerDataBean> getPJJson(JSONArray jsonArray,String id,String name)
	{
		List<SpinnerDataBean> list = new ArrayList<SpinnerDataBean>();
		try {
			for(int i=0;i<jsonArray.length();i++)	
			{
				// optJSONObject returns null for a non-object element, so the next line throws and
				// the catch below ends the loop.
				JSONObject j=jsonArray.optJSONObject(i);							
				SpinnerDataBean bean=new SpinnerDataBean(j.getInt(id)+"",j.getString(name));
				list.add(bean);
			}
			return list;
		} catch (Exception e) {			
		}
		return list;	
	}
	/**
	 * Collects the Houres text of each element in order. A missing key stops collection but keeps
	 * earlier entries.
	 */
	public List<String> getReseverHourListToJson(JSONArray jsonArray)
	{
		List<String> list = new ArrayList<String>();
		try {
			for(int i=0;i<jsonArray.length();i++)	
			{
				JSONObject j=jsonArray.optJSONObject(i);															
				String name=j.getString("Houres");				
				list.add(name);			
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;	
	}
	
	/**
	 * Maps priced-slot rows: class becomes subject, time_rank becomes order time, Type becomes
	 * reserve type and Id becomes plan id. All ten keys are required; a row missing any of them
	 * ends parsing there, and the rows before it are kept.
	 */
	public List<CoachBean>  getCoachReseverPJListToJson(JSONArray jsonArray)
	{
		List<CoachBean> list = new ArrayList<CoachBean>();
		try {
			for(int i=0;i<jsonArray.length();i++)	
			{
				JSONObject j=jsonArray.optJSONObject(i);				
				CoachBean bean=new CoachBean();
				bean.setId(j.getInt("CoachId"));
				bean.setName(j.getString("CoachName"));
				bean.setCarType(j.getString("CarType"));
				bean.setSubject(j.getString("class"));
				bean.setPrice(j.getDouble("price"));
				bean.setOrderTime(j.getString("time_rank"));
				bean.setArea(j.getString("AreaName"));
				bean.setOrderDate(j.getString("PlanDate"));
				bean.setReseveType(j.getInt("Type"));
				bean.setPlanId(j.getInt("Id"));
				list.add(bean);			
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;	
	}
	/**
	 * Expects lower-case coachId and coachName and upper-case CARCARD, while getCoachPJModelToJson
	 * reads CoachId and Carcard. The key spellings are not interchangeable between the two
	 * parsers.
	 */
	public List<CoachBean>  getCoachPJListToJson(JSONArray jsonArray)
	{
		List<CoachBean> list = new ArrayList<CoachBean>();
		try {
			for(int i=0;i<jsonArray.length();i++)	
			{
				JSONObject j=jsonArray.optJSONObject(i);				
				CoachBean bean=new CoachBean();
				bean.setId(j.getInt("coachId"));
				bean.setName(j.getString("coachName"));
				bean.setLng(j.getDouble("Long"));
				bean.setLat(j.getDouble("Lat"));
				bean.setCarNum(j.getString("CARCARD"));
				bean.setLevel(j.getInt("Star"));
				bean.setBrandName(j.getString("carPinpai"));
				bean.setOrderCount(j.getInt("Quantity"));
				list.add(bean);			
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;	
	}
	
	/**
	 * Returns null rather than a partly filled bean when any of the fourteen keys is missing or
	 * has the wrong type, or when j is null, so callers must null-check.
	 */
	public CoachBean  getCoachPJModelToJson(JSONObject j)
	{
		CoachBean bean=null;
		try {		
			bean=new CoachBean();
			bean.setId(j.getInt("CoachId"));
			bean.setName(j.getString("CoachName"));
			bean.setCarType(j.getString("CarType"));
			bean.setCarNum(j.getString("Carcard"));
			bean.setLevel(j.getInt("Star"));
			bean.setBrandName(j.getString("Brand"));
			bean.setOrderCount(j.getInt("Quantity"));
			bean.setArea(j.getString("AreaName"));
			bean.setSubject(j.getString("Class"));
			bean.setOrderTime(j.getString("time_Rank"));
			bean.setPrice(j.getDouble("Price"));
			bean.setLng(j.getDouble("Long"));
			bean.setLat(j.getDouble("Lat"));
			bean.setDistance(j.getDouble("Distance"));

		} catch (Exception e) {
			e.printStackTrace();
			bean=null;
		}
		return bean;		
	}
	/**
	 * Unlike most list parsers here, a failure throws away the IDs already collected and returns
	 * null.
	 */
	public List<String>  getStudentDianPianOrderToJson(JSONArray jsonArray)
	{
		List<String> list = new ArrayList<String>();
		try {
			for(int i=0;i<jsonArray.length();i++)	
			{
				JSONObject j=jsonArray.optJSONObject(i);															
				String id=j.getString("OrderID");				
				list.add(id);			
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			list=null;
		}
		return list;	
	}
	/**
	 * On a missing or mistyped key, parsing stops, but the bean is still returned with the fields
	 * set before that key. This method never returns null.
	 */
	public CoachBean getAutomaticCoachJsonToObject(JSONObject j)
	{
		CoachBean bean=new CoachBean();
		
			try {
				bean.setId(j.getInt("CoachID"));
				bean.setName(j.getString("CoachName"));
				bean.setLevel(j.getInt("Star"));
				bean.setCarType(j.getString("CarType"));
				bean.setCarNum(j.getString("Carcard"));
				bean.setBrandName(j.getString("CarPinpai"));
				bean.setOrderCount(j.getInt("Quantity"));
				bean.setSubject(j.getString("Class"));
				bean.setOrderTime(j.getString("Time"));
				bean.setPrice(j.getDouble("Price"));
				
					
			} catch (Exception e) {
				e.printStackTrace();
			}
		return bean;
	}
	/**
	 * Same fallback as getAutomaticCoachJsonToObject: a partly filled OrderSignBean, never null.
	 * ID is read as text, while Type and DelayTime must be integers.
	 */
	public OrderSignBean getSignOrderJsonToObject(JSONObject j)
	{
		OrderSignBean bean=new OrderSignBean();
		
			try {
				bean.setId(j.getString("ID"));
				bean.setType(j.getInt("Type"));
				bean.setOrderCode(j.getString("OrderCode"));
				bean.setSendPhone(j.getString("SendPhone"));
				bean.setSendTime(j.getString("SendTime"));
				bean.setSignTime(j.getString("SignTime"));
				bean.setDelayTime(j.getInt("DelayTime"));				
			} catch (Exception e) {
				e.printStackTrace();
			}
		return bean;
	}
	/**
	 * FristGetArchivesDate is read as an int and stored as school age, so the server value must
	 * already be a number.
	 */
	public List<CoachBean> getOptionalCoachJsonToObject(JSONArray jsonArray)
	{
		List<CoachBean> list = new ArrayList<CoachBean>();
		try {
			for(int i=0;i<jsonArray.length();i++)	
			{
				JSONObject j=jsonArray.optJSONObject(i);				
				CoachBean bean=new CoachBean();
				bean.setId(j.getInt("Coachid"));
				bean.setName(j.getString("CoachName"));
				bean.setLevel(j.getInt("LevelNum"));
				bean.setSchoolAge(j.getInt("FristGetArchivesDate"));
				bean.setOrderCount(j.getInt("orderNum"));
				bean.setPhone(j.getString("Mobile"));
				list.add(bean);			
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;	
	}
	/**
	 * LevelName is read with getInt, so it must hold a number; time_total is read as a double.
	 */
	public List<ShopOrderBean> getShopOrderJsonToObject(JSONArray jsonArray)
	{
		List<ShopOrderBean> list = new ArrayList<ShopOrderBean>();
		try {
			for(int i=0;i<jsonArray.length();i++)	
			{
				JSONObject j=jsonArray.optJSONObject(i);				
				ShopOrderBean bean=new ShopOrderBean();
				bean.setCarType(j.getString("CarType"));
				bean.setOrderCode(j.getString("order_sn"));
				bean.setLevel(j.getInt("LevelName"));
				bean.setDateStr(j.getString("DateType"));
				bean.setPay(j.getString("pay"));
				bean.setTimeTotal(j.getDouble("time_total"));
				list.add(bean);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;	
	}
	/**
	 * Each element wraps an Order object, plus StateText and a MidButton object whose ButtonText
	 * and OrderState become the button label and tag. Any failure in any element discards the
	 * whole list and returns null.
	 */
	public List<ReseverOrderBean>  getOrderObjectToJson(JSONArray jsonArray)
	{
		List<ReseverOrderBean> list = new ArrayList<ReseverOrderBean>();
		try {
			for(int i=0;i<jsonArray.length();i++)	
			{
				JSONObject jsonObject=jsonArray.optJSONObject(i);					
				JSONObject j=jsonObject.getJSONObject("Order");									
				ReseverOrderBean bean=new ReseverOrderBean();		
				bean.setStateStr(jsonObject.getString("StateText"));
				bean.setBtnText(jsonObject.getJSONObject("MidButton").getString("ButtonText"));
				bean.setBtnTag(jsonObject.getJSONObject("MidButton").getString("OrderState"));
				bean.setOrderCode(j.getString("OrderCode"));
				// Keys checked with has are optional and leave the bean's default when they are
				// absent. The unguarded keys are required.
				if(j.has("StudentID"))
				{
					bean.setStudentID(j.getInt("StudentID"));
				}
				if(j.has("CoachID"))
				{
					bean.setCoachID(j.getInt("CoachID"));
				}
				bean.setPlanIDS(j.getString("PlanIDS"));
				bean.setStartTime(j.getString("StartTimeStr"));
				bean.setDuration(j.getInt("Duration"));
				bean.setSubjectType(j.getString("SubjectType"));
				if(j.has("SubjectContent"))
				{
					bean.setSubjectContent(j.getString("SubjectContent"));
				}
				if(j.has("Lat"))
				{
					bean.setLat(j.getString("Lat"));
				}
				if(j.has("Lng"))
				{
					bean.setLng(j.getString("Lng"));
				}
				if(j.has("PayState"))
				{
					bean.setPayState(j.getInt("PayState"));
				}
				bean.setOrderState(j.getInt("OrderState"));
				if(j.has("Total"))
				{
					bean.setTotal(j.getInt("Total"));
				}
				if(j.has("AddTimeStr"))
				{
					bean.setAddTime(j.getString("AddTimeStr"));
				}
				if(j.has("CompanyID"))
				{
					bean.setCompanyId(j.getInt("CompanyID"));
				}
				if(j.has("Address"))
				{
					bean.setAddress(j.getString("Address"));
				}
				if(j.has("Remark"))
				{
					bean.setRemark(j.getString("Remark"));
				}
				if(j.has("CarNum"))
				{
					bean.setCarNum(j.getString("CarNum"));
				}
				if(j.has("CarType"))
				{
					bean.setCarType(j.getString("CarType"));
				}
				if(j.has("CoachName"))
				{
					bean.setCoachName(j.getString("CoachName"));
				}
				if(j.has("StartNum"))
				{
					bean.setStartNum(j.getInt("StartNum"));
				}
				// InHours, Timer, IsComment and IsSign have no has check; an order without any of
				// them fails the whole parse.
				bean.setInHours(j.getString("InHours"));
				bean.setTimer(j.getInt("Timer"));
				bean.setIsComment(j.getInt("IsComment"));
				bean.setIsSign(j.getInt("IsSign"));
				if(j.has("ShopOrderCode"))
				{
					bean.setShopOrderCode(j.getString("ShopOrderCode"));
				}
				String [] inHours= bean.getInHours().split(",");
				list.add(bean);			
			}
			return list;
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
			list=null;
		}
		return list;		
	}
	/**
	 * Parses schedule-plan rows. Numeric fields arrive as text that may be empty, while the text
	 * fields are copied straight across.
	 */
	public List<SchedualCarPlanBean>  getObjectToJson(JSONArray jsonArray)
	{
		List<SchedualCarPlanBean> list = new ArrayList<SchedualCarPlanBean>();
		try {
			for(int i=0;i<jsonArray.length();i++)	
			{
				JSONObject j=jsonArray.optJSONObject(i);				
				SchedualCarPlanBean coach=new SchedualCarPlanBean();
				// getString turns a number into text, so this reads a value such as 12 as "12"
				// before getInt. An empty string skips the setter and keeps the bean's default. A
				// missing key throws, which stops the loop and returns the rows parsed so far.
				if(j.getString("id")!=null&&!j.getString("id").equals(""))
				{
					coach.setId(j.getInt("id"));	
				}
				if(j.getString("CoachID")!=null&&!j.getString("CoachID").equals(""))
				{
					coach.setCoachId(j.getInt("CoachID"));	
				}
				// EmpName, LicensePlate, Training, StuType, SubjectDetails, PlanDate and stuName
				// are required text fields; LicensePlate is stored as the car number.
				coach.setEmpName(j.getString("EmpName"));								
				coach.setCarNum(j.getString("LicensePlate"));
				coach.setTraining(j.getString("Training"));
				coach.setStuType(j.getString("StuType"));
				coach.setSubjectDetails(j.getString("SubjectDetails"));
				coach.setPlanDate(j.getString("PlanDate"));
				if(j.getString("PlanTime")!=null&&!j.getString("PlanTime").equals(""))
				{
					coach.setPlanTime(j.getInt("PlanTime"));
				}
				if(j.getString("flag")!=null&&!j.getString("flag").equals(""))
				{
					coach.setFlag(j.getInt("flag"));	
				}	
				if(j.getString("stuid")!=null&&!j.getString("stuid").equals(""))
				{
					coach.setStuId(j.getInt("stuid"));
				}
				coach.setStuName(j.getString("stuName"));
				if(j.getString("isOldTime")!=null&&!j.getString("isOldTime").equals(""))
				{
					coach.setIsOldTime(j.getInt("isOldTime"));
				}
				list.add(coach);			
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Builds the subject legend: one entry per server subject, followed by two fixed entries,
	 * "already booked" and "not bookable". An empty array returns null rather than a list holding
	 * only the two fixed entries.
	 */
	public List<SubTypeBean> getSubTypeToJson(JSONArray jsonArray)
	{
		// The array length is read before the try block, so a null jsonArray throws to the caller
		// instead of returning null.
		String [] subName=new String[jsonArray.length()];
		try {
			if(jsonArray.length()>0)
			{
				List<SubTypeBean> list = new ArrayList<SubTypeBean>();
				for(int i=0;i<jsonArray.length();i++)	
				{
					JSONObject j=jsonArray.optJSONObject(i);				
					SubTypeBean bean=new SubTypeBean();
					bean.setId(j.getInt("ID"));
					bean.setName(j.getString("Name"));				
					// Color indexes 0 and 1 are kept for the two fixed entries, so subject i takes
					// colorIds[i+2]. With three subjects, the colors used are indexes 2, 3 and 4.
					// If colorIds is too short, the exception leads to a null return.
					bean.setColor(Util.colorIds[i+2]);
					subName[i]=bean.getName();
					list.add(bean);
				}
				SubTypeBean allBean=new SubTypeBean();
				// The fixed entries take IDs just past the array length: with three subjects they
				// get 4 and 5. This assumes server IDs do not collide with those numbers.
				allBean.setId(jsonArray.length()+1);
				allBean.setName("已被约");
				allBean.setColor(Util.colorIds[0]);
				list.add(allBean);
				SubTypeBean noPlanBean=new SubTypeBean();
				noPlanBean.setId(jsonArray.length()+2);
				noPlanBean.setName("不可约");
				noPlanBean.setColor(Util.colorIds[1]);
				list.add(noPlanBean);
				// The subject names are published to Util only after every element has parsed, so
				// a failed parse leaves the earlier names in place.
				Util.setSubTypeName(subName);
				return list;
			}
			else
			{
				return null;
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
