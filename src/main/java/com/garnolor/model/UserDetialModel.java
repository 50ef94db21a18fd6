package com.garnolor.model;

import java.util.ArrayList;

/** user/getuserdetail: a user with the tags */
public class UserDetialModel {
	public UserInfoModel UserInfo;
	public ArrayList<TagModel> UserTag;
}
