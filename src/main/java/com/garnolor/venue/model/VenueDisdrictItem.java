/*
 * One district option: its display name and the code that identifies it.
 */
package com.garnolor.venue.model;

/** A district with venues, offered on the venue search screen. */
public class VenueDisdrictItem {

	private String areaname;
	private int code;

	public String getAreaname() {
		return areaname;
	}

	public int getCode() {
		return code;
	}
}
