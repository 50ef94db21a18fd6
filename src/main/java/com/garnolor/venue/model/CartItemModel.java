/*
 * One parsed line of the getcart reply. It holds the session id used for removal, the venue name,
 * the place type and hour that VenueEngine turns into text, and the date, unit price and count.
 */
package com.garnolor.venue.model;

/** One line of the cart (venue/getcart): units of a session. */
public class CartItemModel {

	private int placestatisticid;
	private String fullname;
	private int placetype;
	private String placedate;
	private int placetime;
	private float price;
	private int count;

	public int getPlacestatisticid() {
		return placestatisticid;
	}

	public String getFullname() {
		return fullname;
	}

	public int getPlacetype() {
		return placetype;
	}

	public String getPlacedate() {
		return placedate;
	}

	public int getPlacetime() {
		return placetime;
	}

	public float getPrice() {
		return price;
	}

	public int getCount() {
		return count;
	}
}
