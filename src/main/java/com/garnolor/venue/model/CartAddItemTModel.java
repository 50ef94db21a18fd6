/*
 * Cart-addition request: the venue id, plus the session id copied from the PlaceStatisticModel
 * when this object is built.
 */
package com.garnolor.venue.model;

/** A session put into the cart (venue/addcart; the count goes with it). */
public class CartAddItemTModel {

	private int venueid;
	private int placestatisticid;

	public CartAddItemTModel(int venueid, PlaceStatisticModel place) {
		this.venueid = venueid;
		this.placestatisticid = place.getPlacestatisticid();
	}

	public int getPlacestatisticid() {
		return placestatisticid;
	}
}
