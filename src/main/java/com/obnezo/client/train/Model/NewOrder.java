/*
 * Holds one booked schedule entirely as text fields, including its ids, the date, and the start
 * and end times.
 */
package com.obnezo.client.train.Model;

/**
 * A booked coach schedule (排班) of the student; orderState is numeric text, below 0 when finished,
 * and jid "0" means not rated.
 */
public class NewOrder {
	private String orderCode;
	/**
	 * planId and inHours are numbers stored as strings; compare them with equals or parse them,
	 * because == on strings compares references.
	 */
	private String planId;
	private String planDate;
	private String startTime;
	private String endTime;
	private String subject;
	private String inHours;
	/**
	 * orderState is text, so checking whether it is below 0 needs parsing first; for example "-1"
	 * parses to -1, which is below 0.
	 */
	private String orderState;
	/**
	 * jid stays null until it is set, and null is not the same as the text "0".
	 */
	private String jid;

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getPlanDate() {
		return planDate;
	}

	public void setPlanDate(String planDate) {
		this.planDate = planDate;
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

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getInHours() {
		return inHours;
	}

	public void setInHours(String inHours) {
		this.inHours = inHours;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}
}
