/*
 * Receives one parsed department row through setters. Each field is private and has a setter but
 * no getter, so the values cannot be read back through this class.
 */
package com.obnezo.client.train.Model;

/**
 * One department row of GetDeptByAreaId as BasicInfoService parses it.
 */
public class DeptOrganDetailBean {
	private int id;
	private String name;
	private double lat;
	private double lng;
	private String address;
	private String telephone;
	private String companyID;
	/**
	 * type and subject are numeric codes, and typeName and subjectName hold their text. The bean
	 * does not check that each pair agrees.
	 */
	private int type;
	private int subject;
	private String companyName;
	private String typeName;
	private String subjectName;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
}
