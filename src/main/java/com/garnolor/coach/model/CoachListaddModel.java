/*
 * Holds one coach row with the same ten fields as CoachList plus five booking fields: coachuserid,
 * placedate, placetime, bookingstatus and createtime. Getters and setters are defined for the ten
 * shared fields, and toString prints all fifteen in declaration order.
 */
package com.garnolor.coach.model;

/**
 * 教练列表单页
 */
public class CoachListaddModel {
	private int userid;
	private String userface;
	private String username;
	private int userhonestystate;
	private int usersex;
	/**
	 * Level is an int code, as in CoachList, rather than the String used in CoachItemModel.
	 */
	private int coachlevel;
	private String userbirthday;
	private String venueaddress;
	private int feescale;
	private float size;
	private int coachuserid;
	/**
	 * Date is stored as text and time as an int, in two separate fields.
	 */
	private String placedate;
	private int placetime;
	private int bookingstatus;
	private String createtime;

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

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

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

	/**
	 * Fields are listed by hand in declaration order, so a new field appears in this output only
	 * once it is added here.
	 */
	@Override
	public String toString() {
		return "CoachListaddModel [userid=" + userid + ", userface=" + userface
				+ ", username=" + username + ", userhonestystate="
				+ userhonestystate + ", usersex=" + usersex + ", coachlevel="
				+ coachlevel + ", userbirthday=" + userbirthday
				+ ", venueaddress=" + venueaddress + ", feescale=" + feescale
				+ ", size=" + size + ", coachuserid=" + coachuserid
				+ ", placedate=" + placedate + ", placetime=" + placetime
				+ ", bookingstatus=" + bookingstatus + ", createtime="
				+ createtime + "]";
	}

}
