/*
 * Read-only topic parsed from the list reply or the detail reply. The existing comment ties
 * content and photos to the detail, so code reading a list item should allow for them being
 * absent.
 */
package com.garnolor.model;

import java.util.ArrayList;

/**
 * 话题列表中的一个话题（space/topiclist）
 */
public class TopicItemRModel {

	private int topicid;
	private String title;
	private String username;
	private String createtime;
	/** a tag of SysConfigAnalysis.TopicsTagList */
	private int topictagid;
	private int remarkcount;
	/** the detail's text and photo ids (space/topicdetail) */
	private String content;
	private ArrayList<String> photos;

	public int getTopicid() {
		return topicid;
	}

	public String getTitle() {
		return title;
	}

	public String getUsername() {
		return username;
	}

	public String getCreatetime() {
		return createtime;
	}

	public int getTopictagid() {
		return topictagid;
	}

	public int getRemarkcount() {
		return remarkcount;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Returns the stored list itself, so a caller's changes to it show in this object.
	 */
	public ArrayList<String> getPhotos() {
		return photos;
	}
}
