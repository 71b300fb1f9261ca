/* Stand-in for Baidu location's BDLocationListener: receives the fix LocationClient reports. */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
