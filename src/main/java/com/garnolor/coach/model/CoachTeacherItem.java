/*
 * Holds one row of a coach list as a plain bean: an integer id, type and state, plus name, face
 * image and phone strings, each read and written through its own getter and setter with no checks
 * or conversion.
 */
package com.garnolor.coach.model;

/**
 * Only the implicit no-argument constructor exists, so every field starts at 0 or null until its
 * setter is called.
 */
public class CoachTeacherItem {
	private int coachid;
	private String coachname;
	private String userface;
	private int userhonestystate;
	private int coachtype;
	private String userphone;
	
	public String getUserphone() {
		return userphone;
	}
	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}
	public int getCoachtype() {
		return coachtype;
	}
	public void setCoachtype(int coachtype) {
		this.coachtype = coachtype;
	}
	public String getCoachname() {
		return coachname;
	}
	public void setCoachname(String coachname) {
		this.coachname = coachname;
	}
	public int getCoachid() {
		return coachid;
	}
	public void setCoachid(int coachid) {
		this.coachid = coachid;
	}
	public int getUserhonestystate() {
		return userhonestystate;
	}
	public void setUserhonestystate(int userhonestystate) {
		this.userhonestystate = userhonestystate;
	}
	public String getUserface() {
		return userface;
	}
	public void setUserface(String userface) {
		this.userface = userface;
	}
	
}
