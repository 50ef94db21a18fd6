/*
 * Holds an event id and an applicant id, set once in the constructor; it has no getters.
 */
package com.garnolor.model;

/** The organiser's answer to an applicant: activity/updateattendstatus (approve), activity/finishactivityuser (refuse) */
public class AttitudeModel {
	private int activityid;
	private int userid;

	public AttitudeModel(int activityid, int userid) {
		this.activityid = activityid;
		this.userid = userid;
	}
}
