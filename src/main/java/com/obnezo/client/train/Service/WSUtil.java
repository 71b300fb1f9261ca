/*
 * Builds full URLs for the app's remote web service operations as strings, one getter per
 * operation, and sends nothing itself. Each getter hands an operation name to one of four private
 * builders that join a static base address with a fixed segment: "Service/" for createSelfWS,
 * "webService.asmx/" for the other three, with createCoachCarLineSelfWS picking its base by
 * company id. Two getters instead append straight to carLifePath. The base fields are public,
 * static and non-final, so reassigning one redirects every later call that reads it. Getters
 * declared without static, including all that use createStuLineSelfWS, need a WSUtil instance.
 */
package com.obnezo.client.train.Service;

public class WSUtil
{
	/**
	 * Base for createSelfWS, read on every call, so a new value here applies to all later Service/
	 * URLs.
	 */
	public static String selfServerPath = WSUrl.TestPath ;   //服务器地址
	/**
	 * Base for createCarLineSelfWS, the builder behind most getters in this class.
	 */
	public static String carlineServerPath = WSUrl.CarLinePath;   //路线规划服务器地址
	/**
	 * Fallback base for createCoachCarLineSelfWS, used when the company id matches none of the ids
	 * listed there.
	 */
	public static String carlineCoachServerPath = WSUrl.CarlineCoachPath;   // 教练端路线规划服务器地址
	/**
	 * The bases from here through CarlineCoachServerPath_HZ are chosen in createCoachCarLineSelfWS
	 * by exact id: _PJ for "7", _GR "2", _FH "9", _LZ "12", _YJ "11", _GA "6", _ZQ "10", _KX "14",
	 * _CD "15", _HZ "16".
	 */
	public static String carlineCoachServerPath_PJ = WSUrl.CarlineCoachPath_PJ;   // 教练端路线规划服务器地址
	public static String carlineCoachServerPath_GR = WSUrl.CarlineCoachPath_GR;   // 教练端路线规划服务器地址
	public static String carlineCoachServerPath_FH = WSUrl.CarlineCoachPath_FH;   // 教练端路线规划服务器地址
	public static String carlineCoachServerPath_LZ = WSUrl.CarlineCoachPath_LZ;   // 教练端路线规划服务器地址
	public static String carlineCoachServerPath_YJ = WSUrl.CarlineCoachPath_YJ;   // 教练端路线规划服务器地址
	public static String carlineCoachServerPath_GA = WSUrl.CarlineCoachPath_GA;   // 教练端路线规划服务器地址
	public static String CarlineCoachServerPath_ZQ = WSUrl.CarlineCoachPath_ZQ;   // 教练端路线规划服务器地址
	public static String CarlineCoachServerPath_KX = WSUrl.CarlineCoachPath_KX;   // 教练端路线规划服务器地址
	public static String CarlineCoachServerPath_CD = WSUrl.CarlineCoachPath_CD;   // 教练端路线规划服务器地址
	public static String CarlineCoachServerPath_HZ = WSUrl.CarlineCoachPath_HZ;   // 教练端路线规划服务器地址
	/**
	 * Base for createStuLineSelfWS, copied from WSUrl.CarLinePath_stu when WSUtil is initialised;
	 * it does not read the CarLinePath_stu field declared below, so changing that field leaves
	 * student URLs unchanged.
	 */
	public static String CarlineCoachServerPath_STU = WSUrl.CarLinePath_stu;
	public static String CarLinePath_stu = "http://api.service-one.example/";
	public static String CheShengHuoPath = "http://www.partner-site.example";   //车生活服务器地址
	/**
	 * Base for the two news getters, which append an operation name directly after its trailing
	 * slash with no further segment.
	 */
	public static String carLifePath = "http://www.partner-site.example/index.php/Home/api/";   //车生活服务器地址
	
	
	/**
	 * 构造自有服务的 webservice完整地址
	 * @param serverName  服务名称
	 * @return
	 */
	private static String createSelfWS(String serverName){
		// No separator is added between the base and "Service/", so the base must supply any slash
		// needed; e.g. "AddOrder" gives selfServerPath followed by Service/AddOrder.
		String serverUrl = selfServerPath + "Service/"+serverName;
		return serverUrl;
	}
	
