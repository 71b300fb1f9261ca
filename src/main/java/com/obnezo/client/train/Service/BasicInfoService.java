/*
 * Sends requests to the training back end and turns the JSON it returns into model beans. Each
 * request method takes an endpoint URL from WSUtil, puts the values it needs into xUtils
 * RequestParams as query-string parameters, and hands the URL, parameters and callback to doPost,
 * or to doPost2 for news, both from BaseService. Results therefore reach the caller only through
 * the IServiceCallBack. The parsing methods are separate: each walks a JSONArray or JSONObject and
 * copies named keys into new beans. On a failed read outside the few guarded fields, each prints
 * the stack trace and returns either the beans built so far or null, depending on the method.
 */
package com.obnezo.client.train.Service;

import com.lidroid.xutils.http.RequestParams;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.ClassBean;
import com.obnezo.client.train.Model.DeptOrganBean;
import com.obnezo.client.train.Model.DeptOrganDetailBean;
import com.obnezo.client.train.Model.DrivingSchoolBean;
import com.obnezo.client.train.Model.EvaluationBean;
import com.obnezo.client.train.Model.EvaluationItemBean;
import com.obnezo.client.train.Model.NewsBean;
import com.obnezo.client.train.Model.OnlineStudentBean;
import com.obnezo.client.train.Model.PromotionBean;
import com.obnezo.client.train.Model.QuestionBean;
import com.obnezo.client.train.Model.SpinnerDataBean;
import com.obnezo.client.train.Model.StudentLogBean;
import com.obnezo.client.train.Model.StudentProgressBean;
import com.obnezo.client.train.Util.CalendarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends BaseService to get doPost and doPost2 and declares no fields of its own. Every public
 * method here either sends one request or parses one response, never both.
 */
public class BasicInfoService extends BaseService {

	public void GetTeachQualitySearchApp(String companyId, String Type,final IServiceCallBack callBack) {
		// companyId and Type go out under the lower-case keys companyid and type, and the server's
		// answer reaches only callBack.
		String url = WSUtil.GetTeachQualitySearchApp();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("companyid", companyId);
		params.addQueryStringParameter("type", Type);
		doPost(url, params, callBack);
	}
	
	public void GetPromotionList(String companyId,final IServiceCallBack callBack) {
		// The company id is sent as given under the key companyid. Nothing is parsed here, and the
		// caller receives the raw response through callBack.
		String url = WSUtil.GetPromotionList();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("companyid", companyId);
		doPost(url, params, callBack);
	}
	
	public void UpdatePromotionClickCount(int pid,final IServiceCallBack callBack) {
		String url = WSUtil.GetPromotionClickCount();
		RequestParams params = new RequestParams();
		// RequestParams takes strings, so the int id is turned into decimal text by concatenation;
		// for example, pid 7 is sent as "7".
		params.addQueryStringParameter("id", pid+"");
		doPost(url, params, callBack);
	}

	public void GetCityList(final IServiceCallBack callBack) {
		String url = WSUtil.GetCityList();
		// This endpoint needs no arguments, so null is passed in place of a RequestParams object.
		doPost(url, null, callBack);
	}

	/**
	 * 根据所在的城市查询所有的驾校
	 * 
	 * @param cityName
	 * @param callBack
	 */
	public void GetDrivingSchoolList(String cityName,
			final IServiceCallBack callBack) {
		String url = WSUtil.GetDrivingSchoolList();
		RequestParams params = new RequestParams();
		// The city name is sent unchanged under the key city.
		params.addQueryStringParameter("city", cityName);
		doPost(url, params, callBack);
	}

	/**
	 * 根据公司id查询驾校详情
	 * 
	 * @param id
	 *            驾校id
	 * @param callBack
	 */
	public void GetCompanyInfo(int id, final IServiceCallBack callBack) {
		String url = WSUtil.GetCompanyInfo();
		RequestParams params = new RequestParams();
		// The int id is converted to text by concatenation before it is added, as in
		// UpdatePromotionClickCount.
		params.addQueryStringParameter("id", id + "");
		doPost(url, params, callBack);
	}

	public void GetClassNameList(String companyId,
			final IServiceCallBack callBack) {
		String url = WSUtil.GetClassNameList();
		RequestParams params = new RequestParams();
		// The key is companyId here, while GetPromotionList and GetProductClassList send
		// companyid. Each request keeps its own spelling.
		params.addQueryStringParameter("companyId", companyId);
		doPost(url, params, callBack);
	}

	public void GetTownShipList(final IServiceCallBack callBack) {
		String url = WSUtil.GetTownShipList();
		// As with GetCityList, no parameters are sent and null stands in for the parameter object.
		doPost(url, null, callBack);
	}

