/*
 * A booked day and hour, readable only through getters.
 */
package com.garnolor.coach.model;

/**
 * 预约的日期与钟点
 */
public class BookItem {
	private String placedate;
	private int placetime;

	public String getPlacedate() {
		return placedate;
	}

	public int getPlacetime() {
		return placetime;
	}
}
