/*
 * Read-only booking record; the time screen uses only its status, userid and placetime, keeping
 * status-2 entries whose placetime is a working hour.
 */
package com.garnolor.coach.model;

/**
 * 一条教练预约：学员 userid 预约教练 coachuserid 在 placedate 的 placetime 点；bookingstatus 1 等待确认，2 预约成功
 */
public class CoachUserBookingItem {
	private int userid;
	private int coachuserid;
	private int bookingstatus;
	private String placedate;
	private int placetime;

	public int getUserid() {
		return userid;
	}

	public int getCoachuserid() {
		return coachuserid;
	}

	public int getBookingstatus() {
		return bookingstatus;
	}

	public String getPlacedate() {
		return placedate;
	}

	public int getPlacetime() {
		return placetime;
	}
}
