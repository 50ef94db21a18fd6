/*
 * Paged invitation query with no defaults, so every field starts at 0. Asking for 不限 therefore
 * needs explicit calls, setInviteOrder(1) and setInviteState(-1). pageindex and pagesize must also
 * be set, since both start at 0.
 */
package com.garnolor.model;

/** invite/myinvitelist：invitetype 1 收到、0 发出；inviteOrder 1 不限、2 由远及近、3 由近及远；inviteState -1 不限 */
public class MyInviteTModel {
	private int invitetype;
	private int userid;
	private int inviteOrder;
	private int inviteState;
	private int pageindex;
	private int pagesize;

	public int getInvitetype() {
		return invitetype;
	}

	public void setInvitetype(int invitetype) {
		this.invitetype = invitetype;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public void setInviteOrder(int inviteOrder) {
		this.inviteOrder = inviteOrder;
	}

	public void setInviteState(int inviteState) {
		this.inviteState = inviteState;
	}

	public int getPageindex() {
		return pageindex;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
}
