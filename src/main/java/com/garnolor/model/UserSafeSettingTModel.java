/*
 * Holds the same two privacy switches as 1/0 ints, plus a float longitude and latitude. Each
 * switch has an int setter that stores any value as given and a boolean overload that stores only
 * 1 or 0. The defaults are seeme 1 and seejoinacticity 0.
 */
package com.garnolor.model;

public class UserSafeSettingTModel {

	private int seeme = 1;
	private int seejoinacticity = 0;

	private float longitude;
	private float latitude;

	public UserSafeSettingTModel() {
	}

	public int getSeeme() {
		return seeme;
	}

	public void setSeeme(int seeme) {
		this.seeme = seeme;
	}

	/**
	 * Checked stores 1 and unchecked stores 0, the same encoding getSeeme returns.
	 */
	public void setSeeme(boolean isChecked) {
		if (isChecked) {
			this.seeme = 1;
		} else {
			this.seeme = 0;
		}

	}

	/** 活动状态参数:是否显示是否参加了活动 */
	public int getSeejoinacticity() {
		return seejoinacticity;
	}

	public void setSeejoinacticity(int seejoinacticity) {
		this.seejoinacticity = seejoinacticity;
	}

	public void setSeejoinacticity(boolean isChecked) {
		if (isChecked) {
			this.seejoinacticity = 1;
		} else {
			this.seejoinacticity = 0;
		}
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

}
