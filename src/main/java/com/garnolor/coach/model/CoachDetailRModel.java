/*
 * Wraps a single CoachDetailMessageModel under the coachdetail property, with no other state.
 */
package com.garnolor.coach.model;

/**
 * 教练列表详细 全部信息
 */
public class CoachDetailRModel {

	private CoachDetailMessageModel coachdetail;

	public CoachDetailMessageModel getCoachdetail() {
		return coachdetail;
	}

	public void setCoachdetail(CoachDetailMessageModel coachdetail) {
		this.coachdetail = coachdetail;
	}

}