	/**
	 * 构造路线规划的 webservice完整地址
	 * @param serverName
	 * @return
	 */
	private static String createCarLineSelfWS(String serverName){
		// Same shape with the .asmx segment: "Message_search" gives carlineServerPath +
		// webService.asmx/Message_search; serverName is inserted as given, without URL encoding.
		String serverUrl = carlineServerPath + "webService.asmx/"+serverName;
		return serverUrl;
	}
	
	/**
	 * Builds student-side URLs from CarlineCoachServerPath_STU with the same webService.asmx/
	 * segment; every caller is an instance getter near the end of the class.
	 */
	private static String createStuLineSelfWS(String serverName){
		String serverUrl = CarlineCoachServerPath_STU + "webService.asmx/"+serverName;
		return serverUrl;
	}
	
	/**
	 * 构造教练端路线规划的 webservice完整地址，按公司编号选择服务器
	 * @param serverName
	 * @return
	 */
	private static String createCoachCarLineSelfWS(String serverName , String CompanyId){
		String suffixPath = "webService.asmx/";
		String serverUrl = "";
		// CompanyId must be non-null, since equals is called on it, and ids match only as exact
		// strings, so " 7" or "07" fall through to the fallback; e.g. ("Get_PJ_CodeName", "7")
		// gives carlineCoachServerPath_PJ + webService.asmx/Get_PJ_CodeName.
		if(CompanyId.equals("7")){
			serverUrl = carlineCoachServerPath_PJ + suffixPath + serverName;
		}else if (CompanyId.equals("2")){
			serverUrl = carlineCoachServerPath_GR + suffixPath + serverName;
		}else if (CompanyId.equals("9")){
			serverUrl = carlineCoachServerPath_FH + suffixPath + serverName;
		}else if (CompanyId.equals("12")){
			serverUrl = carlineCoachServerPath_LZ + suffixPath + serverName;
		}else if (CompanyId.equals("11")){
			serverUrl = carlineCoachServerPath_YJ + suffixPath + serverName;
		}else if (CompanyId.equals("6")){
			serverUrl = carlineCoachServerPath_GA + suffixPath + serverName;
		}else if (CompanyId.equals("10")){
			serverUrl = CarlineCoachServerPath_ZQ + suffixPath + serverName;
		}else if (CompanyId.equals("14")){
			serverUrl = CarlineCoachServerPath_KX + suffixPath + serverName;
		}else if (CompanyId.equals("15")){
			serverUrl = CarlineCoachServerPath_CD + suffixPath + serverName;
		}else if (CompanyId.equals("16")){
			serverUrl = CarlineCoachServerPath_HZ + suffixPath + serverName;
		}else{
			// Any id not listed above, such as "1" or "3", gets the general coach base
			// carlineCoachServerPath.
			serverUrl = carlineCoachServerPath + suffixPath + serverName;
		}
		return serverUrl;
	}
	
	
	/**
	 * 获取版本信息
	 */
	public static String Versions_search(){
		// Uses the route-planning base, so the URL ends in webService.asmx/Versions_search rather
		// than Service/.
		return createCarLineSelfWS("Versions_search");
	}
	
	/**
	 * 头像上传
	 */
	public static String getUploadPhotoUrl(){
		// Upload goes to the Service/ base, giving selfServerPath + Service/UploadFile.
		return createSelfWS("UploadFile");
	}
	
	/**
	 * 头像数据上传
	 */
	public static String AddUploadUserHead(){
		return createSelfWS("AddUserHead");
	}
	
	/**
	 * Resolves to selfServerPath + Service/GetUserHead, the same base as the two upload getters
	 * above.
	 */
	public static String GetUserHead(){
		return createSelfWS("GetUserHead");
	}
	
	/**
	 * QQ微信登陆
	 * @return
	 */
	public static String AddQQWeiXinLogin(){
		return createCarLineSelfWS("Add_QQ_WeiXin");
	}
	
	
	/**
	 * 检验QQ微信登陆是否已绑定
	 * @return
	 */
	public static String CheckQQWeiXinBind(){
		return createCarLineSelfWS("Check_number");
	}
	
	
	/**
	 * 获取教练教学日志
	 * @return
	 */
	public static String Get_TeachingJournalList(String CompanyId){
		// Company-routed but static, so unlike the other company-routed getters it needs no
		// instance; with "2" the result is carlineCoachServerPath_GR +
		// webService.asmx/Get_TeachingJournalList.
		return createCoachCarLineSelfWS("Get_TeachingJournalList" , CompanyId);
	}
	

