/*
 * Immutable message: the constructor fixes the sender id, name and text, which are then read
 * through getters; there are no setters.
 */
package com.garnolor.model;

/** One private message between two users. */
public class PrivateDetailListItem {
	private int senduserid;
	private String sendusername;
	private String content;

	public PrivateDetailListItem(int senduserid, String sendusername, String content) {
		this.senduserid = senduserid;
		this.sendusername = sendusername;
		this.content = content;
	}

	public int getSenduserid() {
		return senduserid;
	}

	public String getSendusername() {
		return sendusername;
	}

	public String getContent() {
		return content;
	}
}
