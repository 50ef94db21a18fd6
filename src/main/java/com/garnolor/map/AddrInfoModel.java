/*
 * Serializable so a picked place can travel as an Intent extra. It has getters only, and nothing
 * in this class sets its fields.
 */
package com.garnolor.map;

import java.io.Serializable;

/** A place picked on the map (extra "addr"): coordinates in millionths of a degree, the address and its areas. */
public class AddrInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Degrees times one million as an int, e.g. 39.9 degrees is 39900000; divide by 1e6 to get
	 * degrees back.
	 */
	private int latitudeE6;
	private int longitudeE6;
	private String strAddr;
	private String desc;
	private String province;
	private String city;
	private String district;

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

	public String getStrAddr() {
		return strAddr;
	}

	public String getDesc() {
		return desc;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