	/**
	 * 获取消息列表
	 * @return
	 */
	public static String GetMessageSearch(){
		return createCarLineSelfWS("Message_search");
	}
	
	
	/**
	 * 获取未读消息数量
	 * @return
	 */
	public static String GetMessageCount(){
		// The operation name sent is Message_NotRead_new, not the method name.
		return createCarLineSelfWS("Message_NotRead_new");
	}
	
	
	/**
	 * 修改消息阅读状态
	 * @return
	 */
	public static String UpdateMessageRead(){
		return createCarLineSelfWS("Message_Read");
	}
	
	/**
	 * 推荐赢取大奖
	 * @return
	 */
	public static String AddRecommendPrize(){
		return createSelfWS("AddRecommendPrize");
	}

	/**
	 * 推荐大奖规则
	 * @return
	 */
	public static String GetTuiJianguiZe(){
		// The operation name sent is GetTuiJian, not the method name.
		return createCarLineSelfWS("GetTuiJian");
	}
	
	/**
	 * 教学质量查询
	 * @return
	 */
	public static String GetTeachQualitySearchApp(){
		return createCarLineSelfWS("TeachQuality_search_app");
	}
	/**
	 * 获取公司名称
	 */
	public static String GetCompanyInfo(){
		return createCarLineSelfWS("Company_search");
	}
	
	
	/**
	 * 获取班制名称
	 * @return
	 */
	public static String GetClassNameList(){
		return WSUtil.createCarLineSelfWS("GetClass");
	}
	
	
	/**
	 * 获取下辖乡镇
	 * @return
	 */
	public static String GetTownShipList(){
		return WSUtil.createCarLineSelfWS("GetDown");
	}
	
	/**
	 * 根据坐标获取周边门店信息
	 * @return
	 */
	public static String GetNearbyDeptList(){
		return WSUtil.createCarLineSelfWS("CSH_SearchDeptByXY");
	}
	
	
	/**
	 * 获取商品类别名称
	 * @return
	 */
	public static String GetProductClassNameList(){
		return WSUtil.createCarLineSelfWS("CSH_ClassName_search");
	}
	
	
	/**
	 * 获取订单记录列表
	 * @return
	 */
	public static String GetProductPayOrderList(){
		return WSUtil.createCarLineSelfWS("Pay_record_Select");
	}
	
	
	/**
	 * 删除订单记录列表
	 * @return
	 */
	public static String DeleteProductPayOrder(){
		return WSUtil.createCarLineSelfWS("Pay_record_Delete");
	}
	
	
	/**
	 * 获取考题列表
	 * @return
	 */
	public static String GetQuestionList(){
		return WSUtil.createCarLineSelfWS("CSH_Question_search");
	}
	
	
	/**
	 * 获取城市Code
	 * @return
	 */
	public static String GetCityList(){
		return WSUtil.createCarLineSelfWS("City_searchHaveCompany");
	}
	
	
	/**
	 * 获取活动列表
	 * @return
	 */
	public static String GetPromotionList(){
		return WSUtil.createCarLineSelfWS("Promotion_search");
	}
	
	/**
	 * 修改活动阅读数量
	 */
	public static String GetPromotionClickCount(){
		return WSUtil.createCarLineSelfWS("Promotion_AddClick");
	}
	
	
	/**
	 * 获取驾校列表
	 * @return
	 */
	public static String GetDrivingSchoolList(){
		return WSUtil.createCarLineSelfWS("Company_SearchByCity");
	}
	
	
	
	/**
	 * 读取组织机构列表
	 * @return
	 */
	public static String GetAreaOrganList(){
		return WSUtil.createCarLineSelfWS("GetArea");
	}
	
	
	/**
	 * 读取门店列表
	 * @return
	 */
	public static String GetDeptOrganList(){
		return WSUtil.createCarLineSelfWS("GetDeptByAreaId");
	}
	
	
	/**
	 * 获取对应地区的门店列表
	 * @return
	 */
	public static String GetDeptOrganListByDG(){
		return WSUtil.createCarLineSelfWS("Get_Dept");
	}
	
	
	/**
	 * 读取门店详情
	 * @return
	 */
	public static String GetDeptOrganDetail(){
		// Resolves to exactly the same URL as GetDeptOrganList, since both pass GetDeptByAreaId.
		return WSUtil.createCarLineSelfWS("GetDeptByAreaId");
	}
	
	
	/**
	 * 在线报名提交
	 * @return
	 */
	public static String AddAppOnlineStudent(){
		return WSUtil.createCarLineSelfWS("AppOnlineStudent_Add");
	}
	
