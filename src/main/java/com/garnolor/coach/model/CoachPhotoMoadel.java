/*
 * Holds one photo's id, subject, path and description and lets it cross a Parcel. writeToParcel
 * packs the four fields into a HashMap under their own names and writes it with writeMap; CREATOR
 * reads the map back with readHashMap and rebuilds the object through the map constructor, so key
 * names on both sides must match.
 */
package com.garnolor.coach.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class CoachPhotoMoadel implements Parcelable {

	private int photoid;
	private String photosubject;
	private String photopath;
	private String photodescription;

	public int getPhotoid() {
		return photoid;
	}

	public void setPhotoid(int photoid) {
		this.photoid = photoid;
	}

	public String getPhotosubject() {
		return photosubject;
	}

	public void setPhotosubject(String photosubject) {
		this.photosubject = photosubject;
	}

	public String getPhotopath() {
		return photopath;
	}

	public void setPhotopath(String photopath) {
		this.photopath = photopath;
	}

	public String getPhotodescription() {
		return photodescription;
	}

	public void setPhotodescription(String photodescription) {
		this.photodescription = photodescription;
	}

	public static final Parcelable.Creator<CoachPhotoMoadel> CREATOR = new Parcelable.Creator<CoachPhotoMoadel>() {
		public CoachPhotoMoadel createFromParcel(Parcel source) {
			HashMap<String, Comparable> value = source.readHashMap(HashMap.class
					.getClassLoader());
			return new CoachPhotoMoadel(value);
		}

		public CoachPhotoMoadel[] newArray(int size) {
			return null;
		}

	};
	public CoachPhotoMoadel(HashMap<String,Comparable> value){
		// The Integer cast is unboxed into the int field, so a map without a photoid entry throws
		// NullPointerException; e.g. photoid 7 is written as Integer 7 and read back as 7.
		photoid=(Integer) value.get("photoid");
		photosubject=(String)value.get("photosubject");
		photopath=(String) value.get("photopath");
		photodescription=(String) value.get("photodescription");
	}
	
	public CoachPhotoMoadel(){}
	@Override
	public int describeContents() {
		// No content flags are reported; the parcel holds only a map of an Integer and Strings.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Map<String, Comparable> val=new HashMap<String, Comparable>();
		val.put("photoid", photoid);
		val.put("photosubject", photosubject);
		val.put("photopath", photopath);
		val.put("photodescription", photodescription);
		dest.writeMap(val);
		
		
	}
}
