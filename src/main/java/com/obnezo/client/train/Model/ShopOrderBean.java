/*
 * Holds a shop order for coach hours as six plain values, each with a getter and setter, and is
 * Serializable so the whole order can go into an Intent extra. pay and dateStr are text and
 * timeTotal is a double, and the bean does no parsing or formatting of amounts or dates.
 */
package com.obnezo.client.train.Model;

import java.io.Serializable;

/**
 * A shop order for coach hours; passed as the "ShopOrder" extra.
 */
public class ShopOrderBean implements Serializable {
	private String orderCode;
	private String carType;
	private int level;
	private String dateStr;
	private String pay;
	private double timeTotal;

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public double getTimeTotal() {
		return timeTotal;
	}

	public void setTimeTotal(double timeTotal) {
		this.timeTotal = timeTotal;
	}
}
