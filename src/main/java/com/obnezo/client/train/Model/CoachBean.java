/*
 * A mutable coach record with identity, car, teaching subject, price, slot, map position and
 * counts, filled field by field through setters. Every field is a primitive or a String, so
 * Serializable carries the whole coach between screens as one extra.
 */
package com.obnezo.client.train.Model;

import java.io.Serializable;

/**
 * A coach with car, schedule slot and position, as the booking screens list it; passed as the
 * "Coach" extra.
 */
public class CoachBean implements Serializable {
	private int id;
	private String name;
	private String carType;
	private String subject;
	/**
	 * Price is a double, so amounts such as 150.1 are kept as binary fractions; format the value
	 * before showing it.
	 */
	private double price;
	private String orderTime;
	private String area;
	private String orderDate;
	/**
	 * The accessors keep the reseveType spelling. It is a numeric code whose values are not
	 * interpreted here.
	 */
	private int reseveType;
	/**
	 * planId, orderDate and orderTime together describe the slot the coach is listed for.
	 */
	private int planId;
	/**
	 * Longitude and latitude default to 0.0 when unset, and 0.0 is also a real coordinate, so a
	 * missing position cannot be told apart from that point.
	 */
	private double lng;
	private double lat;
	private String carNum;
	private int level;
	private String brandName;
	private int orderCount;
	/**
	 * distance is only stored as given; nothing here computes it from lng and lat.
	 */
	private double distance;
	private int schoolAge;
	private String phone;
	private String address;
	private int curNum;
	private int stockNum;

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

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public int getReseveType() {
		return reseveType;
	}

	public void setReseveType(int reseveType) {
		this.reseveType = reseveType;
	}

	public int getPlanId() {
		return planId;
	}

	public void setPlanId(int planId) {
		this.planId = planId;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setSchoolAge(int schoolAge) {
		this.schoolAge = schoolAge;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCurNum(int curNum) {
		this.curNum = curNum;
	}

	public void setStockNum(int stockNum) {
		this.stockNum = stockNum;
	}
}
