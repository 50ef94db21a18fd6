/*
 * Parcelable photo entry with a path string and an id string. writeToParcel packs both into a map
 * under the keys PhotoPath and ActivityPhotoId. CREATOR reads that map back and passes it to the
 * map constructor, so the key names in these two places must stay identical.
 */
package com.garnolor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class EventChangePhotoModel implements Parcelable {

	private String PhotoPath;
	private String ActivityPhotoId;

	public String getPhotoPath() {
		return PhotoPath;
	}

	public String getActivityPhotoId() {
		return ActivityPhotoId;
	}

	public void setPhotoPath(String photoPath) {
		PhotoPath = photoPath;
	}

	public void setActivityPhotoId(String activityPhotoId) {
		ActivityPhotoId = activityPhotoId;
	}

	public EventChangePhotoModel() {

	}

	/**
	 * A missing key yields null for that field; a non-String value under either key throws
	 * ClassCastException.
	 */
	public EventChangePhotoModel(Map<String, Comparable> val) {
		PhotoPath = (String) val.get("PhotoPath");
		ActivityPhotoId = (String) val.get("ActivityPhotoId");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Map<String, Comparable> val = new HashMap<String, Comparable>();
		val.put("PhotoPath", PhotoPath);
		val.put("ActivityPhotoId", ActivityPhotoId);

		dest.writeMap(val);
	}

	public static final Parcelable.Creator<EventChangePhotoModel> CREATOR = new Creator<EventChangePhotoModel>() {

		@SuppressWarnings("unchecked")
		@Override
		public EventChangePhotoModel createFromParcel(Parcel source) {
			HashMap<String, Comparable> val = source
					.readHashMap(HashMap.class.getClassLoader());
			return new EventChangePhotoModel(val);
		}

		@Override
		public EventChangePhotoModel[] newArray(int size) {
			return new EventChangePhotoModel[size];
		}
	};

}
