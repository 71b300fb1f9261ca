/* Stand-in for Baidu location's BDLocation: one fix as LocationClient reports it. Without a fix the
 * coordinates and radius are 0 and city and address are null. */
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String city;
	private final String addrStr;

	BDLocation(double latitude, double longitude, float radius, String city, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.city = city;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	/** City name, e.g. "深圳市"; null when unknown. */
	public String getCity() {
		return city;
	}

	/** Full address; null when unknown. */
	public String getAddrStr() {
		return addrStr;
	}
}