	/**
	 * 根据公司id，经纬度即范围查询附近的培训点
	 * 
	 * @param companyId
	 * @param lat
	 * @param lng
	 * @param kilometre
	 * @param callBack
	 */
	public void GetNearbyDeptList(String companyId, String lat, String lng,
			int kilometre, final IServiceCallBack callBack) {
		String url = WSUtil.GetNearbyDeptList();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("companyId", companyId);
		// Latitude is sent as x and longitude as y, so swapping the two arguments would swap the
		// coordinates sent. The kilometre radius goes as decimal text; for example, 5 becomes "5".
		params.addQueryStringParameter("x", lat);
		params.addQueryStringParameter("y", lng);
		params.addQueryStringParameter("kilometre", kilometre + "");
		doPost(url, params, callBack);
	}

	
	public void GetProductClassList(String companyId,final IServiceCallBack callBack) {
		String url = WSUtil.GetProductClassNameList();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("companyid", companyId);
		doPost(url, params, callBack);
	}
	
	
	
	/**获取问题列表
	 * @param companyId
	 * @param callBack
	 */
	public void GetQuestionSerach(String companyId,final IServiceCallBack callBack)
	{
		// The list request takes only the company id, sent under the lower-case key companyid.
		String url=WSUtil.GetQuestionList();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("companyid", companyId);
		doPost(url, params, callBack);
	}
	
	  /**
     * 获取区域列表
     * @param companyId
     * */
    public void GetAreaOrganList(String companyId, final IServiceCallBack callBack) {
        // The area list is filtered only by companyId, sent with a capital I.
        String url = WSUtil.GetAreaOrganList();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("companyId", companyId);
        doPost(url, params, callBack);
    }

    /**
     * 根据区域获取培训部门列表
     * * */
    public void GetDeptOrganList(String companyId, String areaId, final IServiceCallBack callBack) {
        // Both the company and the chosen area id are sent, so the area has to be known first, for
        // example from the GetAreaOrganList response.
        String url = WSUtil.GetDeptOrganList();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("companyId", companyId);
        params.addQueryStringParameter("areaId", areaId);
        doPost(url, params, callBack);
    }
    
    public void GetDeptOrganListByDG(String companyId, String areaName, final IServiceCallBack callBack) {
        String url = WSUtil.GetDeptOrganListByDG();
        RequestParams params = new RequestParams();
        // The area name goes out under the key Down.
        params.addQueryStringParameter("Down", areaName);
        doPost(url, params, callBack);
    }
    
    public void GetDeptOrganDetail(String companyId, String areaid, final IServiceCallBack callBack) {
        String url = WSUtil.GetDeptOrganList();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("companyId", companyId);
        params.addQueryStringParameter("areaId", areaid);
        doPost(url, params, callBack);
    }
    
    
    /**在线报名
     * @param stuName
     * @param sex
     * @param docType
     * @param idNumber
     * @param telPhone
     * @param mobile
     * @param className
     * @param companyId
     * @param companyName
     * @param areaOrganId
     * @param areaOrganName
     * @param deptOrganId
     * @param deptOrganName
     * @param remark
     * @param callBack
     */
    public void AddAppOnlineStudent(String stuName, String sex, String docType, String idNumber,
            String telPhone, String mobile, String className, String companyId,
            String companyName, String areaOrganId, String areaOrganName, String deptOrganId,
            String deptOrganName, String remark,String loginphone,final IServiceCallBack callBack) {
        // The URL comes from AddAppOnlineStudent2. Several keys differ from the parameter names:
        // telPhone is sent as telePhone, areaOrganName as areaOragnName and deptOrganName as
        // deptOragnName. The remaining fields go out under their own names, with loginphone added
        // last.
        String url = WSUtil.AddAppOnlineStudent2();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("stuName", stuName);
        params.addQueryStringParameter("sex", sex);
        params.addQueryStringParameter("docType", docType);
        params.addQueryStringParameter("idNumber", idNumber);
        params.addQueryStringParameter("telePhone", telPhone);
        params.addQueryStringParameter("mobile", mobile);
        params.addQueryStringParameter("className", className);
        params.addQueryStringParameter("companyId", companyId);
        params.addQueryStringParameter("companyName", companyName);
        params.addQueryStringParameter("areaOrganId", areaOrganId);
        params.addQueryStringParameter("areaOragnName", areaOrganName);
        params.addQueryStringParameter("deptOrganId", deptOrganId);
        params.addQueryStringParameter("deptOragnName", deptOrganName);
        params.addQueryStringParameter("remark", remark);
        params.addQueryStringParameter("loginphone", loginphone);
        doPost(url, params, callBack);
    }
    
