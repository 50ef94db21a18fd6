/*
 * Fields are public and read directly; there are no getters.
 */
package com.garnolor.model;

import java.util.ArrayList;

/** user/getuserdetail: a user with the tags and the free-time notices */
public class UserDetialModel {
	public UserInfoModel UserInfo;
	public ArrayList<TagModel> UserTag;
	public ArrayList<FreeModel> UserMyFree;
	/** whether the user has a payment password */
	public boolean IsSetPass;
}
