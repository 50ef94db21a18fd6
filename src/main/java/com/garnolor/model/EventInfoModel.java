/*
 * Read-only event detail parsed from a reply. activityid, the predicted consume range and the
 * picture have no getters here.
 */
package com.garnolor.model;

/** An event as its detail shows it (EventDetialRModel.ActivityItem) */
public class EventInfoModel {
	private int activityid;
	/** the organiser */
	private int userid;
	private String username;
	private String title;
	private int typeid;
	private int activitycategory;
	/** 1 未达成, 2 已达成, 3 招募中 */
	private int activitystate;
	private String begintime;
	private String endtime;
	private String address;
	/**
	 * People limits and the current count. The remaining places are maxnum minus joinnum, e.g. 10
	 * - 7 = 3; joinnum is not capped against maxnum here.
	 */
	private int minnum;
	private int maxnum;
	private int joinnum;
	private int predictminconsume;
	private int predictmaxconsume;
	private String activitydescription;
	private String activitypicture;

	public int getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getTitle() {
		return title;
	}

	public int getTypeid() {
		return typeid;
	}

	public int getActivitycategory() {
		return activitycategory;
	}

	public int getActivitystate() {
		return activitystate;
	}

	public String getBegintime() {
		return begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getAddress() {
		return address;
	}

	public int getMinnum() {
		return minnum;
	}

	public int getMaxnum() {
		return maxnum;
	}

	public int getJoinnum() {
		return joinnum;
	}

	public String getActivitydescription() {
		return activitydescription;
	}
}
