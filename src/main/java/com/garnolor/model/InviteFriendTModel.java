/*
 * Write-only request: the caller joins the friends' ids with commas into userids and sets the
 * event id.
 */
package com.garnolor.model;

/** activity/invitationfriend: the friends' ids ("5,9") and the event */
public class InviteFriendTModel {
	private String userids;
	private int activityid;

	public void setUserids(String userids) {
		this.userids = userids;
	}

	public void setActivityid(int activityid) {
		this.activityid = activityid;
	}
}
