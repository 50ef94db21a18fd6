/*
 * Three int fields, friend user id, agree flag and message content id, with plain accessors; all
 * default to 0.
 */
package com.garnolor.model;

public class FriendAgreeOrDisAgreeTModel {

	private int frienduserid;
	/**
	 * An int rather than a boolean, so this class does not limit it to two values.
	 */
	private int isagree;
	private int messcontentid;

	public int getFrienduserid() {
		return frienduserid;
	}

	public void setFrienduserid(int frienduserid) {
		this.frienduserid = frienduserid;
	}

	public int getIsagree() {
		return isagree;
	}

	public void setIsagree(int isagree) {
		this.isagree = isagree;
	}

	public int getMesscontentid() {
		return messcontentid;
	}

	public void setMesscontentid(int messcontentid) {
		this.messcontentid = messcontentid;
	}

}
