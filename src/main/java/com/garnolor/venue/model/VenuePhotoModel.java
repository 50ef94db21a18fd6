/*
 * One venue photo; VenuPhotoCancelActivity loads its photopath at full size.
 */
package com.garnolor.venue.model;

public class VenuePhotoModel {

	private int photoid;
	private String photopath;

	public int getPhotoid() {
		return photoid;
	}

	public String getPhotopath() {
		return photopath;
	}
}
