/*
 * Serializable activity type holding a numeric id, a name and an int show value, set together by
 * the three-argument constructor or one at a time by the setters.
 */
package com.garnolor.model.sys;

import java.io.Serializable;

/**
 * ActivityType entity.
 */

public class ActivityType implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	protected int activitytypeid;
	protected int show;

	protected String activitytypename;

	// Constructors

	/** default constructor */
	public ActivityType() {
	}

	/**
	 * Arguments map to id, name and show in that order, so the show value comes last even though
	 * its field is declared before the name.
	 */
	public ActivityType(int id, String name, int isshow) {
		this.activitytypeid = id;
		this.activitytypename = name;
		this.show = isshow;
	}

	public int getActivitytypeid() {
		return activitytypeid;
	}

	public void setActivitytypeid(int activitytypeid) {
		this.activitytypeid = activitytypeid;
	}

	public int getShow() {
		return show;
	}

	public void setShow(int show) {
		this.show = show;
	}

	public String getActivitytypename() {
		return activitytypename;
	}

	public void setActivitytypename(String activitytypename) {
		this.activitytypename = activitytypename;
	}

}
