package com.obnezo.client.train.Model;

/**
 * The arrival or delay notice of an order; its field names are the keys of the AddOrderRemind json.
 */
public class OrderSignBean {
	private String ID;
	private int Type;
	private String OrderCode;
	private String SendPhone;
	private String SendTime;
	private String SignTime;
	private int DelayTime;

	public void setId(String id) {
		ID = id;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}

	public void setSendPhone(String sendPhone) {
		SendPhone = sendPhone;
	}

	public void setSendTime(String sendTime) {
		SendTime = sendTime;
	}

	public void setSignTime(String signTime) {
		SignTime = signTime;
	}

	public int getDelayTime() {
		return DelayTime;
	}

	public void setDelayTime(int delayTime) {
		DelayTime = delayTime;
	}
}
