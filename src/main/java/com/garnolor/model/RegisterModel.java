/*
 * Registration request whose fields are public and mostly assigned directly. Every field except
 * userphone has a getter; userdistrict's getter is getUserDistrict.
 */
package com.garnolor.model;

/** 注册资料（user/register 的参数）。usersex：1 男，2 女；地区为省、市、区代码。 */
public class RegisterModel {
	public String userphone;
	public String useremail;
	public String username;
	public String userpassword;
	public int usersex;
	/**
	 * Birthday is kept as a string; its format is not checked here.
	 */
	public String userbirthday;
	public int userprovince;
	public int usercity;
	public int userdistrict;

	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}

	public String getUseremail() {
		return useremail;
	}

	public String getUsername() {
		return username;
	}

	public String getUserpassword() {
		return userpassword;
	}

	public int getUsersex() {
		return usersex;
	}

	public String getUserbirthday() {
		return userbirthday;
	}

	public int getUserprovince() {
		return userprovince;
	}

	public int getUsercity() {
		return usercity;
	}

	public int getUserDistrict() {
		return userdistrict;
	}
}