	/**
	 * 在线报名提交 包含相关驾校信息
	 * @return
	 */
	public static String AddAppOnlineStudent2(){
		return WSUtil.createCarLineSelfWS("AppOnlineStudent_Add2");
	}
	
	
	
	/**
	 * 现场支付报名提交
	 * @return
	 */
	public static String AddPayAppOnlineStudent(){
		return WSUtil.createCarLineSelfWS("CSH_AppOnlineStudent_Add");
	}
	
	
	/**
	 * 对应地区在线签字提交
	 * @return
	 */
	public static String AddAppOnlineDGStudent(){
		return WSUtil.createCarLineSelfWS("Add_Stu_Sign");
	}
	
	
	/**
	 * 获取评价信息，如问题或建议
	 * @return
	 */
	public static String GetEvaluationInfo(){
		return WSUtil.createCarLineSelfWS("Evaluation_Search");
	}
	

	
	/**
	 * 读取车生活新闻
	 */
	public static String GetNewsInfo(){
		// No builder is used: the name follows carLifePath directly, so the result carries neither
		// Service/ nor webService.asmx/.
		return WSUtil.carLifePath + "get_baike";
	}
	
	
	/**
	 * 读取车生活新闻详情
	 */
	public static String GetNewsDetail(){
		return WSUtil.carLifePath + "get_bkDetail";
	}
	
	/**
	 * 获取学生日志记录
	 * @return
	 */
	public static String GetStudentLog(){
		return WSUtil.createCarLineSelfWS("GetStudentLog");
	}
	
	/**
	 * 获取学员评论
	 * @return
	 */
	public static String GetStudentEvaluation(){
		// Listing uses the Service/ base under GetEvaluationList, while GetEvaluationInfo above
		// uses the route-planning base.
		return WSUtil.createSelfWS("GetEvaluationList");
	}
	
	
	/**
	 * 获取学员学车过程
	 * @return
	 */
	public static String GetStudentStateFlow(){
		return WSUtil.createCarLineSelfWS("GetStudentState");
	}
	
	/**
	 * 获取学习进度
	 * @return
	 */
	public static String GetStudentStateProgress(){
		return WSUtil.createCarLineSelfWS("GetHomeStudyProgress");
	}
	
	/**
	 * 添加学员评论
	 */
	public static String AddUserComment(){
		return WSUtil.createSelfWS("AddEvaluation");
	}
	
	/**
	 * 用户登陆
	 * @return
	 */
	public static String GetUserLogin(){
		// Login resolves to carlineServerPath + webService.asmx/StuAppLogin_new.
		return WSUtil.createCarLineSelfWS("StuAppLogin_new");
	}
	
	
	/**
	 * 登陆日志统计
	 * @return
	 */
	public static String GetLoginLogAdd(){
		return WSUtil.createCarLineSelfWS("LoginLogAdd");
	}
	
	
	/**
	 * 注册用户
	 * @return
	 */
	public static String RegisterUser(){
		return WSUtil.createCarLineSelfWS("RegisterUser_new");
	}
	
	
	/**
	 * 注册在线报名接口
	 * @return
	 */
	public static String RegisterUserSign(){
		return WSUtil.createCarLineSelfWS("Add_User_Sign");
	}
	
	
	
	
	/**
	 * 发送验证码
	 * @return
	 */
	public static String SendUserCheckCode(){
		return WSUtil.createCarLineSelfWS("SMSValidate_ByCompanyId");
	}
	
	/**
	 * 根据手机号码提取验证码
	 * @return
	 */
	public static String SendUserCheckCodeByPhone(){
		// Same base as SendUserCheckCode; only the _UpMobile suffix on the operation name differs.
		return WSUtil.createCarLineSelfWS("SMSValidate_ByCompanyId_UpMobile");
	}
	
	
	/**
	 * 修改密码
	 * @return
	 */
	public static String UpdatePassWord(){
		return WSUtil.createCarLineSelfWS("StuUpdatePassWord");
	}
	
	
	/**
	 * 忘记密码修改
	 * @return
	 */
	public static String ForgetPassWord(){
		return WSUtil.createCarLineSelfWS("UpdatePwd");
	}
	
	
	/**
	 * 修改手机号码
	 * @return
	 */
	public static String UpdatePhone(){
		return WSUtil.createCarLineSelfWS("StuUpdateMobil");
	}
	