    public void AddAppOnlineDGStudent( String stuName, String sex, String mobile,String areaOrganName, String remark,String LoginPhone, final IServiceCallBack callBack) {
    	// This endpoint takes six capitalised keys: stuName becomes StuName, sex becomes StuSex,
    	// mobile becomes Phone, areaOrganName becomes Down, remark becomes Mark, and LoginPhone
    	// keeps its name.
    	String url = WSUtil.AddAppOnlineDGStudent();
    	RequestParams params = new RequestParams();
    	params.addQueryStringParameter("StuName", stuName);
    	params.addQueryStringParameter("StuSex", sex);
    	params.addQueryStringParameter("Phone", mobile);
    	params.addQueryStringParameter("Down", areaOrganName);
    	params.addQueryStringParameter("Mark", remark);
    	params.addQueryStringParameter("LoginPhone", LoginPhone);
    	doPost(url, params, callBack);
    }
    
    
	/**获取评价列表
	 * @param companyId
	 * @param callBack
	 */
	public void GetEvaluationSearch(String companyId,final IServiceCallBack callBack)
	{
		// The company id is sent under the key companyId. The response, a flat list of evaluation
		// items, is the kind of array GetEvaluationJsonToObject groups by type.
		String url=WSUtil.GetEvaluationInfo();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("companyId", companyId);
		doPost(url, params, callBack);
	}
	
	
	 /**  获取新闻列表 */ 
    public void GetNewsSearch(String companyId,final IServiceCallBack callBack)
    {
    	String url=WSUtil.GetNewsInfo();
    	RequestParams params = new RequestParams();
    	params.addQueryStringParameter("companyId", companyId);
    	// Unlike most requests in this class, the news list goes through doPost2 instead of
    	// doPost.
    	doPost2(url, params, callBack);
    }
    /**  获取新闻详情  */ 
    public void GetNewsSearchDetail(int bid,final IServiceCallBack callBack)
    {
    	// The article id is appended as a path segment rather than a parameter; for example, bid
    	// 42 gives the base URL followed by /bid/42. That is why null is passed as the parameter
    	// object.
    	String url=WSUtil.GetNewsDetail()+"/bid/"+bid;
    	doPost2(url, null, callBack);
    }
    
    /***
     * 获取学员异常上传日志
     */
    public void GetStudentLog(String stuid,String companyId,final IServiceCallBack callBack){
        String url = WSUtil.GetStudentLog();
        RequestParams params = new RequestParams();
        // The student id and company id are both sent. This call spells the company key companyId,
        // while GetStudentStateFlow uses companyid.
        params.addQueryStringParameter("stuid", stuid);
        params.addQueryStringParameter("companyId", companyId);
        doPost(url,params,callBack);
    }
    
    /**
     * 获取学员审批状态流程
     * @param stuid
     * @param companyid
     * @param callBack
     */
    public void GetStudentStateFlow(String stuid,String companyid,final IServiceCallBack callBack){
        String url = WSUtil.GetStudentStateFlow();
        RequestParams params = new RequestParams();
        // stuid and companyid are sent as given, with the company key in lower case.
        params.addQueryStringParameter("stuid", stuid);
        params.addQueryStringParameter("companyid", companyid);
        doPost(url,params,callBack);
    }
    
    /**
     * 获取流程列表
     * @param companyId
     * @param callBack
     */
    public void GetStudentStateProgress(String companyId,final IServiceCallBack callBack){
        String url = WSUtil.GetStudentStateProgress();
        RequestParams params = new RequestParams();
        // Only the company id is needed to fetch the list of progress steps.
        params.addQueryStringParameter("companyId", companyId);
        doPost(url,params,callBack);
    }
    
