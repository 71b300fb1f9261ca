/*
 * Holds the logged-in student as 25 fields, each with a getter and setter, and no logic, so
 * whatever fills the bean decides every value. Ids come in two forms: stuId, dataFlag, uid and
 * isCanSchedu are ints, while deptOrganID, stuCoachEmpID, areaOrganID and the other codes are
 * Strings. Comparing an id from here with one from another bean may therefore need a conversion.
 */
package com.obnezo.client.train.Model;

/**
 * The logged-in student as the login reply and the CurrentUser table hold it.
 */
public class UserLoginBean {
	private int stuId;
	private String stuName;
	/**
	 * idNumber is read and written through getIDNumber and setIDNumber, which are spelled
	 * differently from the field.
	 */
	private String idNumber;
	/**
	 * MyOrderActivity.getData sends mobile as the login name and falls back to getIDNumber only
	 * when mobile is null or the empty string, so a mobile made of blank spaces is still used.
	 */
	private String mobile;
	/**
	 * loginPass is kept as whatever text the setter receives; the bean does no hashing or masking
	 * of it.
	 */
	private String loginPass;
	private String carType;
	private String className;
	private String stuState;
	private String entryDate;
	private String deptOrganID;
	private String deptPointCode;
	private String deptName;
	private String company;
	private String stuCoachEmpID;
	private String stuCoachEmpName;
	private String stuCoachEmpPhone;
	private String coachClientID;
	private String coachMobile;
	/**
	 * dataFlag and isCanSchedu are int flags that default to 0 until set; the bean gives them no
	 * meaning.
	 */
	private int dataFlag;
	/**
	 * uid is a second int id beside stuId, reached through getUID and setUID.
	 */
	private int uid;
	private String companyName;
	private String province;
	private String city;
	/**
	 * areaOrganID is a String here, while RecommendPrizeBean holds the area organ id as an int, so
	 * moving the value between them needs a parse.
	 */
	private String areaOrganID;
	private int isCanSchedu;

	public int getStuId() {
		return stuId;
	}

	public void setStuId(int stuId) {
		this.stuId = stuId;
	}

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	public String getIDNumber() {
		return idNumber;
	}

	public void setIDNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getLoginPass() {
		return loginPass;
	}

	public void setLoginPass(String loginPass) {
		this.loginPass = loginPass;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getStuState() {
		return stuState;
	}

	public void setStuState(String stuState) {
		this.stuState = stuState;
	}

	public String getEntryDate() {
		return entryDate;
	}

	public void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
	}

	public String getDeptOrganID() {
		return deptOrganID;
	}

	public void setDeptOrganID(String deptOrganID) {
		this.deptOrganID = deptOrganID;
	}

	public String getDeptPointCode() {
		return deptPointCode;
	}

	public void setDeptPointCode(String deptPointCode) {
		this.deptPointCode = deptPointCode;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getStuCoachEmpID() {
		return stuCoachEmpID;
	}

	public void setStuCoachEmpID(String stuCoachEmpID) {
		this.stuCoachEmpID = stuCoachEmpID;
	}

	public String getStuCoachEmpName() {
		return stuCoachEmpName;
	}

	public void setStuCoachEmpName(String stuCoachEmpName) {
		this.stuCoachEmpName = stuCoachEmpName;
	}

	public String getStuCoachEmpPhone() {
		return stuCoachEmpPhone;
	}

	public void setStuCoachEmpPhone(String stuCoachEmpPhone) {
		this.stuCoachEmpPhone = stuCoachEmpPhone;
	}

	public String getCoachClientID() {
		return coachClientID;
	}

	public void setCoachClientID(String coachClientID) {
		this.coachClientID = coachClientID;
	}

	public String getCoachMobile() {
		return coachMobile;
	}

	public void setCoachMobile(String coachMobile) {
		this.coachMobile = coachMobile;
	}

	public int getDataFlag() {
		return dataFlag;
	}

	public void setDataFlag(int dataFlag) {
		this.dataFlag = dataFlag;
	}

	public int getUID() {
		return uid;
	}

	public void setUID(int uid) {
		this.uid = uid;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAreaOrganID() {
		return areaOrganID;
	}

	public void setAreaOrganID(String areaOrganID) {
		this.areaOrganID = areaOrganID;
	}

	public int getIsCanSchedu() {
		return isCanSchedu;
	}

	public void setIsCanSchedu(int isCanSchedu) {
		this.isCanSchedu = isCanSchedu;
	}
}
