package com.garnolor.model;

import java.util.ArrayList;

/**
 * Both public fields stay null until assigned; check each one separately.
 */
public class MyInfoModelRModel {
	public UserInfoModel UserList;
	public ArrayList<TagModel>UserTag;
}
