/*
 * Holds one public list of EventCommentItem entries, null until assigned.
 */
package com.garnolor.model;

import java.util.ArrayList;

/**
 * 活动评论实体类
 * 
 *
 */
public class EventRemarkRModel {
	public ArrayList<EventCommentItem> ActivityComment;
}
