/*
 * Its id identifies the session to the cart calls. remainder, the only settable field, decides
 * whether VenuePlaceAdapter enables the session's order button.
 */
package com.garnolor.venue.model;

/** One session of a venue: a place type at an hour of a day, with the units still free. */
public class PlaceStatisticModel {

	private int placestatisticid;
	/** hour of day the session starts */
	private int placetime;
	private float price;
	private int remainder;

	public int getPlacestatisticid() {
		return placestatisticid;
	}

	public int getPlacetime() {
		return placetime;
	}

	public float getPrice() {
		return price;
	}

	public int getRemainder() {
		return remainder;
	}

	public void setRemainder(int remainder) {
		this.remainder = remainder;
	}
}
