/* Stand-in for Baidu location's LocationClientOption. Only setOpenGps and setIsNeedAddress change
 * what LocationClient does; the other settings are accepted and have no effect here. */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	boolean openGps = true;
	boolean isNeedAddress = true;

	/** false leaves the GPS provider out. */
	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** false skips the address (city and address stay null). */
	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	/** Coordinates are reported as the device gives them, whatever the type. */
	public void setCoorType(String coorType) {
	}

	/** One fix is reported per start(), whatever the span. */
	public void setScanSpan(int scanSpan) {
	}

	public void setAddrType(String addrType) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIsNeedLocationDescribe(boolean isNeed) {
	}

	public void setIsNeedLocationPoiList(boolean isNeed) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void SetIgnoreCacheException(boolean ignore) {
	}

	public void setEnableSimulateGps(boolean enable) {
	}

	public void setLocationMode(LocationMode mode) {
	}
}
