/*
 * Account-check result: each is...Registered method returns true for any nonzero flag, so 1 or -1
 * both count as registered.
 */
package com.garnolor.model;

public class CheckAccountResponseModel {
	public int userPhone;
	public int userEmail;
	public int userNickName;

	public boolean isPhoneRegistered() {
		return userPhone != 0;
	}
	public boolean isEmailRegistered() {
		return userEmail != 0;
	}
	public boolean isNickRegistered() {
		return userNickName != 0;
	}
}
