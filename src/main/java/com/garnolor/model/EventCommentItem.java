/*
 * Read-only review; userid and createtime have no getters, so only the name and the text can be
 * read here.
 */
package com.garnolor.model;

/** One review of an event (EventDetialRModel / EventRemarkRModel ActivityComment) */
public class EventCommentItem {
	private int userid;
	private String username;
	private String commentcontent;
	private String createtime;

	public String getUsername() {
		return username;
	}

	public String getCommentcontent() {
		return commentcontent;
	}
}
