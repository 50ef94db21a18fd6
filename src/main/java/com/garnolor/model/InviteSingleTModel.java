package com.garnolor.model;

/**
 * Pairs an invite id with a message id; both start at 0.
 */
public class InviteSingleTModel {
	private int inviteid;
	
	private int messageid;

	public int getInviteid() {
		return inviteid;
	}

	public void setInviteid(int inviteid) {
		this.inviteid = inviteid;
	}

	public int getMessageid() {
		return messageid;
	}

	public void setMessageid(int messageid) {
		this.messageid = messageid;
	}
}
