/*
 * Plain bean for an activity participant, used in the member lists of EventChangeListRModel and
 * EventChangeInfoAddModel. It holds the same user and per-activity fields as
 * AttendMemberInfoModel, without the activity state and with a private isApply flag added.
 * Accessors only copy values, and toString gives a one-line dump.
 */
package com.garnolor.model;

public class AttendMemberModel {

	private String username;
	private int userid;
	private String useravatarversion;
	private String userbirthday;
	/**
	 * Float with no range check; toString prints it in Java's default float form, e.g. 0.0 when
	 * unset.
	 */
	private float attendancerate;

	private int activityid;
	private int applystate;
	private int joinstate;
	private int hidestatus;
	private int joincount;
	/**
	 * Boolean, so false until set; the int state fields default to 0.
	 */
	private boolean initiator;

	private int usersex;
	
	private boolean isApply;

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

	/**
	 * No-argument constructor that sets nothing; fields keep the Java defaults of 0, 0.0, false
	 * and null.
	 */
	public AttendMemberModel() {

	}

	@Override
	public String toString() {
		// Joins the fields in declaration order from username to usersex; a null string appears as
		// the text null, e.g. username=null.
		return "AttendMemberModel [username=" + username + ", userid=" + userid
				+ ", useravatarversion=" + useravatarversion
				+ ", userbirthday=" + userbirthday + ", attendancerate="
				+ attendancerate + ", activityid=" + activityid
				+ ", applystate=" + applystate + ", joinstate=" + joinstate
				+ ", hidestatus=" + hidestatus + ", joincount=" + joincount
				+ ", initiator=" + initiator + ", usersex=" + usersex + "]";
	}


}
