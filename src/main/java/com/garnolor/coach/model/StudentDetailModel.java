/*
 * Plain bean for one student's detail: course, class hours, creation and last-class times kept as
 * strings, face image, sex as an integer, phone and name. Each setter stores its value unchanged,
 * and toString lists all eight fields in declaration order.
 */
package com.garnolor.coach.model;

/**
 * 获取教练自己的详细信息
 * 
 */
public class StudentDetailModel {
	private String course;
	private int classhour;
	/**
	 * Held as a raw string; no date parsing or format check happens here.
	 */
	private String createtime;
	private String lastclass;
	private String userface;
	private int usersex;
	private String userphone;
	private String username;
	
	
	public String getCourse() {
		return course;
	}
	public void setCourse(String course) {
		this.course = course;
	}
	public int getClasshour() {
		return classhour;
	}
	public void setClasshour(int classhour) {
		this.classhour = classhour;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getLastclass() {
		return lastclass;
	}
	public void setLastclass(String lastclass) {
		this.lastclass = lastclass;
	}
	public String getUserface() {
		return userface;
	}
	public void setUserface(String userface) {
		this.userface = userface;
	}
	public int getUsersex() {
		return usersex;
	}
	public void setUsersex(int usersex) {
		this.usersex = usersex;
	}
	public String getUserphone() {
		return userphone;
	}
	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	/**
	 * A null string field prints as the text null instead of throwing.
	 */
	@Override
	public String toString() {
		return "StudentDetailModel [course=" + course + ", classhour="
				+ classhour + ", createtime=" + createtime + ", lastclass="
				+ lastclass + ", userface=" + userface + ", usersex="
				+ usersex + ", userphone=" + userphone + ", username="
				+ username + "]";
	}
	
	
	

}
