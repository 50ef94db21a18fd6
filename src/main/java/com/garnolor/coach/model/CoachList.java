/*
 * Holds one row of the coach list that CoachListAdapter draws: each field feeds one view, and
 * userid also picks the coach's entry in the adapter's booking-status map. It is a plain bean
 * whose only logic is toString, which prints all ten fields.
 */
package com.garnolor.coach.model;

public class CoachList {

	/**
	 * Key into the adapter's booking-status map; a coach whose userid is missing there shows no
	 * status badge.
	 */
	private int userid;

	// 头像
	private String userface;

	// 教练姓名
	private String username;
	// 诚信度
	private int userhonestystate;
	// 性别
	private int usersex;
	// 教练等级
	private int coachlevel;
	// 教练出生.用于计算年龄
	private String userbirthday;
	// 教练场馆
	private String venueaddress;
	// 收费费用.单位 圆/小时
	private int feescale;

	// 距离

	private float size;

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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * The adapter turns this float into text by fixed ranges (0.1, 10 and 50), so values here must
	 * be in the scale those thresholds assume.
	 */
	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

	/**
	 * The adapter labels codes 1 to 5; other codes get no level text set.
	 */
	public int getCoachlevel() {
		return coachlevel;
	}

	public void setCoachlevel(int coachlevel) {
		this.coachlevel = coachlevel;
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

	public String getUserbirthday() {
		return userbirthday;
	}

	public void setUserbirthday(String userbirthday) {
		this.userbirthday = userbirthday;
	}

	public String getVenueaddress() {
		return venueaddress;
	}

	public void setVenueaddress(String venueaddress) {
		this.venueaddress = venueaddress;
	}

	public int getFeescale() {
		return feescale;
	}

	public void setFeescale(int feescale) {
		this.feescale = feescale;
	}

	@Override
	public String toString() {
		return "CoachList [userid=" + userid + ", userface=" + userface
				+ ", username=" + username + ", userhonestystate="
				+ userhonestystate + ", usersex=" + usersex + ", coachlevel="
				+ coachlevel + ", userbirthday=" + userbirthday
				+ ", venueaddress=" + venueaddress + ", feescale=" + feescale
				+ ", size=" + size + "]";
	}

}