	/**
	 * 获取一键约车的相关教练列表
	 * @return
	 */
	public static String GetOptionalCoachList(){
		return WSUtil.createCarLineSelfWS("AutoGetCoach_Coach");
	}
	
	
	/**
	 * 获取购买科目列表
	 * @return
	 */
	public static String GetShopOrderList(){
		return WSUtil.createCarLineSelfWS("AutoGetCoach_orderInfro");
	}
	
	
	/**
	 * 获取上次预约教练姓名
	 * @return
	 */
	public static String GetLastReseverCoachName(){
		return WSUtil.createSelfWS("GetLastReseverCoach");
	}
	
	
	/**
	 * 获取排版计划天数
	 * @return
	 */
	public static String GetSchedualCarPlanDay(){
		return WSUtil.createCarLineSelfWS("Sysconfig_search_ByKey");
	}
	
	
	/**
	 * 获取排版计划列表
	 * @return
	 */
	public static String GetSchedualCarPlan(){
		return WSUtil.createCarLineSelfWS("SchedualCarPlan_new");
	}
	
	
	/**
	 * 获取教练车号码列表
	 * @return
	 */
	public static String GetCoachCarNumList(){
		return WSUtil.createCarLineSelfWS("SchedualCarPlan_GetCarNo");
	}
	
	/**
	 * 老版本预约下单
	 */
	public static String  AddReseverOrder(){
		// Uses the Service/ base with AddOrder; AddReseverOrder_New below differs only in sending
		// AddOrder_New.
		return WSUtil.createSelfWS("AddOrder");
	}
	
	
	
	public static String  StuFirstTimeAboutCar(){
		// Route-planning base, with an operation name identical to the method name.
		return WSUtil.createCarLineSelfWS("StuFirstTimeAboutCar");
	}
	
	
	/**
	 * 预约下单
	 */
	public static String  AddReseverOrder_New(){
		return WSUtil.createSelfWS("AddOrder_New");
	}
	
	
	/**
	 * 根据日期获取当天的预约课表
	 */
	public static String  GetOrderByDay(){
		return WSUtil.createSelfWS("GetOrderByDay");
	}
	
	/**
	 * 获取教练端预约记录
	 * @return
	 */
	public static String GetReseverOrder(){
		return WSUtil.createSelfWS("GetCoachOrder");
	}
	
	
	/**
	 * 获取学员端预约记录
	 * @return
	 */
	public static String GetReseverStudentOrder(){
		return WSUtil.createSelfWS("GetStudentOrderNew");
	}
	
	
	
	/**
	 * 获取计划点样标准内容
	 * @return
	 */
	public static String GetCoachDianPianOrder(){
		return WSUtil.createCarLineSelfWS("GetCoachDianPianOrder");
	}

	
	/**
	 * 统计学员的预约和评价
	 */
	public static String GetOrderDurationCount(){
		return WSUtil.createSelfWS("GetOrderDurationCount");
	}
	
	/**
	 * 统计改正项目
	 */
	public static String GetStudentCommentCount(){
		return WSUtil.createSelfWS("GetStudentCommentCount");
	}
	
	
	/**
	 * 获取教练数据列表
	 * @return
	 */
	public static String GetCoachListByPJ(){
		return WSUtil.createCarLineSelfWS("Get_CoachName");
	}
	
	
	/**
	 * 根据日期和教练Id获取课表信息
	 * @return
	 */
	public static String GetCoachClassListPJ(){
		return WSUtil.createCarLineSelfWS("Get_PaibanBydate");
	}
	
	/**
	 * 根据时间初始化时间
	 * @return
	 */
	public static String GetReseverHourPJ(){
		return WSUtil.createCarLineSelfWS("Get_Houres");
	}
	
	
	/**
	 * 获取车型，地点，科目等的分类信息
	 * @return
	 */
	public static String getCarTypeBrandAreaCourse(){
		return WSUtil.createCarLineSelfWS("Get_SouresForAPP");
	}
	
	
	/**
	 * 获取一键约车点击确认的教练排班数据
	 * @return
	 */
	public static String GetAutomaticCoach(){
		return WSUtil.createCarLineSelfWS("Coach_Schedule");
	}
	
	
	/**
	 * 获取科目类型列表
	 * @return
	 */
	public static String GetSubTypeList(){
		return WSUtil.createCarLineSelfWS("BZKTypeName_Search");
	}
	
	
	/**
	 * 根据时间初始化可预约时间
	 * @return
	 */
	public static String GetReseverHour(){
		return WSUtil.createSelfWS("GetReseverHour");
	}
	
	
	/**
	 * 根据时间初始化可预约时间
	 * @return
	 */
	public static String GetReseverHour_new(){
		// Same Service/ base as GetReseverHour; only the _new suffix on the operation name
		// differs.
		return WSUtil.createSelfWS("GetReseverHour_new");
	}
	
	
	/**
	 * 获取培训签到记录
	 * @return
	 */
	public static String GetSignResult(){
		return WSUtil.createSelfWS("GetSignByOrderCode");
	}
	
