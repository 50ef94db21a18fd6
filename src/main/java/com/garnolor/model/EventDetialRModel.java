package com.garnolor.model;

import java.util.ArrayList;

/**
 * 活动详细信息的数据集合
 * 
 */
public class EventDetialRModel {
	/**
	 * 活动信息
	 */
	public EventInfoModel ActivityItem;
	/**
	 * 活动中的图片信息
	 */
	public ArrayList<EventPhotoModel> ActivityPhotoItem;
	/**
	 * 评论列表信息
	 */
	public ArrayList<EventCommentItem> ActivityComment;
	/**
	 * 参与人列表数据
	 */
	public ArrayList<AttendMemberInfoModel> JoinerListItem;
}
