/*
 * Holds one transfer trip and its driver's contact details as plain fields, each with a getter and
 * setter, and is Serializable so it can ride in an Intent extra. Every field is an int or a
 * String. The bean stores isSign and isComment as given and does not check that they fall within
 * the documented codes.
 */
package com.obnezo.client.train.Model;

import java.io.Serializable;

/**
 * A transfer (接送) trip with its driver; isSign and isComment are state codes 1 to 3 (0 when none).
 * Passed as the "bean" extra.
 */
public class TransferServiceBean implements Serializable {
	private int id;
	private String coachName;
	private String coachPhone;
	private String dateTime;
	private String address;
	private String carNum;
	/**
	 * isSign and isComment start at 0, the "none" value of the class comment, until a setter is
	 * called.
	 */
	private int isSign;
	private int isComment;
	/**
	 * coachId identifies the driver as a number, separate from the name and phone texts.
	 */
	private int coachId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCoachName() {
		return coachName;
	}

	public void setCoachName(String coachName) {
		this.coachName = coachName;
	}

	public String getCoachPhone() {
		return coachPhone;
	}

	public void setCoachPhone(String coachPhone) {
		this.coachPhone = coachPhone;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public int getIsSign() {
		return isSign;
	}

	public void setIsSign(int isSign) {
		this.isSign = isSign;
	}

	public int getIsComment() {
		return isComment;
	}

	public void setIsComment(int isComment) {
		this.isComment = isComment;
	}

	public int getCoachId() {
		return coachId;
	}

	public void setCoachId(int coachId) {
		this.coachId = coachId;
	}
}