	/**
	 * 添加预约提醒
	 * @return
	 */
	public static String AddMapOrderRemind(){
		return WSUtil.createSelfWS("AddOrderRemind");
	}
	
	
	/**
	 * 获取教练教学日志
	 * @return
	 */
	public String Get_JwTeachingJournal(String companyid ){
		// Company-routed instance overload: "16" gives CarlineCoachServerPath_HZ +
		// webService.asmx/Get_JwTeachingJournal.
		return WSUtil.createCoachCarLineSelfWS("Get_JwTeachingJournal" , companyid);
	}

	
	/**
	 * 获取教练培训日志
	 * @return
	 */
	public String Get_JwTeachingJournal(){
		// The no-argument overload sends the same operation name to selfServerPath + Service/
		// instead of a coach base.
		return WSUtil.createSelfWS("Get_JwTeachingJournal");
	}
	
	
	/**
	 * 获取点样标准
	 * @return 
	 */
	public String Get_PJ_CodeName_Hour(){
		// Sends Get_PJ_CodeName2, not the method name, to the Service/ base.
		return WSUtil.createSelfWS("Get_PJ_CodeName2");
	}
	
	
	public String Get_PJ_CodeName(String companyId){
		// Company-routed: an unlisted id such as "1" yields carlineCoachServerPath +
		// webService.asmx/Get_PJ_CodeName.
		return WSUtil.createCoachCarLineSelfWS("Get_PJ_CodeName" , companyId);
	}
	
	
	public String subject_standard(String companyId){
		// Company-routed like Get_PJ_CodeName, so companyId must be non-null.
		return WSUtil.createCoachCarLineSelfWS("subject_standard" , companyId);
	}
	
	
	/**
	 * 获取考试题目
	 */
	public static String GetExamTopicList(){
		return WSUtil.createCarLineSelfWS("Get_Test_tilte");
	}
	
	
	/**
	 * 提交考试成绩
	 */
	public static String AddExamScore(){
		return WSUtil.createCarLineSelfWS("Add_Test_Score");
	}
	
	
	/**
	 * 删除考试订单
	 */
	public static String DeleteExamGoods(){
		return WSUtil.createCarLineSelfWS("Delete_Order");
	}
	
	
	/**
	 * 更新订单状态
	 */
	public static String UpdateOrderPayState(){
		return WSUtil.createCarLineSelfWS("Update_PayType");
	}
	
	
	/**
	 * 统计学时
	 */
	public static String TotalInHours(){
		return WSUtil.createCarLineSelfWS("Total_Inhours");
	}
	
	
	/**
	 * 获取考试商品列表
	 */
	public static String GetExamGoodsList(){
		return WSUtil.createCarLineSelfWS("Get_Test_Goods");
	}
	
	
	/**
	 * 添加考试订单
	 */
	public static String AddExamGoods(){
		return WSUtil.createCarLineSelfWS("Add_Test_Goods");
	}
	
	
	/**
	 * 更新支付状态
	 */
	public static String UpdateProductPayState(){
		return WSUtil.createCarLineSelfWS("Pay_record_Update");
	}
	
	
	/**
	 * 获取考试商品
	 */
	public static String GetSelectGoodsListByStuId(){
		return WSUtil.createCarLineSelfWS("Get_Selectgoods");
	}
	
	
	/**
	 * 验证手机号码是否已注册
	 */
	public static String ExistExamByPhone(){
		return WSUtil.createCarLineSelfWS("IsExist_phone");
	}
	