    /**学员评价信息 */
    public void GetStudentEvaluation(String orderCode,final IServiceCallBack callBack){
        String url = WSUtil.GetStudentEvaluation();
        RequestParams params = new RequestParams();
        // The order code alone identifies the evaluation being requested.
        params.addQueryStringParameter("orderCode", orderCode);
        doPost(url,params,callBack);
    }
	
	
	 public List<PromotionBean>GetPromotionJsonToObject(JSONArray jsonArray){
		// The list is created before the try, so if reading element n fails, the n promotions
		// already built are returned instead of null. A null array throws on length() and yields
		// an empty list.
		List<PromotionBean>lsit=new ArrayList<PromotionBean>();
		try {
			JSONObject j=null;
			for (int i = 0; i < jsonArray.length(); i++) {
				// optJSONObject yields null for an element that is not an object. The following
				// getInt then throws, and parsing ends through the catch.
				j = jsonArray.optJSONObject(i);
				PromotionBean model=new PromotionBean();
				// Every key below is required, because getInt and getString throw on a missing key
				// and stop the loop. The object text is read from the key Ojbect exactly as
				// written, and both id and ClickCount must be numeric.
				model.setId(j.getInt("id"));
				model.setTitle(j.getString("Title"));
				model.setTheme(j.getString("Theme"));
				model.setStartTime(j.getString("StartTime"));
				model.setEndTime(j.getString("EndTime"));
				model.setRange(j.getString("Range"));
				model.setObjectStr(j.getString("Ojbect"));
				model.setClassName(j.getString("Class"));
				model.setContent(j.getString("Content"));
				model.setImagePath(j.getString("Image"));
				model.setImageXQ(j.getString("Image_xq"));
				model.setClickCount(j.getInt("ClickCount"));
				model.setAddTime(j.getString("AddTime"));
				model.setCompanyId(j.getString("CompanyId"));
				lsit.add(model);
			}
			return lsit;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lsit;
	}
	
	public List<StudentProgressBean>GetStudentProgressJsonToObject(JSONArray jsonArray){
	    try {
            // Here the list is created inside the try, so any failure, including a null array,
            // returns null rather than a partial list. Callers have to check for null.
            List<StudentProgressBean>list=new ArrayList<StudentProgressBean>();
            JSONObject j=null;
            for(int i=0;i<jsonArray.length();i++){
                j=jsonArray.optJSONObject(i);
                StudentProgressBean model=new StudentProgressBean();
                model.setId(j.getInt("id"));
                model.setSortId(j.getInt("SortId"));
                model.setName(j.getString("Name"));
                list.add(model);
            }
            return list;
        } catch (Exception e) {
           e.printStackTrace();
        }
	    return null;
	}
	
	 public List<SpinnerDataBean> GetClassJsonToObject(JSONArray jsonArray){
	      try {
	          List<SpinnerDataBean> list=new ArrayList<SpinnerDataBean>();
	          JSONObject j=null;
	          for(int i=0;i<jsonArray.length();i++){
	              j=jsonArray.optJSONObject(i);
	              // The id is the 1-based position, not a server value: the third element gets
	              // "3". Reordered rows on the server therefore change the ids.
	              SpinnerDataBean model=new SpinnerDataBean((i+1)+"", j.getString("className"));
	              list.add(model);
	          }
	          return list;
	      } catch (Exception e) {
	          e.printStackTrace();
	      }
	      return null;
	}
	 
	 public List<SpinnerDataBean> GetCarNumJsonToObject(JSONArray jsonArray){
	      try {
	          List<SpinnerDataBean> list=new ArrayList<SpinnerDataBean>();
	          JSONObject j=null;
	          for(int i=0;i<jsonArray.length();i++){
	              j=jsonArray.optJSONObject(i);
	              // The raw carNo is the key while the display text is trimmed. For example, "A123
	              // " keeps its trailing space as the key but shows as "A123".
	              SpinnerDataBean model=new SpinnerDataBean(j.getString("carNo"), j.getString("carNo").trim());
	              list.add(model);
	          }
	          return list;
	      } catch (Exception e) {
	          e.printStackTrace();
	      }
	      return null;
	}
	 
	 public List<SpinnerDataBean> GetTownShipJsonToObject(JSONArray jsonArray){
	      try {
	          List<SpinnerDataBean> list=new ArrayList<SpinnerDataBean>();
	          JSONObject j=null;
	          for(int i=0;i<jsonArray.length();i++){
	              j=jsonArray.optJSONObject(i);
	              // Id is read as text and only Name is trimmed. Like the other spinner parsers,
	              // any failure returns null.
	              SpinnerDataBean model=new SpinnerDataBean(j.getString("Id"), j.getString("Name").trim());
	              list.add(model);
	          }
	          return list;
	      } catch (Exception e) {
	          e.printStackTrace();
	      }
	      return null;
	}
	 
	 /**
	  * 解析区域数据
	  * @param jsonArray
	  * @return
	  */
	 public List<SpinnerDataBean> GetAreaOrganJsonToObject(JSONArray jsonArray){
	      try {
	          List<SpinnerDataBean> list=new ArrayList<SpinnerDataBean>();
	          JSONObject j=null;
	          for(int i=0;i<jsonArray.length();i++){
	              j=jsonArray.optJSONObject(i);
	              // OrganID becomes the key and OragnName the label, both read as strings, so a
	              // numeric OrganID still becomes a string key.
	              SpinnerDataBean model=new SpinnerDataBean(j.getString("OrganID"), j.getString("OragnName"));
	              list.add(model);
	          }
	          return list;
	      } catch (Exception e) {
	          e.printStackTrace();
	      }
	      return null;
	}
	 
	 public List<DeptOrganBean> GetDeptOrganJsonToObject(JSONArray jsonArray){
	     // The list is created outside the try, so a failure returns the organisations parsed
	     // before it, or an empty list for a null array.
	     List<DeptOrganBean> list=new ArrayList<DeptOrganBean>();
	     try {
            JSONObject j=null;
            DeptOrganBean model=null;
            Exception ex=null;
            for(int i=0;i<jsonArray.length();i++){
                j=jsonArray.optJSONObject(i);
                model=new DeptOrganBean();
                // These string and int fields are required. If one is missing, the guarded
                // coordinate blocks are never reached and the whole loop ends.
                model.setId(j.getInt("OrganID"));
                model.setOrganName(j.getString("OragnName"));
                model.setOrganDesc(j.getString("OrganDesc"));
                model.setAddress(j.getString("Address"));
                model.setLinkMan(j.getString("LinkMan"));
                model.setPhone(j.getString("Phone"));
                model.setPointCode(j.getString("DeptPointCode"));
                
                // Long and Lat are each guarded separately. A missing or non-numeric value is
                // printed and its setter is skipped, and parsing continues with the next field
                // instead of dropping the row.
                boolean isLngException=false;
                try {
                    model.setLng(j.getDouble("Long"));
                } catch (Exception e) {
                    ex=e;
                    isLngException=true;
                }
                if(isLngException)ex.printStackTrace();
                // The flag is reset so that the Lat block prints only when Lat itself fails. ex
                // holds only the most recently caught exception.
                isLngException=false;
                try {
                    model.setLat(j.getDouble("Lat"));
                } catch (Exception e) {
                    ex=e;
                    isLngException=true;
                }
                if(isLngException)ex.printStackTrace();
                try {
                    // Distance is optional: has() skips the read when the key is absent, and a
                    // non-numeric value is printed and ignored.
                    if(j.has("Distance"))model.setDistance(j.getDouble("Distance"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.add(model);
            }
            return list;
         } catch (Exception e) {
            e.printStackTrace();
         }
	     return list;
	}
	 
	 
	 public List<DeptOrganBean> GetDeptOrganJsonToObjectByDG(JSONArray jsonArray){
	        // Reads fewer keys than GetDeptOrganJsonToObject: no OrganID, OrganDesc, LinkMan or
	        // Distance. The phone comes from an optional telephone key, while Address, OragnName
	        // and DeptPointCode stay required.
	        List<DeptOrganBean> list=new ArrayList<DeptOrganBean>();
	        try {
	           JSONObject j=null;
	           DeptOrganBean model=null;
	           Exception ex=null;
	           for(int i=0;i<jsonArray.length();i++){
	               j=jsonArray.optJSONObject(i);
	               model=new DeptOrganBean();
	               model.setAddress(j.getString("Address"));
	               model.setOrganName(j.getString("OragnName"));
	               model.setPointCode(j.getString("DeptPointCode"));
	               try {
	                   // The phone is set only when the key is present, and a failing read is
	                   // printed without stopping the row.
	                   if(j.has("telephone"))model.setPhone(j.getString("telephone"));
	               } catch (Exception e) {
	                   e.printStackTrace();
	               }
	               boolean isLngException=false;
	               try {
	                   model.setLng(j.getDouble("Long"));
	               } catch (Exception e) {
	                   ex=e;
	                   isLngException=true;
	               }
	               if(isLngException)ex.printStackTrace();
	               // The flag is cleared between the two coordinate blocks so that a Long failure
	               // is not reported a second time for Lat.
	               isLngException=false;
	               try {
	                   model.setLat(j.getDouble("Lat"));
	               } catch (Exception e) {
	                   ex=e;
	                   isLngException=true;
	               }
	               if(isLngException)ex.printStackTrace();
	               
	               list.add(model);
	           }
	           return list;
	        } catch (Exception e) {
	           e.printStackTrace();
	        }
	        return list;
	}

	 public List<DeptOrganDetailBean> GetDeptOrganDetailJsonToObject(JSONArray jsonArray){
	    List<DeptOrganDetailBean> list=new ArrayList<DeptOrganDetailBean>();
	     try {
            JSONObject j=null;
            for(int i=0;i<jsonArray.length();i++){
                j=jsonArray.optJSONObject(i);
                DeptOrganDetailBean model=new DeptOrganDetailBean();
                model.setId(j.getInt("Id"));
                model.setName(j.getString("Name"));
                // An empty Lat string becomes 0 instead of a parse error. Any other text goes
                // through getDouble, so a non-numeric value still ends the loop. Lng on the next
                // line follows the same rule.
                model.setLat("".equals(j.getString("Lat"))?0:j.getDouble("Lat"));
                model.setLng("".equals(j.getString("Lng"))?0:j.getDouble("Lng"));
                model.setAddress(j.getString("Address"));
                model.setTelephone(j.getString("Telephone"));
                model.setCompanyID(j.getString("CompanyID"));
                // Type and Subject must be numeric because they are read with getInt, while
                // typeName and SubjectName carry their text forms.
                model.setType(j.getInt("Type"));
                model.setSubject(j.getInt("Subject"));
                model.setCompanyName(j.getString("CompanyName"));
                model.setTypeName(j.getString("typeName"));
                model.setSubjectName(j.getString("SubjectName"));
                list.add(model);
            }
            return list;
         } catch (Exception e) {
            e.printStackTrace();
         }
	     return list;
	}
	 
	 public List<ClassBean> GetProductClassJsonToObject(JSONArray jsonArray){
	     // The try has no return of its own, so both normal completion and a failure fall through
	     // to the single return of the list built so far.
	     List<ClassBean> list=new ArrayList<ClassBean>();
	     try {
	         JSONObject j=null;
	         ClassBean model=null;
	         for(int i=0;i<jsonArray.length();i++){
	             j=jsonArray.optJSONObject(i);
	             model=new ClassBean();
	             model.setID(j.getInt("id"));
	             model.setClassNameEn(j.getString("ClassNameEn"));
	             model.setClassNameCH(j.getString("ClassNameCH"));
	             model.setTitle(j.getString("Title"));
	             model.setPrice(j.getString("Price"));
	             model.setRemark(j.getString("Remark"));
	             model.setImage(j.getString("Image"));
	             model.setContentImage(j.getString("Content_Image"));
	             model.setAddTime(j.getString("Addtime"));
	             model.setCompanyId(j.getString("CompanyId"));
	             model.setCompanyName(j.getString("CompanyName"));
	             model.setIsDel(j.getInt("IsDel"));
	             // Car is optional: any failure reading it is swallowed without a trace and leaves
	             // the car type unset. Parsing then continues with Class_desc, which is required.
	             try {
	                 model.setCarType(j.getString("Car"));
	            } catch (Exception e) {
	            }
	             model.setClassDesc(j.getString("Class_desc"));
	             list.add(model);
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	     return list;
	}
	 
	
	 /**
	  * 获取常见问题解析
	  * @param jsonArray
	  * @return
	  */
	 public List<QuestionBean> GetQuestionJsonToList(JSONArray jsonArray){
	     // The list is created before the try, so a malformed question returns the questions read
	     // before it rather than null.
	     List<QuestionBean> list=new ArrayList<QuestionBean>();
	     try {
	         JSONObject j=null;
	         for(int i=0;i<jsonArray.length();i++){
	             j=jsonArray.optJSONObject(i);
	             QuestionBean model=new QuestionBean();
	             model.setID(j.getInt("id"));
	             model.setQTitle(j.getString("Question"));
	             model.setQAnswer(j.getString("Answer"));
	             model.setCompanyID(j.getString("CompanyId"));
	             list.add(model);
	         }
	         return list;
         } catch (Exception e) {
            e.printStackTrace();
         }
	     return list;
	 }
	 
	  /**
     * 获取新闻实体
     * @param jsonArray
     * @return
     */
    public List<NewsBean> GetNewsJsonToObject(JSONArray jsonArray){
        try {
            // A failure anywhere, including the date conversion, returns null instead of the
            // articles already parsed.
            List<NewsBean> list=new ArrayList<NewsBean>();
            JSONObject j=null;
            for(int i=0;i<jsonArray.length();i++){
                j=jsonArray.optJSONObject(i);
                NewsBean model=new NewsBean();
                model.setId(j.getInt("article_id"));
                model.setTitle(j.getString("title"));
                model.setContent(j.getString("content"));
                // add_time is passed as text to CalendarUtil.TimeStamp2Date with the pattern
                // yyyy-MM-dd, and a new CalendarUtil is created for each row.
                model.setAddTime(new CalendarUtil().TimeStamp2Date(j.getString("add_time"), "yyyy-MM-dd"));
                model.setThumb(j.getString("thumb"));
                list.add(model);
            }
            return list;
        } catch (Exception e) {
           e.printStackTrace();
        }
        return null;
    }
    
    
    public NewsBean GetNewsJsonToModel(JSONObject j){
        try {          
            // Reads the same keys as GetNewsJsonToObject for a single article object, and returns
            // null if any of them fails.
            NewsBean model=new NewsBean();
            model.setId(j.getInt("article_id"));
            model.setTitle(j.getString("title"));
            model.setContent(j.getString("content"));
            model.setAddTime(new CalendarUtil().TimeStamp2Date(j.getString("add_time"), "yyyy-MM-dd"));
            model.setThumb(j.getString("thumb"));
            return model;
        } catch (Exception e) {
           e.printStackTrace();
        }
        return null;
    }
	 
	 public List<String>GetCityJsonToObject(JSONArray jsonArray){
	     List<String> list=new ArrayList<String>();
	     try {
	         for(int i=0;i<jsonArray.length();i++){
	             // Only the City field of each row is kept. A row without it, or a non-object
	             // element, stops the loop, and the cities read so far are returned.
	             list.add(jsonArray.optJSONObject(i).getString("City"));
	         }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	     return list;
	 }
	 
	 /**
	  * 根据城市查询所有驾校
	  * @param jsonArray
	  * */
	 public List<DrivingSchoolBean>GetDrivingJsonToObject(JSONArray jsonArray){
	     List<DrivingSchoolBean> list=new ArrayList<DrivingSchoolBean>();
	     try {
	         JSONObject j=null;
	         for(int i=0;i<jsonArray.length();i++){
	             j=jsonArray.optJSONObject(i);
	             DrivingSchoolBean model=new DrivingSchoolBean();
	             // id and IsDel must be numeric. A failure returns the schools parsed before it.
	             model.setID(j.getInt("id"));
	             model.setCompanyName(j.getString("CompanyName"));
	             model.setProvince(j.getString("Province"));
	             model.setCity(j.getString("City"));
	             model.setIsDel(j.getInt("IsDel"));
	             list.add(model);
	         }
	         return list;
         } catch (Exception e) {
            e.printStackTrace();
         }
	    return list;
	 }
	 
	  public EvaluationBean GetOldEvaluationJsonToObject(JSONObject jsonObject){
	        try {
	            EvaluationBean model=new EvaluationBean();
	            model.setOrderCode(jsonObject.getString("OrderCode"));
	            // ContentsJson holds the items as JSON text inside a string, and each CR-LF pair
	            // is removed before parsing. replaceAll treats its first argument as a regex,
	            // where these two characters match only that exact pair.
	            model.setContentsJson(jsonObject.getString("ContentsJson").replaceAll("\r\n", ""));
	            model.setContents(jsonObject.getString("Contents"));
	            model.setSatisfaction(jsonObject.getInt("Satisfaction"));
	            //解析itemjson
	            List<EvaluationItemBean> vdetailList=new ArrayList<EvaluationItemBean>();
	            // The inner array is parsed from the cleaned text stored on the model. Malformed
	            // text throws here, and the method returns null, discarding the fields already
	            // set.
	            JSONArray jsonArray=new JSONArray(model.getContentsJson());
	            for(int i=0;i<jsonArray.length();i++){
	                JSONObject j=jsonArray.optJSONObject(i);
	                EvaluationItemBean item=new EvaluationItemBean();
	                item.setId(j.getInt("ItemID"));
	                item.setItemName(j.getString("ItemName"));
	                // The star level is read from the key StartLevel, as written, and kept as a
	                // string.
	                item.setStarLevel(j.getString("StartLevel"));
	                item.setParentLevel(j.getString("ParentLevel"));
	                item.setTypeName(j.getString("TypeName"));
	                vdetailList.add(item);
	            }
	            model.setDetailList(vdetailList);
	            return model;
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return null;
	    }
	  
	 
	    /** 获取所有评价项 */
	    public List<EvaluationBean> GetEvaluationJsonToObject(JSONArray jsonArray) {
	        try {
	            // Builds one flat bean per item, then groups the items by TypeName through a
	            // HashMap keyed on the type name. Any failure, including a null array, returns
	            // null.
	            List<EvaluationBean> list = new ArrayList<EvaluationBean>();
	            JSONObject j = null;
	            for (int i = 0; i < jsonArray.length(); i++) {
	                j = jsonArray.optJSONObject(i);
	                EvaluationBean evBean = new EvaluationBean();
	                evBean.setCompanyId(j.getInt("CompanyID"));
	                evBean.setCompanyName(j.getString("CompanyName"));
	                evBean.setTypeName(j.getString("TypeName"));
	                evBean.setId(j.getInt("id"));
	                evBean.setItemName(j.getString("ItemName"));
	                list.add(evBean);
	            }
	           Iterator<EvaluationBean> iterator = list.iterator();  
	            //存放分好类的数据  
	            Map<String, List<EvaluationBean>> map = new HashMap<String, List<EvaluationBean>>();   
	            while(iterator.hasNext()){  
	                EvaluationBean bean=iterator.next();  
	                String key=bean.getTypeName();  
	                List<EvaluationBean> vList=null;
	                // The first bean of a type opens a new list, and later ones are appended, so
	                // items keep their input order within a type.
	                if(map.get(key)==null){
	                    vList=new ArrayList<EvaluationBean>();
	                    vList.add(bean);
	                    map.put(key, vList);
	                } else {
	                    List<EvaluationBean> itemList = map.get(key);  
	                    itemList.add(bean);  
	                    map.put(key, itemList);  
	               }  
	            }
	            // The flat list is cleared and reused for the result: one header bean per
	            // TypeName, carrying only the type name and its item list. Groups come out in
	            // HashMap order, not in first-seen order. For example, A(X), B(Y), C(X) give bean
	            // X with [A, C] and bean Y with [B], in either order.
	            list.clear();
	            Iterator mapKeys=map.keySet().iterator();
	            while(mapKeys.hasNext()){
	                Object key=mapKeys.next();
	                List<EvaluationBean> iList=map.get(key);
	                EvaluationBean bn=new EvaluationBean();
	                bn.setTypeName((String) key);
	                bn.setItemList(iList);
	                list.add(bn);
	            }
	            return list;
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return null;
	    }
	    
	    /**解析学员日志信息*/
	    public List<StudentLogBean> GetStudentLogToJson(JSONArray jsonArray){
	        try {
	            // Reads every row first; if any of the three keys is missing, the method returns
	            // null before any merging.
	            List<StudentLogBean>list=new ArrayList<StudentLogBean>();
	            JSONObject j=null;
	            for(int i=0;i<jsonArray.length();i++){
	                j=jsonArray.optJSONObject(i);
	                StudentLogBean model=new StudentLogBean();
	                model.setTestDate(j.getString("TestDate"));
	                model.setBZKTypeName(j.getString("BZKTypeName"));
	                model.setRemark(j.getString("Remark"));
	                list.add(model);
	            }
	            // Merges adjacent rows that share a BZKTypeName and fall on the same day into the
	            // first row of the run. For example, e0(day1,T), e1(day1,T), e2(day1,U),
	            // e3(day2,U) yields [e0, e2, e3], with e0's item list [e0, e1].
	            List<StudentLogBean>newList=new ArrayList<StudentLogBean>();
	            int index=0;
	            List<StudentLogBean>listItem=null;
	            for(int i=0;i<list.size();i++){
	                if(i==0) {
	                    newList.add(list.get(i));
	                    index+=1;
	                }
	                else {
	                    // tmp is the last kept entry, not the previous raw row, so each row of a
	                    // run is compared with the date and type of the run's first row.
	                    StudentLogBean tmp=newList.get(index-1);
	                    StudentLogBean tmpOld=list.get(i);
	                    //判断相邻两次是否在同一天
	                    boolean isDay=CalendarUtil.IsSameDay(CalendarUtil.ConverToDate(tmp.getTestDate()), CalendarUtil.ConverToDate(tmpOld.getTestDate()));
	                    if(tmp.getBZKTypeName().equals(tmpOld.getBZKTypeName())&&isDay){
	                        if(listItem==null){
	                            listItem=new ArrayList<StudentLogBean>();
	                            listItem.add(newList.get(index-1));
	                        }
	                        listItem.add(list.get(i));
	                        // Each match appends the current entry to the kept entry's item list,
	                        // which starts with the kept entry itself.
	                        newList.get(index-1).setItemList(listItem);
	                    }else {
	                        // A change in type or day starts a new kept entry and drops listItem,
	                        // so the next match opens a fresh list. Entries that were never merged
	                        // keep their item list unset.
	                        newList.add(list.get(i));
	                        index++;
	                        listItem=null;
	                    }
	                }
	            }
	            return newList;
	        } catch (Exception e) {
	           e.printStackTrace();
	        }
	        return null;
	    }
	       
    /**
     *输入错误日志<br />
     *@param content 输入内容
     *@param logName 写入的运行名称
     *@param callBack 回执
     * */
    public void WriteLogFile(String content,String logName,final IServiceCallBack callBack){
        String url = WSUtil.WriteLogName();
        RequestParams params = new RequestParams();
        // The text and the log name are sent as plain query parameters; nothing is written
        // locally.
        params.addQueryStringParameter("content", content);
        params.addQueryStringParameter("logName", logName);
        doPost(url, params, callBack);
    }
    
    public void Get_OnlineStudent_Data(String LoginPhone,final IServiceCallBack callBack){
        String url = WSUtil.Get_OnlineStudent_Data();
        RequestParams params = new RequestParams();
        // Looks up submissions by the phone used to log in, under the key LoginPhone.
        params.addQueryStringParameter("LoginPhone", LoginPhone);
        doPost(url, params, callBack);
    }
    
    public List<OnlineStudentBean> GetOnlineJsonToObject(JSONArray jsonArray){
        // The list is created before the try, so a bad row returns the students parsed before it.
        List<OnlineStudentBean> list=new ArrayList<OnlineStudentBean>();
        try {
            JSONObject j=null;
            for(int i=0;i<jsonArray.length();i++){
                j=jsonArray.optJSONObject(i);
                OnlineStudentBean model=new OnlineStudentBean();
                model.setId(j.getString("Id"));
                model.setStuName(j.getString("StuName"));
                model.setMobile(j.getString("Mobile"));
                model.setSysIntime(j.getString("SysIntime"));
                model.setApplyType(j.getString("ApplyType"));
                model.setCompanyName(j.getString("CompanyName"));
                list.add(model);
            }
           return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    
    public void Get_OnlineStudent_Deteil(String Id,final IServiceCallBack callBack){
        String url = WSUtil.Get_OnlineStudent_Deteil();
        RequestParams params = new RequestParams();
        // A single record is requested by its Id, sent as text.
        params.addQueryStringParameter("Id", Id);
        doPost(url, params, callBack);
    }
    
    public List<OnlineStudentBean> GetOnlineDeteilJsonToObject(JSONArray jsonArray){
         // Reads more keys than GetOnlineJsonToObject. As there, a failure returns the rows read
         // so far.
         List<OnlineStudentBean> list=new ArrayList<OnlineStudentBean>();
         try {
             JSONObject j=null;
             for(int i=0;i<jsonArray.length();i++){
                 j=jsonArray.optJSONObject(i);
                 OnlineStudentBean model=new OnlineStudentBean();
                 model.setId(j.getString("Id"));
                 model.setSex(j.getString("Sex"));
                 model.setStuName(j.getString("StuName"));
                 model.setMobile(j.getString("Mobile"));
                 model.setIdNumber(j.getString("IdNumber"));
                 model.setCompanyName(j.getString("CompanyName"));
                 model.setAreaOragnName(j.getString("AreaOragnName"));
                 model.setRemark(j.getString("Remark"));
                 model.setDeptOragnName(j.getString("DeptOragnName"));
                 // The server key here is Loginphone with a lower-case p, while the requests send
                 // LoginPhone.
                 model.setLoginPhone(j.getString("Loginphone"));
                 model.setApplyType(j.getString("ApplyType"));
                 // ApplyTime is read only when ApplyType equals the literal "已报名". Other records
                 // do not need the key, but a matching record without ApplyTime stops the loop.
                 if(j.getString("ApplyType").equals("已报名")){
                     model.setApplyTime(j.getString("ApplyTime"));
                 }
                 list.add(model);
             }
            return list;
         } catch (Exception e) {
             e.printStackTrace();
         }
         return list;
    }    
}
