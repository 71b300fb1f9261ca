package com.obnezo.client.train.Model;

/**
 * A training-area row of the old main page: address, telephone and current number.
 */
public class AreaCoachBean {
	private String address;
	private String telPhone;
	private int number;

	public String getAddress() {
		return address;
	}

	public String getTelPhone() {
		return telPhone;
	}

	public int getNumber() {
		return number;
	}
}
