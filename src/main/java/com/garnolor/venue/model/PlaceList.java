/*
 * Serializable so that SiteVenueItem's placelist can travel inside an intent extra; its fields are
 * filled only by parsing.
 */
package com.garnolor.venue.model;

import java.io.Serializable;

/** Free units of a venue at an hour of a day. */
public class PlaceList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String placedate;
	private int placetime;
	private int count;

	public String getPlacedate() {
		return placedate;
	}

	public int getPlacetime() {
		return placetime;
	}

	public int getCount() {
		return count;
	}
}
