// Stand-in for Baidu's location options, because the Baidu location SDK is not served by any
// registry. The stand-in device reports one position in one coordinate form, so the options are
// only kept.
package com.baidu.location;

public class LocationClientOption {
	private boolean openGps;
	private String coorType;
	private boolean poiExtraInfo;
	private int scanSpan;
	private String addrType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
