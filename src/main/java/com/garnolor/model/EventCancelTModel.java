/*
 * Request body naming an event and the reason for cancelling or reporting it. cancelremark has a
 * getter but no setter, so cancelremarkcomment is the only reason field this class can fill.
 */
package com.garnolor.model;

/** activity/cancelactivity and activity/reportactivityapplyuser: the event and the reason */
public class EventCancelTModel {
	private int activityid;
	/** 预设原因 */
	private String cancelremark;
	/** 填写的原因 */
	private String cancelremarkcomment;

	public int getActivityid() {
		return activityid;
	}

	public void setActivityid(int activityid) {
		this.activityid = activityid;
	}

	public String getCancelremark() {
		return cancelremark;
	}

	public String getCancelremarkcomment() {
		return cancelremarkcomment;
	}

	public void setCancelremarkcomment(String cancelremarkcomment) {
		this.cancelremarkcomment = cancelremarkcomment;
	}
}
