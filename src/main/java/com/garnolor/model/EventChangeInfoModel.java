/*
 * Serializable event row from the list reply, so a whole item can be passed between screens.
 * Almost every field is read-only after parsing. Only interest and dicinterestcount have setters,
 * so they are the only values that can be changed locally on an item.
 */
package com.garnolor.model;

import java.io.Serializable;

/**
 * 活动列表中的一个活动（activity/getactivitynewindex 的 ltActivitys）
 */
public class EventChangeInfoModel implements Serializable {

	/**
	 * An explicit id keeps Java serialization from computing one from the class shape, so adding a
	 * field does not by itself break reading older copies.
	 */
	private static final long serialVersionUID = 1L;

	private int activityid;
	private int userid;
	/** 1 未达成, 2 已达成, 3 招募中 */
	private int activitystate;
	private int joinnum;
	private int maxnum;
	private int typeid;
	private String activitydescription;
	private String address;
	private String begintime;
	/** 距离（公里） */
	private float distance;
	/**
	 * Coordinates arrive as doubles, while EventChangeListTModel sends floats.
	 */
	private double longitude;
	private double latitude;
	private int predictmaxconsume;
	private int predictminconsume;
	/** 1: the current user is interested */
	private int interest;
	private int dicinterestcount;

	public int getActivityid() {
		return activityid;
	}

	public int getUserid() {
		return userid;
	}

	public int getActivitystate() {
		return activitystate;
	}

	public int getJoinnum() {
		return joinnum;
	}

	public int getMaxnum() {
		return maxnum;
	}

	public int getTypeid() {
		return typeid;
	}

	public String getActivitydescription() {
		return activitydescription;
	}

	public String getAddress() {
		return address;
	}

	public String getBegintime() {
		return begintime;
	}

	public float getDistance() {
		return distance;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public int getPredictmaxconsume() {
		return predictmaxconsume;
	}

	public int getPredictminconsume() {
		return predictminconsume;
	}

	public int getInterest() {
		return interest;
	}

	public void setInterest(int interest) {
		this.interest = interest;
	}

	public int getDicinterestcount() {
		return dicinterestcount;
	}

	public void setDicinterestcount(int dicinterestcount) {
		this.dicinterestcount = dicinterestcount;
	}
}
