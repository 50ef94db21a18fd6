package com.garnolor.model;

/**
 * Carries only the invite id, which reads 0 until set.
 */
public class InviteSendRModel {
	private int inviteid;

	public int getInviteid() {
		return inviteid;
	}

	public void setInviteid(int inviteid) {
		this.inviteid = inviteid;
	}

}
