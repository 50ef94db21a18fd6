package com.garnolor.model;

/**
 * All three ints start at 0; unlike TopicDetialTModel, no page size is preset.
 */
public class MessagePrivateDetailTModel {
	private int friendsuserid;
	private int pagesize;
	private int messageid;

	public int getFriendsuserid() {
		return friendsuserid;
	}

	public void setFriendsuserid(int friendsuserid) {
		this.friendsuserid = friendsuserid;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getMessageid() {
		return messageid;
	}

	public void setMessageid(int messageid) {
		this.messageid = messageid;
	}
}
