/*
 * A driving-school record filled through setters; only the id and the company name can be read
 * back.
 */
package com.obnezo.client.train.Model;

/**
 * A driving school (company) of a city.
 */
public class DrivingSchoolBean {
	private int id;
	private String companyName;
	private String province;
	private String city;
	/**
	 * isDel is kept as a number flag with no meaning given to it here.
	 */
	private int isDel;

	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}
}
