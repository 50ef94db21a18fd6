/*
 * Public lists of activities, photos and attending members, each null until filled in.
 */
package com.garnolor.model;

import java.util.ArrayList;

/**
 * 活动详细信息的数据集合
 * 
 */
public class EventChangeListRModel {
	public ArrayList<EventChangeInfoModel> ltActivitys;
	public ArrayList<EventPhotoModel> ltActivityPhotos;
	public ArrayList<AttendMemberModel> ltActivityUsers;
}
