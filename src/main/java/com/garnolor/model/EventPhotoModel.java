/*
 * Serializable, read-only photo entry; the event id, uploader id and path are filled from a reply
 * and read through getters.
 */
package com.garnolor.model;

import java.io.Serializable;

/**
 * 活动相册中的一张照片
 */
public class EventPhotoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int activityid;
	private int userid;
	/** the photo's address */
	private String photopath;

	public int getActivityid() {
		return activityid;
	}

	public int getUserid() {
		return userid;
	}

	public String getPhotopath() {
		return photopath;
	}
}
