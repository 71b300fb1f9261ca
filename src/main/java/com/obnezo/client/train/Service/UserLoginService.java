/*
 * Wraps the app's user-account requests and the locally stored signed-in user. Each network method
 * packs its arguments into a RequestParams as query-string fields and passes them, with a URL from
 * WSUtil, to the inherited doPost (or doUploadFile for the avatar), so replies arrive only through
 * the IServiceCallBack. After a login, SavaUserLogin turns the server's JSON into a UserLoginBean,
 * replaces the CurrentUser row through addUser and adds a CurrentUserCompany row when the lookup
 * finds none. getCurrentUser later reads that row back. getCurValue is the shared cursor reader
 * and turns SQL nulls into empty strings.
 */
package com.obnezo.client.train.Service;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.lidroid.xutils.http.RequestParams;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.UserLoginBean;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginService extends BaseService{


	public UserLoginService(){
	
	}
	
	/**
	 * 
	 * @Description:修改密码
	 * @param idNumber
	 * @param passWordOld
	 * @param passWordNew
	 * @param companyId
	 * @param callback
	 */
	public void UpdatePassWord(String idNumber,String passWordOld,String passWordNew,String companyId,IServiceCallBack callback){
		String sUrl = WSUtil.UpdatePassWord();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("idNumber", idNumber);
		params.addQueryStringParameter("passWordOld", passWordOld);
		params.addQueryStringParameter("passWordNew", passWordNew);
		params.addQueryStringParameter("companyId", companyId);
		this.doPost(sUrl, params, callback);
	}
	
	public void ForgetPassword(String moblie,String password,String code ,IServiceCallBack callback){
		String sUrl = WSUtil.ForgetPassWord();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", moblie);
		params.addQueryStringParameter("pwd", password);
		params.addQueryStringParameter("checkcode", code);
		this.doPost(sUrl, params, callback);
	}
	
	public void UpdateUserPhone(String oldMobile,String passWord, String newPhone,String companyId,String code,IServiceCallBack callback){
		String sUrl = WSUtil.UpdatePhone();
		RequestParams params = new RequestParams();
		// The server keys are mobil_old and mobil, spelled as shown; renaming them changes what
		// the endpoint receives.
		params.addQueryStringParameter("mobil_old", oldMobile);
		params.addQueryStringParameter("mobil", newPhone);
		params.addQueryStringParameter("companyId", companyId);
		params.addQueryStringParameter("code", code);
		this.doPost(sUrl, params, callback);
	}
	
	/**
	 * Sends only the mobile number and stores nothing locally; the callback gets the server reply.
	 */
	public void AddLoginLog(String mobile,IServiceCallBack callback){
		String sUrl = WSUtil.GetLoginLogAdd();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", mobile);
		this.doPost(sUrl, params, callback);
	}
	
	/**
	 * 
	 * @Description:用户登陆
	 * @param userName
	 * @param passWord
	 * @param companyId
	 * @param deviceId
	 * @param callback
	 */
	public void GetUserLogin(String userName,String passWord,String companyId,String deviceId,String IsIA,IServiceCallBack callback){	
		String sUrl = WSUtil.GetUserLogin();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userName", userName);
		params.addQueryStringParameter("passWord", passWord);
		params.addQueryStringParameter("companyId", companyId);
		params.addQueryStringParameter("phoneid", deviceId);
		// The flage value comes straight from the caller's IsIA, unlike UserRegister, which always
		// sends "0".
		params.addQueryStringParameter("flage", IsIA);//表示什么手机
		this.doPost(sUrl, params, callback);
	}
	
	/**
	 * 
	 * @Description:用户注册
	 * @param Mobile  手机号
	 * @param checkcode  验证码
	 * @callback
	 */
	
	public void UserRegister(String Mobile,String checkcode,String pwd,String companyid,IServiceCallBack callback){

		String sUrl = WSUtil.RegisterUser();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("Mobile", Mobile);
		params.addQueryStringParameter("checkcode", checkcode);
		params.addQueryStringParameter("pwd", pwd);
		params.addQueryStringParameter("companyid", companyid);

		// Registration always sends flage as "0", whatever device is in use.
		params.addQueryStringParameter("flage", "0");

		this.doPost(sUrl, params, callback);
	}
	
	/**
	 * 
	 * @Description:用户签到注册
	 */
	public void UserRegisterSign(String Username,String Down,String Address,String Industry,String jobs,IServiceCallBack callback){

		String sUrl = WSUtil.RegisterUserSign();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("Username", Username);
		params.addQueryStringParameter("Down", Down);
		params.addQueryStringParameter("Address", Address);
		params.addQueryStringParameter("Industry", Industry);
		// The jobs argument goes out under the key Job.
		params.addQueryStringParameter("Job", jobs);

		this.doPost(sUrl, params, callback);
	}
	
	public void SendUserCode(String mobile,String companyid,IServiceCallBack callback){
		String sUrl = WSUtil.SendUserCheckCode();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", mobile);
		params.addQueryStringParameter("companyid", companyid);

		this.doPost(sUrl, params, callback);
	}
	
public void SendUserCodeByPhone(String mobile,String companyid,IServiceCallBack callback){
		// Same fields as SendUserCode; only the WSUtil endpoint differs.
		String sUrl = WSUtil.SendUserCheckCodeByPhone();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", mobile);
		params.addQueryStringParameter("companyid", companyid);

		this.doPost(sUrl, params, callback);
	}
	
	public void AddUserComment(String json,IServiceCallBack callback){
		String sUrl = WSUtil.AddUserComment();
		RequestParams params = new RequestParams();
		// The caller must already have serialized the comment to JSON; it travels as a single
		// query field named jsonOrder.
		params.addQueryStringParameter("jsonOrder", json);
		this.doPost(sUrl, params, callback);
	}
	
	//上传头像图片
	public void UploadHeadImage(String fileName,Bitmap bitmap,File mUploadfile,IServiceCallBack callback){
		String sUrl = WSUtil.getUploadPhotoUrl();
		// Uses doUploadFile instead of doPost and adds no query fields; the file name, bitmap and
		// file are passed on as given.
		this.doUploadFile(sUrl, fileName,bitmap, mUploadfile, callback);
	}
	
	//保存用户头像路径
	public void AddUserHeadImage(String phone,String number,String imagePath ,IServiceCallBack callback){
		String sUrl = WSUtil.AddUploadUserHead();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("phone", phone);
		params.addQueryStringParameter("number", number);
		params.addQueryStringParameter("imagePath", imagePath);
		this.doPost(sUrl, params, callback);
	}
	
	//获得用户头像
	public void GetUserHead(String phone,String number,IServiceCallBack callback){
		String sUrl = WSUtil.GetUserHead();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("phone", phone);
		params.addQueryStringParameter("number", number);					
		this.doPost(sUrl, params, callback);
	}
	
	//添加QQ，微信登陆
	public void AddQQWeiXinLogin(String type,String companyid,String datasource,String openId,String number,String phone,String code,IServiceCallBack callback){
		String sUrl = WSUtil.AddQQWeiXinLogin();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("companyid", companyid);
		params.addQueryStringParameter("datasource", datasource);
		params.addQueryStringParameter("openid", openId);
		// The number argument is sent as Idnumber and openId as openid.
		params.addQueryStringParameter("Idnumber", number);
		params.addQueryStringParameter("phone", phone);
		params.addQueryStringParameter("code", code);

		this.doPost(sUrl, params, callback);
	}
	
	//检查微信QQ是否存在
	public void CheckQQWeiXinBind(String type,String openId,IServiceCallBack callback){
		String sUrl = WSUtil.CheckQQWeiXinBind();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("openid", openId);
		// companyid is fixed to "0" for this check, whatever the user's company.
		params.addQueryStringParameter("companyid", "0");
		this.doPost(sUrl, params, callback);
	}
	
	

	
/*******************************用户数据操作begin******************************/
	
	public UserLoginBean getCurrentUser(){
		// Reads only the first row. addUser clears the table before each insert, so one row is
		// expected. Returns null when the table is empty or the cursor is null.
		String sql = "select * from CurrentUser";
		UserLoginBean user = null;
		Cursor cs = null;
		try {
			cs = DBManager.query(sql);
			if(cs!=null){
				if(cs.moveToNext()){
					user = new UserLoginBean();
					// StuId, DataFlag and UID go through Integer.parseInt. Because getCurValue
					// maps SQL null to "", a null in any of them throws, and the catch then
					// returns null instead of a partly filled user.
					user.setStuId(Integer.parseInt(getCurValue(cs,"StuId")));
					user.setStuName(getCurValue(cs,"StuName"));
					user.setIDNumber(getCurValue(cs,"IDNumber"));
					user.setMobile(getCurValue(cs,"Mobile"));
					user.setLoginPass(getCurValue(cs,"LoginPass"));	
					user.setCarType(getCurValue(cs,"CarType"));
					user.setClassName(getCurValue(cs,"ClassName"));
					user.setStuState(getCurValue(cs,"StuState"));
					user.setEntryDate(getCurValue(cs,"EntryDate"));
					user.setDeptOrganID(getCurValue(cs,"DeptOrganID"));
					user.setDeptPointCode(getCurValue(cs,"DeptPointCode"));
					user.setDeptName(getCurValue(cs,"DeptName"));
					user.setCompany(getCurValue(cs,"Company"));
					user.setStuCoachEmpID(getCurValue(cs,"StuCoachEmpID"));
					user.setStuCoachEmpName(getCurValue(cs,"StuCoachEmpName"));
					user.setStuCoachEmpPhone(getCurValue(cs,"StuCoachEmpPhone"));
					user.setCoachClientID(getCurValue(cs,"CoachClientId"));
					user.setCoachMobile(getCurValue(cs,"CoachMobile"));
					user.setCompanyName(getCurValue(cs,"CompanyName"));
					user.setProvince(getCurValue(cs,"Province"));
					user.setCity(getCurValue(cs,"City"));
					user.setDataFlag(Integer.parseInt(getCurValue(cs,"DataFlag")));
					user.setUID(Integer.parseInt(getCurValue(cs,"UID")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			if(cs!=null){
				cs.close();
			}
		}
		return user;
	}
	
	//用户登陆成功更新本地数据库
	public UserLoginBean SavaUserLogin(String loginPass,final JSONArray jsonArray){
		// The bean is created before parsing, so it is still returned if parsing fails. In that
		// case addUser has not run and nothing is saved locally.
		UserLoginBean user = new UserLoginBean();
		try {
			// Only the first array element is used; an empty array throws JSONException and ends
			// in the log branch below.
			JSONObject j = jsonArray.getJSONObject(0);
			if (j.has("uid")){			
				user.setUID(j.getInt("uid"));
			}
			if(j.has("CompanyName") && !j.isNull("CompanyName")){
				user.setCompanyName(j.getString("CompanyName"));
			}
			if(j.has("province") && !j.isNull("province")){
				user.setProvince(j.getString("province"));
			}
			if(j.has("city") && !j.isNull("city")){
				user.setCity(j.getString("city"));
			}
			// StuId, StuName, IDNumber and Mobile are required: a missing key throws JSONException
			// and skips the save.
			user.setStuId(j.getInt("StuId"));
			user.setStuName(j.getString("StuName"));
			user.setIDNumber(j.getString("IDNumber"));
			user.setMobile(j.getString("Mobile"));
			// The stored password is the one the caller passed in, not a server field, so
			// getCurrentUser can return it later.
			user.setLoginPass(loginPass);	
			// getString throws on a missing key rather than returning null, so CarType through
			// DeptPointCode must also be present for the save to happen.
			if(j.getString("CarType")!=null){
				user.setCarType(j.getString("CarType"));
			}
			if(j.getString("ClassName")!=null){
				user.setClassName(j.getString("ClassName"));
			}
			if(j.getString("StuState")!=null){
				user.setStuState(j.getString("StuState"));
			}
			if(j.getString("EntryDate")!=null){
				user.setEntryDate(j.getString("EntryDate"));
			}
			if(j.getString("DeptOrganID")!=null){
				user.setDeptOrganID(j.getString("DeptOrganID"));
			}
			if(j.getString("DeptPointCode")!=null){
				user.setDeptPointCode(j.getString("DeptPointCode"));
			}
			if(j.has("DeptName") && !j.isNull("DeptName")){
				user.setDeptName(j.getString("DeptName"));
			}
			if(j.has("Company") && !j.isNull("Company")){
				user.setCompany(j.getString("Company"));
			}
			if(j.has("StuCoachEmpID") && !j.isNull("StuCoachEmpID")){
				user.setStuCoachEmpID(j.getString("StuCoachEmpID"));
			}
			if(j.has("StuCoachEmpName") && !j.isNull("StuCoachEmpName")){
				user.setStuCoachEmpName(j.getString("StuCoachEmpName"));
			}
			if(j.has("CoachClientId") && !j.isNull("CoachClientId")){
				user.setCoachClientID(j.getString("CoachClientId"));
			}
			// A JSON null in Mobile1 comes back from getString as the text "null", hence the
			// string comparison. When a number is present, it fills both coach phone fields.
			if(j.getString("Mobile1")!=null && !j
					.getString("Mobile1").equals("null")){
				
				user.setStuCoachEmpPhone(j.getString("Mobile1"));
				user.setCoachMobile(j.getString("Mobile1"));
			}
			// DataFlag becomes 0 when it is JSON null or empty. Otherwise getInt also accepts a
			// numeric string such as "3", while a non-numeric string throws and aborts the save.
			if(j.getString("DataFlag")!=null && !j
					.getString("DataFlag").equals("null")&&!j
					.getString("DataFlag").equals("")){
				j.getInt("DataFlag");
				user.setDataFlag(j.getInt("DataFlag"));
			}else{
				user.setDataFlag(0);
			}
			// AreaOrganID and isCanSchedu are set only on the returned bean; addUser's insert has
			// no columns for them, so getCurrentUser does not restore them.
			if(j.has("AreaOrganID") && !j.isNull("AreaOrganID")){
				user.setAreaOrganID(j.getString("AreaOrganID"));
			}else{
				user.setAreaOrganID("0");
			}
			// The inner try keeps a bad isCanSchedu value from aborting the whole save.
			try{
				if(j.has("isCanSchedu")){
					user.setIsCanSchedu(j.getInt("isCanSchedu"));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			// Runs only after every required field parsed, and replaces any previously stored
			// user.
			addUser(user);
			//本地添加用户Company
			int id=getCurrentUserCompanyId(user.getIDNumber(),user.getMobile());
			// A result of 0 means no matching row, or one whose Company is blank or not a number;
			// the company string is then inserted.
			if(id<=0){
				AddCompanyID(user.getIDNumber(),user.getMobile(),user.getCompany());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// The parse error is also written to the app's log file through BasicInfoService.
			BasicInfoService b = new BasicInfoService();
			b.WriteLogFile(e.getMessage(), "用户数据保存本地", null);
		}
		return user;
	}
	
	public int getCurrentUserCompanyId(String IdNumber,String phone){
		// Matches on either the ID number or the phone, so a user whose phone changed is still
		// found by ID.
		String sql = "select Company from CurrentUserCompany where (IDNumber=? or Phone=?)";
		Cursor cs = null;
		int companyId=0;
		try{
			cs = DBManager.query(sql, new String[]{IdNumber, phone});
			if(cs!=null){
				// If no row matches, moveToNext returns false and reading the cursor throws. The
				// catch turns that, and a blank or non-numeric Company, into 0.
				cs.moveToNext();
				companyId =Integer.parseInt(getCurValue(cs,"Company"));
			}
		}catch(Exception e){
			e.printStackTrace();
			companyId=0;
		}
		return companyId;
	}
	
	/**
	 * Inserts without checking for an existing row; SavaUserLogin calls it only after the lookup
	 * returned 0 or less. Failures are printed and ignored.
	 */
	public void AddCompanyID(String idNumber,String phone,String companyId){
		try{
			String sql = "insert into CurrentUserCompany(IDNumber,Phone,Company)";
			sql += "values(?,?,?)";
			Object[] params = {idNumber,phone,companyId};
			DBManager.execSql(sql, params);	
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Local counterpart of the network overload: rewrites Mobile on rows holding the old number,
	 * and changes nothing if no row matches.
	 */
	public void UpdateUserPhone(String oldPhone,String newPhone){
		try{
			String sql = "Update CurrentUser set Mobile=? where Mobile=?";
			Object[] params = {newPhone,oldPhone};
			DBManager.execSql(sql, params);	
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void addUser(UserLoginBean user){
		try {
			// Clearing first keeps CurrentUser to the single row getCurrentUser reads; if the
			// insert then fails, the table is left empty.
			deleteUser();
			String sql = "insert into CurrentUser(StuId,StuName,IDNumber,Mobile,LoginPass,CarType,ClassName,StuState,EntryDate,DeptOrganID,";
			sql += "DeptPointCode,DeptName,Company,StuCoachEmpID,StuCoachEmpName,StuCoachEmpPhone,CoachClientId,CoachMobile,DataFlag,UID,";
			sql += "CompanyName,Province,City)";
			// The SQL has 23 placeholders, and the params array below must list its values in
			// exactly this column order.
			sql += " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

			Object[] params = {user.getStuId(),user.getStuName(),user.getIDNumber(),user.getMobile(),user.getLoginPass(),
					user.getCarType(),user.getClassName(),user.getStuState(),user.getEntryDate(),user.getDeptOrganID(),
					user.getDeptPointCode(),user.getDeptName(),user.getCompany(),user.getStuCoachEmpID(),user.getStuCoachEmpName(),
					user.getStuCoachEmpPhone(),user.getCoachClientID(),user.getCoachMobile(),user.getDataFlag(),user.getUID(),
					user.getCompanyName(),user.getProvince(),user.getCity()};
			
			DBManager.execSql(sql, params);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public void deleteUser(){
		try{
			String sql = "delete from CurrentUser";
			DBManager.execSql(sql);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//检测表中字段是否存在
	public boolean checkColumnExist1(String table, String column) {
    boolean result = false ;
    Cursor cursor = null ;
    try{
        // LIMIT 0 returns no rows but still carries the column names, which is all getColumnIndex
        // needs; it returns -1 for an unknown column. Any exception, such as a missing table,
        // yields false.
        cursor = DBManager.query( "SELECT * FROM " + table + " LIMIT 0", null) ;
        result = cursor != null && cursor.getColumnIndex(column) != -1 ;
    }catch (Exception e){
    }finally{
       if(cursor != null && !cursor.isClosed()){
          cursor.close() ; 
       }
    }
    return result ;
}
	
	public String getCurValue(Cursor cursor,String key){
		// Returns "" for SQL null. A column absent from the cursor gives index -1, and getString
		// then throws, which the callers catch.
		return cursor.getString(cursor.getColumnIndex(key))==null?"":cursor.getString(cursor.getColumnIndex(key));
	}
	
/**********************************用户数据操作end****************************************/
}