	/**
	 * 扣减时间的接口
	 */
	public static String UpdateComboInHours(){
		// The operation sent is RestInhours, not a name matching the method.
		return WSUtil.createCarLineSelfWS("RestInhours");
	}
	
	
	/**
	 * 更新预约订单支付状态
	 */
	public static String UpdateReseveOrderPayState(){
		return WSUtil.createSelfWS("UpdateOrderPayState");
	}
	
	
	/**
	 * 读取在线视频地址
	 */
	public static String GetXCBanBanUrl(){
		// The operation name is passed as written, keeping its lower-case first letter.
		return WSUtil.createSelfWS("getXCBanBanUrl");
	}
	
	
	/**
	 * 获取转校登记记录
	 */
	public static String GetTransferList(){
		return WSUtil.createCarLineSelfWS("GetStudentMeg");
	}
	
	/**
	 * 提交教学评价
	 */
	public static String AddTransferComment(){
		return WSUtil.createCarLineSelfWS("Evaluate");
	}
	
	
	/**
	 * 提交培训签到
	 */
	public static String AddTransferSignIn(){
		return WSUtil.createCarLineSelfWS("Add_SignIn");
	}
	
	
	/**
	 * 获取提交教学评价时的评价模板
	 */
	public static String GetTransferCommentModel(){
		return WSUtil.createCarLineSelfWS("Get_PinJia");
	}
	
	/**
	 * 提交教学计划时提交计划排序
	 */
	public static String AddPeachPlanStu(){
		return WSUtil.createCarLineSelfWS("PeachPlanStu_Add");
	}
	
	
	/**
	 * 获取教练计划情况
	 */
	public static String GetPeachPlanList(){
		return WSUtil.createCarLineSelfWS("CSH_TeachPlanList_searchBystuid");
	}
	
	
	/**
	 * 获取计划点评
	 */
	public static String GetTeachPlanStu_dp(){
		return WSUtil.createCarLineSelfWS("TeachPlanStu_dp");
	}
	
	/**
	 * 获取有效时间段
	 */
	public static String Select_StuTimeSurveys(){
		// This and the three time-survey getters below share the route-planning base and differ
		// only in operation name.
		return WSUtil.createCarLineSelfWS("Select_StuTimeSurveys");
	}
	
	/**
	 * 提交有效时间段
	 */
	public static String Insert_StuTimeSurveys(){
		return WSUtil.createCarLineSelfWS("Insert_StuTimeSurveys");
	}
	
	/**
	 * 检验时间条目是否存在
	 */
	public static String ExistsStuTimeSurvey(){
		return WSUtil.createCarLineSelfWS("StuTimeSurvey_exists");
	}
	
	
	/**
	 * 更新时间条目
	 */
	public static String UpdateStuTimeSurvey(){
		return WSUtil.createCarLineSelfWS("StuTimeSurvey_update");
	}
	
	/**
	 * 投诉建议提交
	 */
	public static String AddComplaintAdvice(){
		// The complaint getters here all use the route-planning base with operation names ending
		// in _stuapp.
		return WSUtil.createCarLineSelfWS("CusComplaint_add_stuapp");
	}
	
	/**
	 * 获取投诉建议列表
	 */
	public static String getComplaintAdviceList(){
		return WSUtil.createCarLineSelfWS("CusComplaint_SearchAllInfo_stuapp");
	}
	
	/**
	 * 获取投诉建议类型
	 */
	public static String getComplaintAdviceType(){
		return WSUtil.createCarLineSelfWS("CusComplaint_getComtype");
	}
	
	/**
	 * 获取投诉建议详情
	 */
	public static String getComplaintAdviceDetail(){
		return WSUtil.createCarLineSelfWS("CusComplain_GetHandleList_stuapp");
	}
	
	/**
	 * 报名提交
	 */
	public static String getOrderStart_DGGR(){
		return WSUtil.createCarLineSelfWS("OrderStart_DGGR");
	}
	
	/**
	 * 列表查询
	 */
	public static String Get_OnlineStudent_Data(){
		return WSUtil.createCarLineSelfWS("Get_OnlineStudent_Data");
	}
	
	/**
	 * 详情接口
	 */
	public static String Get_OnlineStudent_Deteil(){
		return WSUtil.createCarLineSelfWS("Get_OnlineStudent_Deteil");
	}
	
	public String get_twoStandardContent(String companyId){
		// Company-routed instance getter; companyId must be non-null.
		return WSUtil.createCoachCarLineSelfWS("get_twoStandardContent" , companyId);
	}
	
	
	/**
	 * 读取日志文件地址
	 */
	public static String WriteLogName(){
		return WSUtil.createSelfWS("WriteLogFile");
	}
	
