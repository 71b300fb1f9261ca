package com.obnezo.client.train.Model;

/**
 * A product of the old main page; proImage is a drawable id as text.
 */
public class ProductBean {
	private int id;
	private String proName;
	private String proImage;
	private int broNum;
	private int buyNum;

	public int getId() {
		return id;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getProImage() {
		return proImage;
	}

	public void setProImage(String proImage) {
		this.proImage = proImage;
	}

	public int getBroNum() {
		return broNum;
	}

	public void setBroNum(int broNum) {
		this.broNum = broNum;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}
}
