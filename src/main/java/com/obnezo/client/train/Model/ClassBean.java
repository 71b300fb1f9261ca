/*
 * Holds one class offer in plain text and number fields that are filled through setters. It is
 * Serializable, and every field is a String or an int, so a whole bean can travel in an intent
 * extra.
 */
package com.obnezo.client.train.Model;

import java.io.Serializable;

/**
 * A class (班别) with its price and images, from CSH_ClassName_search; passed as the "ClassBean"
 * extra.
 */
public class ClassBean implements Serializable {
	/**
	 * Values are kept exactly as the server gives them. price and addTime are text, not numbers or
	 * dates, so any arithmetic or sorting needs parsing by the caller.
	 */
	private int id;
	private String classNameEn;
	/**
	 * The English and Chinese names are separate fields. Each stays null until its own setter
	 * runs, so one may be set while the other is missing.
	 */
	private String classNameCH;
	private String title;
	private String price;
	private String remark;
	private String image;
	private String contentImage;
	private String addTime;
	private String companyId;
	private String companyName;
	/**
	 * isDel is a number flag copied from the server row; this class gives its values no meaning.
	 */
	private int isDel;
	private String carType;
	private String classDesc;

	public void setID(int id) {
		this.id = id;
	}

	public String getClassNameEn() {
		return classNameEn;
	}

	public void setClassNameEn(String classNameEn) {
		this.classNameEn = classNameEn;
	}

	public String getClassNameCH() {
		return classNameCH;
	}

	public void setClassNameCH(String classNameCH) {
		this.classNameCH = classNameCH;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getContentImage() {
		return contentImage;
	}

	public void setContentImage(String contentImage) {
		this.contentImage = contentImage;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getClassDesc() {
		return classDesc;
	}

	public void setClassDesc(String classDesc) {
		this.classDesc = classDesc;
	}
}
