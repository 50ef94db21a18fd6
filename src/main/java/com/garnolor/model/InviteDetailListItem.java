/*
 * Serializable invitation row. Only InviteState can change after parsing, through its setter, and
 * getInviteStateStr turns it into the label shown.
 */
package com.garnolor.model;

import java.io.Serializable;

/** 一条邀请。状态：0 未处理，2 已拒绝，3 已过期，4 已接受 */
public class InviteDetailListItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private int InviteID;
	private int SendUserID;
	private String SendUserName;
	private int ReceiveUserID;
	private String ReceiveUserName;
	private String InviteContent;
	/** 约定的时间 */
	private String InviteTime;
	private int InviteState;

	public int getInviteID() {
		return InviteID;
	}

	public String getSendUserName() {
		return SendUserName;
	}

	public String getReceiveUserName() {
		return ReceiveUserName;
	}

	public String getInviteContent() {
		return InviteContent;
	}

	public String getInviteTime() {
		return InviteTime;
	}

	public int getInviteState() {
		return InviteState;
	}

	public void setInviteState(int inviteState) {
		InviteState = inviteState;
	}

	/**
	 * State 4 returns 已接受; state 1 and any other unlisted code return an empty string.
	 */
	public String getInviteStateStr() {
		switch (InviteState) {
		case 0:
			return "未处理";
		case 2:
			return "已拒绝";
		case 3:
			return "已过期";
		case 4:
			return "已接受";
		default:
			return "";
		}
	}
}