	/**
	 * 模拟机读取仿真信息
	 */
	public static String Moniji_search_app(){
		return WSUtil.createCarLineSelfWS("Moniji_search_app");
	}
	
	/**
	 * 点评跟踪列表
	 */
	public String get_PJ_content(String companyid){
		// This and the six getters below it all route by company id and need an instance.
		return WSUtil.createCoachCarLineSelfWS("get_PJ_content", companyid);
	}
	/**
	 * 订单跟踪评价 查询
	 */
	public String GET_Order_evaluateContent(String companyid){
		return WSUtil.createCoachCarLineSelfWS("GET_Order_evaluateContent", companyid);
	}
	/**
	 * 查询所带组的接口
	 */
	public String Leader_GET_groupCY(String companyid){
		return WSUtil.createCoachCarLineSelfWS("Leader_GET_groupCY", companyid);
	}
	
	/**
	 * 获取组长评价列表项目
	 */
	public String get_leaderEvaluateContent(String companyid){
		return WSUtil.createCoachCarLineSelfWS("get_leaderEvaluateContent", companyid);
	}
	
	/**
	 * 获取组长的打分统计项目
	 */
	public String Get_Leader_checkClassInfo(String companyid){
		return WSUtil.createCoachCarLineSelfWS("Get_Leader_checkClassInfo", companyid);
	}
	
	/**
	 * 获取学员状态详情
	 */
	public String get_stuStateDetail(String companyid){
		return WSUtil.createCoachCarLineSelfWS("get_stuStateDetail", companyid);
	}
	
	
	/**
	 * 获取组里面学员状态
	 */
	public String Get_groupStuState(String companyid){
		return WSUtil.createCoachCarLineSelfWS("Get_groupStuState", companyid);
	}
	
	
	
	/**
	 * 创建支付宝订单
	 */
	public static String Alipay_CreateOrder(){
		// Both payment getters use the route-planning base, not the Service/ base.
		return WSUtil.createCarLineSelfWS("Alipay_CreateOrder");
	}

	/**
	 * 创建微信支付预付单
	 */
	public static String WXPay_CreateOrder(){
		return WSUtil.createCarLineSelfWS("WXPay_CreateOrder");
	}
	
	
	/**
	 * 查询科一科四或驾考考试计划
	 */
	public String VV_get_license_process(String companyId){
		// The method is named VV_ but the operation sent is VP1_get_license_process.
		return WSUtil.createCoachCarLineSelfWS("VP1_get_license_process", companyId);
	}
	
	
	/**
	 * 获取学员计划点评和排班
	 */
	public String Stu_get_CoachPlan(){
		// Each Stu_ getter from here builds CarlineCoachServerPath_STU + webService.asmx/ + its
		// own name.
		return WSUtil.createStuLineSelfWS("Stu_get_CoachPlan");
	}
	
	
	/**
	 * 我的订单添加操作
	 */
	public String Stu_order_PB(){
		return WSUtil.createStuLineSelfWS("Stu_order_PB");
	}
	
	
	/**
	 * 获取我的订单以及排班评价列表
	 */
	public String Stu_get_orderList(){
		return WSUtil.createStuLineSelfWS("Stu_get_orderList");
	}
	
	
	/**
	 * 删除订单列表
	 */
	public String Stu_delete_order(){
		return WSUtil.createStuLineSelfWS("Stu_delete_order");
	}
	
	
	/**
	 * 获取教练排班车号
	 */
	public String Get_CoachPBCarNo(String companyId){
		// Company-routed: "15" gives CarlineCoachServerPath_CD + webService.asmx/Get_CoachPBCarNo.
		return WSUtil.createCoachCarLineSelfWS("Get_CoachPBCarNo" , companyId);
	}
	
	
	/**
	 * 学生 我的评论列表
	 */
	public String Stu_GetEvaluationList(){
		return WSUtil.createStuLineSelfWS("Stu_GetEvaluationList");
	}
	
	
	/**
	 * 评论
	 */
	public String Stu_add_Evaluate(){
		return WSUtil.createStuLineSelfWS("Stu_add_Evaluate");
	}
	
	
	public String Check_evaluate_coach(){
		return WSUtil.createStuLineSelfWS("Check_evaluate_coach");
	}
	
	public String get_orderPb_rule(){
		// Student base: CarlineCoachServerPath_STU + webService.asmx/get_orderPb_rule.
		return WSUtil.createStuLineSelfWS("get_orderPb_rule");
	}
}
