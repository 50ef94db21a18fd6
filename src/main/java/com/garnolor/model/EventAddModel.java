/*
 * Request body for creating or editing an event, filled before it is sent. Location, category,
 * picture and areas are public fields that callers assign directly, while the rest sit behind
 * setters. Several of these fields have a setter but no getter in this class. activityid defaults
 * to 0.
 */
package com.garnolor.model;

/** activity/sendactivity: a new event, or the changes to the organiser's own one (activityid not 0) */
public class EventAddModel {
	/**
	 * Left at 0 for a new event; set to the existing event's id to send changes instead.
	 */
	private int activityid;
	/** 1 即时活动, 2 普通活动 */
	public int activitycategory;
	/** the picture's id from activity/uploadactivityphoto */
	public String activitypicture;
	/**
	 * Floats, unlike AddrInfoModel's integer E6 form; a float keeps about seven significant
	 * digits, so 116.397128 may come back as 116.39713.
	 */
	public float latitude;
	public float longitude;
	public String address;
	/**
	 * Province, city and district as int codes.
	 */
	public int userprovince;
	public int usercity;
	public int userdistrict;
	private String title;
	private int typeid;
	/**
	 * Both times are plain strings; nothing here parses them or checks that begintime comes before
	 * endtime.
	 */
	private String begintime;
	private String endtime;
	/**
	 * The people range and the consume range are stored as given; no setter compares a min with
	 * its max.
	 */
	private int minnum;
	private int maxnum;
	private int predictminconsume;
	private int predictmaxconsume;
	private int paytype;
	private int sex;
	private int minage;
	private int maxage;
	private String keyword;
	private String activitydescription;
	/**
	 * Only a setter exists for this flag here.
	 */
	private boolean convertstate;

	public int getActivityid() {
		return activityid;
	}

	public void setActivityid(int activityid) {
		this.activityid = activityid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public int getMinnum() {
		return minnum;
	}

	public void setMinnum(int minnum) {
		this.minnum = minnum;
	}

	public int getMaxnum() {
		return maxnum;
	}

	public void setMaxnum(int maxnum) {
		this.maxnum = maxnum;
	}

	public void setPredictminconsume(int predictminconsume) {
		this.predictminconsume = predictminconsume;
	}

	public int getPredictmaxconsume() {
		return predictmaxconsume;
	}

	public void setPredictmaxconsume(int predictmaxconsume) {
		this.predictmaxconsume = predictmaxconsume;
	}

	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setMinage(int minage) {
		this.minage = minage;
	}

	public void setMaxage(int maxage) {
		this.maxage = maxage;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getActivitydescription() {
		return activitydescription;
	}

	public void setActivitydescription(String activitydescription) {
		this.activitydescription = activitydescription;
	}

	public void setConvertstate(boolean convertstate) {
		this.convertstate = convertstate;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}
}
