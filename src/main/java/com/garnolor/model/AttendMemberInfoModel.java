/*
 * Plain bean for one participant, as held in EventDetialRModel's joiner list. It mixes user fields
 * (name, id, avatar version, birthday, sex) with per-activity fields (apply, join and hide states,
 * join count, attendance rate, initiator flag, activity state). Each accessor only reads or writes
 * its field, with no checks.
 */
package com.garnolor.model;

public class AttendMemberInfoModel {
	private String username;
	private int userid;
	private String useravatarversion;
	private String userbirthday;
	/**
	 * Stored as given; no scaling or range check is done here, so its scale is whatever the data
	 * supplies.
	 */
	private float attendancerate;
	private int activityid;
	/**
	 * The state codes are bare ints with no constants or validation in this class; unset ones read
	 * 0.
	 */
	private int applystate;
	private int joinstate;
	private int hidestatus;
	private int joincount;
	private boolean initiator;
	private int usersex;
	/**
	 * Present here but not in AttendMemberModel, which otherwise has the same fields plus isApply.
	 */
	private int activitystate;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getUseravatarversion() {
		return useravatarversion;
	}

	public void setUseravatarversion(String useravatarversion) {
		this.useravatarversion = useravatarversion;
	}

	public String getUserbirthday() {
		return userbirthday;
	}

	public void setUserbirthday(String userbirthday) {
		this.userbirthday = userbirthday;
	}

	public float getAttendancerate() {
		return attendancerate;
	}

	public void setAttendancerate(float attendancerate) {
		this.attendancerate = attendancerate;
	}

	public int getActivityid() {
		return activityid;
	}

	public void setActivityid(int activityid) {
		this.activityid = activityid;
	}

	public int getApplystate() {
		return applystate;
	}

	public void setApplystate(int applystate) {
		this.applystate = applystate;
	}

	public int getJoinstate() {
		return joinstate;
	}

	public void setJoinstate(int joinstate) {
		this.joinstate = joinstate;
	}

	public int getHidestatus() {
		return hidestatus;
	}

	public void setHidestatus(int hidestatus) {
		this.hidestatus = hidestatus;
	}

	public int getJoincount() {
		return joincount;
	}

	public void setJoincount(int joincount) {
		this.joincount = joincount;
	}

	public boolean isInitiator() {
		return initiator;
	}

	public void setInitiator(boolean initiator) {
		this.initiator = initiator;
	}

	public int getUsersex() {
		return usersex;
	}

	public void setUsersex(int usersex) {
		this.usersex = usersex;
	}

	public int getActivitystate() {
		return activitystate;
	}

	public void setActivitystate(int activitystate) {
		this.activitystate = activitystate;
	}

}
