/*
 * Holds one promotion as plain fields, each with a getter and setter, and no logic of its own.
 * Every field is an int or a String, so default serialization copies the whole object into the
 * extra. startTime, endTime and addTime are kept as text rather than parsed dates, so any ordering
 * or comparison of them is left to whoever reads them.
 */
package com.obnezo.client.train.Model;

import java.io.Serializable;

/**
 * A promotion of the driving school; passed as the "PromotionBean" extra.
 */
public class PromotionBean implements Serializable {
	private int id;
	private String title;
	private String theme;
	/**
	 * The start and end are stored exactly as set; the bean does not check that startTime comes
	 * before endTime.
	 */
	private String startTime;
	private String endTime;
	private String range;
	private String objectStr;
	private String className;
	private String content;
	private String imagePath;
	private String imageXQ;
	private int clickCount;
	private String addTime;
	/**
	 * companyId is text here, while other beans of this package hold a company id as an int, for
	 * example RecommendPrizeBean.companyID.
	 */
	private String companyId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getObjectStr() {
		return objectStr;
	}

	public void setObjectStr(String objectStr) {
		this.objectStr = objectStr;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImageXQ() {
		return imageXQ;
	}

	public void setImageXQ(String imageXQ) {
		this.imageXQ = imageXQ;
	}

	public int getClickCount() {
		return clickCount;
	}

	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
}
