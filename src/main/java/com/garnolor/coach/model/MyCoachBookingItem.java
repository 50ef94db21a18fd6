/*
 * Read-only record of one of the user's own bookings with a coach, exposed through getters.
 */
package com.garnolor.coach.model;

/**
 * 我在教练 coachuserid 处的一条预约：placedate 日的 placetime 点
 */
public class MyCoachBookingItem {
	private int coachuserid;
	private String placedate;
	private int placetime;

	public int getCoachuserid() {
		return coachuserid;
	}

	public String getPlacedate() {
		return placedate;
	}

	public int getPlacetime() {
		return placetime;
	}
}
