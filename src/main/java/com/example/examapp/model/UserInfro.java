/*
 * Plain data holder for four user strings, company id, stu id, user id and mobile, each with a
 * getter and setter and no checks.
 */
package com.example.examapp.model;

public class UserInfro {

	private String Companyid;
	private String Stuid;
	private String UsereId;
	private String Mobile;

	public String getCompanyid() {
		return Companyid;
	}

	public void setCompanyid(String companyid) {
		Companyid = companyid;
	}

	public String getStuid() {
		return Stuid;
	}

	public void setStuid(String stuid) {
		Stuid = stuid;
	}

	/**
	 * The accessors keep the UsereId spelling as getUsereId and setUsereId.
	 */
	public String getUsereId() {
		return UsereId;
	}

	public void setUsereId(String usereId) {
		UsereId = usereId;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

}
