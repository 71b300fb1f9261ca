/*
 * An order record filled through setters, with a getter for every field.
 */
package com.obnezo.client.train.Model;

/**
 * A paid-enrolment order: its code, class package, school, price and pay state (1 paid).
 */
public class PayOrderBean {
	private String OrderCode;
	private String ClassName;
	private String CompanyId;
	/**
	 * Price and CompanyId are text; parse them before any arithmetic or numeric comparison.
	 */
	private String Price;
	/**
	 * PayState is 0 on a new bean, so a state that was never set does not read as paid.
	 */
	private int PayState;
	private String AddTime;

	public String getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getCompanyId() {
		return CompanyId;
	}

	public void setCompanyId(String companyId) {
		CompanyId = companyId;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public int getPayState() {
		return PayState;
	}

	public void setPayState(int payState) {
		PayState = payState;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
}
