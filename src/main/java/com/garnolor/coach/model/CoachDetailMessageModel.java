/*
 * Holds one coach's detail: avatar, honesty state, name, sex, grade, age, cost, venue name and
 * distance, the booking window with start, end, advance time and booking type, plus showbooktime,
 * isstudent and coachtype values. It is a plain bean with one getter and setter per field and no
 * logic, and CoachDetailRModel carries it under its coachdetail property.
 */
package com.garnolor.coach.model;

/**
 * 教练详细信息
 */
public class CoachDetailMessageModel {
	private int showbooktime;
	private boolean isstudent;
	private String userface;// 头像
	private int userhonestystate;// 诚信度
	private String coashname;// 姓名
	private int coashsex;// 性别
	private int coashgrade;// 等级
	/**
	 * Age arrives as text here instead of being computed from a birthday as the list adapter does.
	 */
	private String coashage;// 年龄
	/**
	 * Cost and distance are doubles here, while CoachDetailModel holds cost as an int and distance
	 * as a String.
	 */
	private double coashcost;// 费用
	private String venuename;// 场地
	private double venuedistance;// 距离

	/**
	 * 指定场馆预约
	 */
	private int starttime;// 开始时间
	private int endtime;// 结束时间
	private int aheadtime;// 提前预约时间
	private int bookingtype;// 预约方式

	private int coachtype;

	public int getShowbooktime() {
		return showbooktime;
	}

	public void setShowbooktime(int showbooktime) {
		this.showbooktime = showbooktime;
	}

	/**
	 * The boolean is-prefix is applied to the field name isstudent, which yields isIsstudent.
	 */
	public boolean isIsstudent() {
		return isstudent;
	}

	public void setIsstudent(boolean isstudent) {
		this.isstudent = isstudent;
	}

	public String getUserface() {
		return userface;
	}

	public void setUserface(String userface) {
		this.userface = userface;
	}

	public int getCoachtype() {
		return coachtype;
	}

	public void setCoachtype(int coachtype) {
		this.coachtype = coachtype;
	}

	public int getUserhonestystate() {
		return userhonestystate;
	}

	public void setUserhonestystate(int userhonestystate) {
		this.userhonestystate = userhonestystate;
	}

	public String getCoashname() {
		return coashname;
	}

	public void setCoashname(String coashname) {
		this.coashname = coashname;
	}

	public int getCoashsex() {
		return coashsex;
	}

	public void setCoashsex(int coashsex) {
		this.coashsex = coashsex;
	}

	public int getCoashgrade() {
		return coashgrade;
	}

	public void setCoashgrade(int coashgrade) {
		this.coashgrade = coashgrade;
	}

	public String getCoashage() {
		return coashage;
	}

	public void setCoashage(String coashage) {
		this.coashage = coashage;
	}

	public double getCoashcost() {
		return coashcost;
	}

	public void setCoashcost(double coashcost) {
		this.coashcost = coashcost;
	}

	public String getVenuename() {
		return venuename;
	}

	public void setVenuename(String venuename) {
		this.venuename = venuename;
	}

	public double getVenuedistance() {
		return venuedistance;
	}

	public void setVenuedistance(double venuedistance) {
		this.venuedistance = venuedistance;
	}

	public int getAheadtime() {
		return aheadtime;
	}

	public void setAheadtime(int aheadtime) {
		this.aheadtime = aheadtime;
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

	public int getBookingtype() {
		return bookingtype;
	}

	public void setBookingtype(int bookingtype) {
		this.bookingtype = bookingtype;
	}
}
