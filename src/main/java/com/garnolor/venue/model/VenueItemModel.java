/*
 * A parsed venue from a search around a point; VenueAddrMapActivity hands a list of these to
 * VenueOverlay. servicetype has the 1-based form that VenueEngine.getServiceType takes.
 */
package com.garnolor.venue.model;

/** A venue as a map marker shows it. */
public class VenueItemModel {

	private int venueid;
	private String fullname;
	private String address;
	private double latitude;
	private double longitude;
	/** sports served, 1-based into R.array.venue_service_type */
	private int[] servicetype;
	private String logourl;

	public int getVenueid() {
		return venueid;
	}

	public String getFullname() {
		return fullname;
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int[] getServicetype() {
		return servicetype;
	}

	public String getLogourl() {
		return logourl;
	}
}
