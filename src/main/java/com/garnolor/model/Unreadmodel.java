package com.garnolor.model;

/**
 * Three separate counters, each 0 until set; no total is kept, so callers add them.
 */
public class Unreadmodel {
	private int unreadmessagecount;
	private int unreadinvitecount;
	private int unreadnotifycount;

	public int getUnreadmessagecount() {
		return unreadmessagecount;
	}

	public void setUnreadmessagecount(int unreadmessagecount) {
		this.unreadmessagecount = unreadmessagecount;
	}

	public int getUnreadinvitecount() {
		return unreadinvitecount;
	}

	public void setUnreadinvitecount(int unreadinvitecount) {
		this.unreadinvitecount = unreadinvitecount;
	}

	public int getUnreadnotifycount() {
		return unreadnotifycount;
	}

	public void setUnreadnotifycount(int unreadnotifycount) {
		this.unreadnotifycount = unreadnotifycount;
	}
}
