/*
 * Serializable event row shared by several lists, so items can go into an Intent or Bundle. Every
 * field has a getter and none has a setter, so an item keeps what the reply gave.
 */
package com.garnolor.model;

import java.io.Serializable;

/**
 * 活动列表（城市活动、我组织的活动、地图上的活动）中的一个活动
 */
public class EventListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int activityid;
	private int typeid;
	private String title;
	private String begintime;
	private String address;
	/** 1 即时活动, else 普通活动 */
	private int activitycategory;
	/**
	 * Hide, progress and state codes are kept as raw ints; this class does not decode them.
	 */
	private int activityhidestatus;
	private int activityprogressstate;
	private int activitystate;
	private int joinnum;
	private int photonum;
	/** picture id, see WebApi.getImageUrl */
	private String activitypicture;
	private float activityevaluationvalue;
	/**
	 * Coordinates are doubles here, while the request models send floats.
	 */
	private double longitude;
	private double latitude;

	public int getActivityid() {
		return activityid;
	}

	public int getTypeid() {
		return typeid;
	}

	public String getTitle() {
		return title;
	}

	public String getBegintime() {
		return begintime;
	}

	public String getAddress() {
		return address;
	}

	public int getActivitycategory() {
		return activitycategory;
	}

	public int getActivityhidestatus() {
		return activityhidestatus;
	}

	public int getActivityprogressstate() {
		return activityprogressstate;
	}

	public int getActivitystate() {
		return activitystate;
	}

	public int getJoinnum() {
		return joinnum;
	}

	public int getPhotonum() {
		return photonum;
	}

	public String getActivitypicture() {
		return activitypicture;
	}

	public float getActivityevaluationvalue() {
		return activityevaluationvalue;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
