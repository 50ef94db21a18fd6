/*
 * Public-field request: the constructor fixes type and the caller fills the rest, with times in
 * minutes, so an hour and a half is 90.
 */
package com.garnolor.model;

/**
 * 时空设置（发送）：类型、起止时间（分钟）与所在地区，同 UserSpacetimeRModel.UserAddressItem
 */
public class UserSpacetimeTModel {

	public int type;
	// 开始时间 (分单位)
	public int beginminute;
	// 结束时间 (分单位)
	public int endminute;
	public int userprovince;
	public int usercity;
	public int userdistrict;

	public UserSpacetimeTModel(int type) {
		this.type = type;
	}
}
