/*
 * Holds one coach entry with id, avatar, nickname, honesty state, sex, level, birthday, venue
 * address and cost, each behind a plain getter and setter.
 */
package com.garnolor.coach.model;

/**
 * 教练列表单页
 */
public class CoachItemModel {
	private int userid;
	private String userface;
	private String userName;
	private int userhonestystate;
	private int usersex;
	/**
	 * Level is kept as a String, unlike the int level codes in CoachList that the list adapter
	 * maps to labels.
	 */
	private String coachlevel;
	/**
	 * Birthday is text, the same form CoachList hands to the age calculation in the adapter.
	 */
	private String userbirthday;
	private String venueaddress;
	private int coashcost;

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

	public String getVenueaddress() {
		return venueaddress;
	}

	public void setVenueaddress(String venueaddress) {
		this.venueaddress = venueaddress;
	}

	public int getCoashcost() {
		return coashcost;
	}

	public void setCoashcost(int coashcost) {
		this.coashcost = coashcost;
	}

}
