/*
 * Write-only request naming an invitation and the operation code to apply to it.
 */
package com.garnolor.model;

/** invite/operate：operate 4 接受，2 拒绝 */
public class InviteOperateTModel {
	private int inviteid;
	private int operate;

	public void setInviteid(int inviteid) {
		this.inviteid = inviteid;
	}

	public void setOperate(int operate) {
		this.operate = operate;
	}
}
