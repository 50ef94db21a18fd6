/*
 * Holds the same three int fields as FriendAgreeOrDisAgreeTModel. They are set together by the
 * constructor or one at a time by setters. There is no no-argument constructor, so every instance
 * needs all three values up front.
 */
package com.garnolor.model;

public class FriendRequestRModel {

	private int frienduserid;
	private int isagree;
	private int messcontentid;
	
	public FriendRequestRModel(int frienduserid,int isagree,int messcontentid){
		this.frienduserid=frienduserid;
		this.isagree=isagree;
		this.messcontentid=messcontentid;
	}

	public void setFrienduserid(int frienduserid) {
		this.frienduserid = frienduserid;
	}
	
	public void setMesscontentid(int messcontentid) {
		this.messcontentid = messcontentid;
	}

	public void setIsagree(int isagree) {
		this.isagree = isagree;
	}
}
