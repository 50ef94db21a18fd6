/*
 * Read-only reply holding the author's name, the text and the creation time, all strings.
 */
package com.garnolor.model;

/**
 * 话题的一条回复（space/topicdetail 的 topicitem）
 */
public class TopicRemarkModel {

	private String username;
	private String content;
	private String createtime;

	public String getUsername() {
		return username;
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}
}
