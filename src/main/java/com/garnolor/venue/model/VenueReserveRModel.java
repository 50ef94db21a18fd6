/*
 * Request for one day's sessions. Only the venue id is set at construction, so placetype and
 * datetime stay 0 until they are set.
 */
package com.garnolor.venue.model;

/** Asks venue/venuereserve for a venue's sessions of a place type on a day (0 today .. 6). */
public class VenueReserveRModel {

	private int venueid;
	private int placetype;
	private int datetime;

	public VenueReserveRModel(int venueid) {
		this.venueid = venueid;
	}

	public void setPlacetype(int placetype) {
		this.placetype = placetype;
	}

	public void setDatetime(int datetime) {
		this.datetime = datetime;
	}
}
