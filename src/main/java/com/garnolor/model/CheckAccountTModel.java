/*
 * Holds a phone, email and nickname, each set once by the constructor; there are no getters or
 * setters.
 */
package com.garnolor.model;

public class CheckAccountTModel {
	private String userphone;
	private String useremail;
	private String usernickname;

	public CheckAccountTModel(String phone, String email, String nickname) {
		this.userphone = phone;
		this.useremail = email;
		this.usernickname = nickname;
	}
}
