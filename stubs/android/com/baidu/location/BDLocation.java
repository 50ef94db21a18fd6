// Stand-in for Baidu's location result, because the Baidu location SDK is not served by any
// registry: a latitude and longitude in degrees.
package com.baidu.location;

/**
 * Only a position here; Baidu's BDLocation also gives a location type and an address.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;

	public BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
