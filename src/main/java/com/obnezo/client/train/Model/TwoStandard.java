/*
 * Holds one item of several different lists in a single shape. Every value is a String except the
 * select flag, and only some fields have getters. A screen marks an item as chosen through
 * setSelect and reads it back with isSelect; the flag starts false.
 */
package com.obnezo.client.train.Model;

/**
 * An item of the two-standard, leader-evaluation or student-state lists; all values are text,
 * select marks a chosen item.
 */
public class TwoStandard {
	private String pjId;
	private String fid;
	private String name;
	private String type;
	private String code;
	private String masterdegree;
	private String state;
	/**
	 * fName is reached through getfName and setfName, with a lowercase f after get and set.
	 */
	private String fName;
	private String floot;
	private String checkState;
	private String isHave;
	private String stuStateValue;
	private String stuCoachEmpName;
	/**
	 * select is the only value that is not text; as a primitive boolean it is never null, while
	 * each String field stays null until it is set.
	 */
	private boolean select;

	public void setPjId(String pjId) {
		this.pjId = pjId;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMasterdegree() {
		return masterdegree;
	}

	public void setMasterdegree(String masterdegree) {
		this.masterdegree = masterdegree;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getfName() {
		return fName;
	}

	public void setfName(String fName) {
		this.fName = fName;
	}

	public void setFloot(String floot) {
		this.floot = floot;
	}

	public void setCheckState(String checkState) {
		this.checkState = checkState;
	}

	public String getIsHave() {
		return isHave;
	}

	public void setIsHave(String isHave) {
		this.isHave = isHave;
	}

	public String getStuStateValue() {
		return stuStateValue;
	}

	public void setStuStateValue(String stuStateValue) {
		this.stuStateValue = stuStateValue;
	}

	public void setStuCoachEmpName(String stuCoachEmpName) {
		this.stuCoachEmpName = stuCoachEmpName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
