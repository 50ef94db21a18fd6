/*
 * Paged city query that defaults to page 1 of 15 rows. To fetch the next page a caller sets
 * pageindex to 2; pagesize has no setter and stays 15.
 */
package com.garnolor.model;

/**
 * 城市活动列表请求参数（activity/getactivitylist）
 */
public class EventListTModel {

	private int usercity;
	private int userprovince;
	private int pageindex = 1;
	private int pagesize = 15;

	public int getUsercity() {
		return usercity;
	}

	public void setUsercity(int usercity) {
		this.usercity = usercity;
	}

	public int getUserprovince() {
		return userprovince;
	}

	public void setUserprovince(int userprovince) {
		this.userprovince = userprovince;
	}

	public int getPageindex() {
		return pageindex;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	public int getPagesize() {
		return pagesize;
	}
}
