/*
 * Paged query for the event list. The caller sets position, the user's sex and age, page size and
 * index, and list type. No field has a default, so pageindex and pagesize stay 0 until set, unlike
 * EventListTModel's 1 and 15.
 */
package com.garnolor.model;

/**
 * 活动列表请求参数（activity/getactivitynewindex）
 */
public class EventChangeListTModel {

	private float longitude;
	private float latitude;
	private int usersex;
	private int userage;
	private int pagesize;
	private int pageindex;
	/** 0 全部, 1 我的, 2 邀请我的 */
	private int type;

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setUsersex(int usersex) {
		this.usersex = usersex;
	}

	public void setUserage(int userage) {
		this.userage = userage;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getPageindex() {
		return pageindex;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	public void setType(int type) {
		this.type = type;
	}
}
