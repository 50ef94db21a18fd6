// Stand-in for Baidu's location listener, because the Baidu location SDK is not served by any
// registry.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
