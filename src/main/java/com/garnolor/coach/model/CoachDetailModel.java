/*
 * Carries a coach's detail keyed by userid: nickname, avatar, honesty state, sex, level, birthday,
 * cost, venue name and distance, and the booking window with start, end, advance time and booking
 * type. Each field has a plain getter and setter with no checks or conversion.
 */
package com.garnolor.coach.model;

public class CoachDetailModel {
	private int userid;// 用户ID
	private String userName;// 用户昵称
	private int userhonestystate;// 诚信度
	private int usersex;// 性别
	/**
	 * Level is a String here, whereas CoachList and the list adapter use int codes 1 to 5.
	 */
	private String coachlevel;// 级别
	/**
	 * A birthday rather than an age is stored, so any age shown has to be derived from it.
	 */
	private String userbirthday;// 出生年月
	/**
	 * Cost is an int here but a double in CoachDetailMessageModel, so moving a value from there
	 * needs a cast that drops the fraction, e.g. 80.5 becomes 80.
	 */
	private int coashcost;// 费用
	private int starttime;// 开始时间
	private int endtime;// 结束时间
	private int aheadtime;// 提前预约时间
	private int bookingtype;// 预约方式
	private String venuename;// 场地
	/**
	 * Distance is text here, while CoachList holds a float and CoachDetailMessageModel a double.
	 */
	private String venuedistance;// 距离
	private String userface;// 用户头像

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getUserface() {
		return userface;
	}

	public void setUserface(String userface) {
		this.userface = userface;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserhonestystate() {
		return userhonestystate;
	}

	public void setUserhonestystate(int userhonestystate) {
		this.userhonestystate = userhonestystate;
	}

	public int getUsersex() {
		return usersex;
	}

	public void setUsersex(int usersex) {
		this.usersex = usersex;
	}

	public String getCoachlevel() {
		return coachlevel;
	}

	public void setCoachlevel(String coachlevel) {
		this.coachlevel = coachlevel;
	}

	public String getUserbirthday() {
		return userbirthday;
	}

	public void setUserbirthday(String userbirthday) {
		this.userbirthday = userbirthday;
	}

	public int getCoashcost() {
		return coashcost;
	}

	public void setCoashcost(int coashcost) {
		this.coashcost = coashcost;
	}

	public String getVenuename() {
		return venuename;
	}

	public void setVenuename(String venuename) {
		this.venuename = venuename;
	}

	public String getVenuedistance() {
		return venuedistance;
	}

	public void setVenuedistance(String venuedistance) {
		this.venuedistance = venuedistance;
	}

	public int getStarttime() {
		return starttime;
	}

	public void setStarttime(int starttime) {
		this.starttime = starttime;
	}

	public int getEndtime() {
		return endtime;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}

	public int getAheadtime() {
		return aheadtime;
	}

	public void setAheadtime(int aheadtime) {
		this.aheadtime = aheadtime;
	}

	public int getBookingtype() {
		return bookingtype;
	}

	public void setBookingtype(int bookingtype) {
		this.bookingtype = bookingtype;
	}

}
