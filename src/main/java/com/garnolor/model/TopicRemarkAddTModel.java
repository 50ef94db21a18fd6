/*
 * Write-only reply request: the topic id and the reply text.
 */
package com.garnolor.model;

/**
 * 话题回复请求参数（space/addtopicremark）
 */
public class TopicRemarkAddTModel {

	private int id;
	private String content;

	public void setId(int id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
