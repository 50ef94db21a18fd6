/*
 * Parsed search result. It is Serializable, and so is its PlaceList list, because
 * VenueSearchActivity passes whole items to VenueAddrMapActivity as an extra. Setters exist only
 * for the id, the address and the coordinates; the map screen reads the last three of these.
 */
package com.garnolor.venue.model;

import java.io.Serializable;
import java.util.ArrayList;

/** A venue of the search list, with its free sessions; also the venue a map is opened at. */
public class SiteVenueItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int venueid;
	private String fullname;
	private String address;
	private double latitude;
	private double longitude;
	/** km from the user, 0 when unknown */
	private float distance;
	private float placeprice;
	private ArrayList<PlaceList> placelist;

	public int getVenueid() {
		return venueid;
	}

	public void setVenueid(int venueid) {
		this.venueid = venueid;
	}

	public String getFullname() {
		return fullname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getDistance() {
		return distance;
	}

	public float getPlaceprice() {
		return placeprice;
	}

	public ArrayList<PlaceList> getPlacelist() {
		return placelist;
	}
}
