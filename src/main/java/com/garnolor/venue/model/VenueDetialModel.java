/*
 * Parsed reply of a venue's detail request, readable only through getters. VenueDetialManager
 * keeps the last one that parsed, and the more-info and photo screens take the name, the
 * introduction and the photo list from there.
 */
package com.garnolor.venue.model;

import java.util.ArrayList;

/** A venue's page (venue/venuedetail); venue/venuereserve fills only reserveinfolist. */
public class VenueDetialModel {

	private int venueid;
	private String fullname;
	private String address;
	private String telephone;
	private double latitude;
	private double longitude;
	private float remark;
	private int[] servicetypeList;
	private String businessstart;
	private String businessend;
	private String logourl;
	private String introduce;
	/** 1 signed, 2 no booking online */
	private int contractState;
	private boolean isreleaseplace;
	/** units in the user's cart */
	private int placeCount;
	private int[] placetypelist;
	private ArrayList<PlaceStatisticModel> reserveinfolist;
	private ArrayList<VenuePhotoModel> photolist;

	public int getVenueid() {
		return venueid;
	}

	public String getFullname() {
		return fullname;
	}

	public String getAddress() {
		return address;
	}

	public String getTelephone() {
		return telephone;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRemark() {
		return remark;
	}

	public int[] getServicetypeList() {
		return servicetypeList;
	}

	public String getBusinessstart() {
		return businessstart;
	}

	public String getBusinessend() {
		return businessend;
	}

	public String getLogourl() {
		return logourl;
	}

	public String getIntroduce() {
		return introduce;
	}

	public int getContractState() {
		return contractState;
	}

	public boolean isIsreleaseplace() {
		return isreleaseplace;
	}

	public int getPlaceCount() {
		return placeCount;
	}

	public int[] getPlacetypelist() {
		return placetypelist;
	}

	public ArrayList<PlaceStatisticModel> getReserveinfolist() {
		return reserveinfolist;
	}

	public ArrayList<VenuePhotoModel> getPhotolist() {
		return photolist;
	}
}
