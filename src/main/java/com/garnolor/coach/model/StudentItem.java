/*
 * One student, with setters for every field except sex, which is only readable; the time screen
 * groups students by userid, so two items with one userid collapse into one entry.
 */
package com.garnolor.coach.model;

/**
 * 学员列表中的一个学员；sex 1 男 2 女
 */
public class StudentItem {
	private int userid;
	private String username;
	private String userface;
	private String course;
	private int sex;

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserface() {
		return userface;
	}

	public void setUserface(String userface) {
		this.userface = userface;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public int getSex() {
		return sex;
	}
}
