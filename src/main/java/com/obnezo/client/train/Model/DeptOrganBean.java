/*
 * A serializable outlet record with its name, description, address, contact, point code, map
 * position and a distance value, filled through setters.
 */
package com.obnezo.client.train.Model;

import java.io.Serializable;

/**
 * A service outlet or training ground with its position and distance.
 */
public class DeptOrganBean implements Serializable {
	private int id;
	private String organName;
	private String organDesc;
	private String address;
	private String linkMan;
	private String phone;
	/**
	 * pointCode is kept as text.
	 */
	private String pointCode;
	/**
	 * lng and lat default to 0.0 when unset, which is itself a valid coordinate, so callers cannot
	 * tell a missing position from that point.
	 */
	private double lng;
	private double lat;
	/**
	 * distance is only stored; this class does not derive it from lng and lat.
	 */
	private double distance;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrganName() {
		return organName;
	}

	public void setOrganName(String organName) {
		this.organName = organName;
	}

	public void setOrganDesc(String organDesc) {
		this.organDesc = organDesc;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPointCode(String pointCode) {
		this.pointCode = pointCode;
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

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
}
