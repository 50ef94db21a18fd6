/*
 * Mutable bean for a student's detail record: strings for course, face image, times, phone, name,
 * content and birthday; integers for class hours, sex, user id and a place count; and two flags.
 * Every accessor stores or returns the value unchanged, and toString prints all fourteen fields.
 */
package com.garnolor.coach.model;

/**
 * 学员详情返回信息model
 * 
 *
 */
public class UserListItem {
	private String course;
	private String userface;
	private int classhour;
	private String createtime;
	private String lastclass;
	private int usersex;
	private String userphone;
	private String username;
	private String usercontent;
	private String userbirthday;
	private boolean iscoachstudent;
	private int userid;
	private int placecount;
	private boolean ishandle;
	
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
	public String getUsercontent() {
		return usercontent;
	}
	public void setUsercontent(String usercontent) {
		this.usercontent = usercontent;
	}
	public String getUserbirthday() {
		return userbirthday;
	}
	public void setUserbirthday(String userbirthday) {
		this.userbirthday = userbirthday;
	}
	public boolean isIscoachstudent() {
		return iscoachstudent;
	}
	public void setIscoachstudent(boolean iscoachstudent) {
		this.iscoachstudent = iscoachstudent;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public int getPlacecount() {
		return placecount;
	}
	public void setPlacecount(int placecount) {
		this.placecount = placecount;
	}
	public boolean isIshandle() {
		return ishandle;
	}
	public void setIshandle(boolean ishandle) {
		this.ishandle = ishandle;
	}
	
	/**
	 * Kept explicitly because declaring the four-argument constructor removes the implicit default
	 * one; without it, new UserListItem() would not compile.
	 */
	public UserListItem(){}
	/**
	 * Fills only four fields, leaving classhour, usersex and placecount at 0, both flags false and
	 * the other strings null; for example, passing id 7 gives getUserid() 7 while isIshandle()
	 * stays false.
	 */
	public UserListItem(String course, String userface, String username,int userid) {
		this.course = course;
		this.userface = userface;
		this.username = username;
		this.userid=userid;
	}
	@Override
	public String toString() {
		return "UserListItem [course=" + course + ", classhour=" + classhour
				+ ", createtime=" + createtime + ", lastclass=" + lastclass
				+ ", userface=" + userface + ", usersex=" + usersex
				+ ", userphone=" + userphone + ", username=" + username
				+ ", usercontent=" + usercontent + ", userbirthday="
				+ userbirthday + ", iscoachstudent=" + iscoachstudent
				+ ", userid=" + userid + ", placecount=" + placecount
				+ ", ishandle=" + ishandle + "]";
	}
	
	

	
	
	
	
}
