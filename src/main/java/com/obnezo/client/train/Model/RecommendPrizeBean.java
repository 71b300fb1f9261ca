/*
 * Filled through setters only, with no getters, so its values can be read back only through the
 * fields themselves. The class comment names those fields as the json keys.
 */
package com.obnezo.client.train.Model;

/**
 * A recommended friend; its field names are the keys of the AddRecommendPrize json.
 */
public class RecommendPrizeBean {
	private String friendName;
	private String friendPhone;
	private String friendSex;
	/**
	 * The company, area organ and student are each held as an int id beside a name text, where one
	 * exists.
	 */
	private int companyID;
	private String companyName;
	private int areaOrganID;
	private String areaOrganName;
	private int studentID;

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public void setFriendPhone(String friendPhone) {
		this.friendPhone = friendPhone;
	}

	public void setFriendSex(String friendSex) {
		this.friendSex = friendSex;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setAreaOrganID(int areaOrganID) {
		this.areaOrganID = areaOrganID;
	}

	public void setAreaOrganName(String areaOrganName) {
		this.areaOrganName = areaOrganName;
	}

	public void setStudentID(int studentID) {
		this.studentID = studentID;
	}
}
