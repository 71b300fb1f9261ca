/*
 * A simulator practice record with an id, names, a date and a times text, each with a getter and a
 * setter.
 */
package com.obnezo.client.train.Model;

/**
 * A simulator practice record.
 */
public class MoniJiBean {
	private int id;
	private String name;
	private String date;
	/**
	 * times is kept as text, not as a number.
	 */
	private String times;
	/**
	 * The accessors are spelled getMNQname and setMNQname, so callers must use that case.
	 */
	private String mnqName;
	private String stuName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getMNQname() {
		return mnqName;
	}

	public void setMNQname(String mnqName) {
		this.mnqName = mnqName;
	}

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}
}
