/*
 * Bean for an interest tag: id, name, and user, topic and activity counts, with plain accessors
 * and a toString that lists all five fields. The two-argument constructor sets only the id and
 * name. The fields are protected, so subclasses can reach them directly.
 */
package com.garnolor.model;

public class InterestTagModel {

	protected int tagid;

	
	protected String tagname;

	
	protected int usercount;

	
	protected int topiccount;

	protected int activitycount;

	public InterestTagModel() {

	}

	/**
	 * Example: new InterestTagModel(3, "x") leaves usercount, topiccount and activitycount at 0.
	 */
	public InterestTagModel(int id, String name) {
		this.tagid = id;
		this.tagname = name;
	}

	public int getTagid() {
		return tagid;
	}

	public void setTagid(int tagid) {
		this.tagid = tagid;
	}

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public int getUsercount() {
		return usercount;
	}

	public void setUsercount(int usercount) {
		this.usercount = usercount;
	}

	public int getTopiccount() {
		return topiccount;
	}

	public void setTopiccount(int topiccount) {
		this.topiccount = topiccount;
	}

	public int getActivitycount() {
		return activitycount;
	}

	public void setActivitycount(int activitycount) {
		this.activitycount = activitycount;
	}

	@Override
	public String toString() {
		return "InterestTagModel [tagid=" + tagid + ", tagname=" + tagname
				+ ", usercount=" + usercount + ", topiccount=" + topiccount
				+ ", activitycount=" + activitycount + "]";
	}

}
