/*
 * A serializable hour package with its id, name, description, price, two hour counts and a pay
 * type, each with a getter and a setter.
 */
package com.obnezo.client.train.Model;

import java.io.Serializable;

/**
 * An hour package (套餐) offered after the course exam; passed as the "Goods" extra.
 */
public class ExamGoodsBean implements Serializable {
	private int id;
	private String name;
	private String content;
	/**
	 * price is a double; format it before showing it, since values like 0.1 are not exact.
	 */
	private double price;
	/**
	 * inHours and reInHours are separate whole-hour counts, and nothing here relates one to the
	 * other.
	 */
	private int inHours;
	private int reInHours;
	/**
	 * payType is a numeric code that this class does not interpret.
	 */
	private int payType;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getInHours() {
		return inHours;
	}

	public void setInHours(int inHours) {
		this.inHours = inHours;
	}

	public int getReInHours() {
		return reInHours;
	}

	public void setReInHours(int reInHours) {
		this.reInHours = reInHours;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}
}
