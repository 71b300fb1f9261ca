/*
 * Holds one online applicant's record: application time and state, identity and contact data,
 * company, area and department, class, price and car type. The fields are package-private, so
 * classes in the same package can read and write them directly as well as through the accessors.
 * The getters and setters store and return values unchanged.
 */
package com.obnezo.client.train.Model;

public class OnlineStudentBean {
	/**
	 * ApplyTime and SysIntime share the same description but are separate fields, so setting one
	 * leaves the other null.
	 */
	String ApplyTime;// 申请时间
	/**
	 * The state is kept as a string code, so checks compare text such as "1". A new instance holds
	 * null here, not "0".
	 */
	String ApplyType;// 0无状态，1申请，2审核
	String Id;// 学员id
	String StuName;// 学员姓名
	/**
	 * Mobile, TelePhone and LoginPhone are three independent strings, with no format check and no
	 * link kept between them.
	 */
	String Mobile;// 手机号
	String CompanyName;// 分公司名称
	String SysIntime;// 申请时间
	String Sex;// 性别
	String DocType;// 证件类型
	/**
	 * The ID number is stored as given, with no check against DocType.
	 */
	String IdNumber;// 身份证号
	String TelePhone;// 固定电话
	String strClass;// 班级id
	String CompanyId;// 公司学校
	String AreaOragnName;// 地区
	String AreaOrganId;//	申请地区id
	String DeptOragnName;// 营业部
	String Remark;
	/**
	 * Price is text, so any arithmetic on it means parsing in the caller, and a null value passes
	 * through.
	 */
	String Price;// 价格
	String CarType;// 车型
	String LoginPhone;// 登录手机号
	
	public String getApplyTime() {
		return ApplyTime;
	}
	public void setApplyTime(String applyTime) {
		ApplyTime = applyTime;
	}
	public String getApplyType() {
		return ApplyType;
	}
	public void setApplyType(String applyType) {
		ApplyType = applyType;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getStuName() {
		return StuName;
	}
	public void setStuName(String stuName) {
		StuName = stuName;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getSysIntime() {
		return SysIntime;
	}
	public void setSysIntime(String sysIntime) {
		SysIntime = sysIntime;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public String getDocType() {
		return DocType;
	}
	public void setDocType(String docType) {
		DocType = docType;
	}
	public String getIdNumber() {
		return IdNumber;
	}
	public void setIdNumber(String idNumber) {
		IdNumber = idNumber;
	}
	public String getTelePhone() {
		return TelePhone;
	}
	public void setTelePhone(String telePhone) {
		TelePhone = telePhone;
	}
	public String getStrClass() {
		return strClass;
	}
	public void setStrClass(String strClass) {
		this.strClass = strClass;
	}
	public String getCompanyId() {
		return CompanyId;
	}
	public void setCompanyId(String companyId) {
		CompanyId = companyId;
	}
	public String getAreaOragnName() {
		return AreaOragnName;
	}
	public void setAreaOragnName(String areaOragnName) {
		AreaOragnName = areaOragnName;
	}
	public String getAreaOrganId() {
		return AreaOrganId;
	}
	public void setAreaOrganId(String areaOrganId) {
		AreaOrganId = areaOrganId;
	}
	public String getDeptOragnName() {
		return DeptOragnName;
	}
	public void setDeptOragnName(String deptOragnName) {
		DeptOragnName = deptOragnName;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getCarType() {
		return CarType;
	}
	public void setCarType(String carType) {
		CarType = carType;
	}
	public String getLoginPhone() {
		return LoginPhone;
	}
	public void setLoginPhone(String loginPhone) {
		LoginPhone = loginPhone;
	}
	
	
	
	
}
