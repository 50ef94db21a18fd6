/*
 * Reply holding the server time in the public nowtime field, and the latest version number, its
 * description and its url behind getters.
 */
package com.garnolor.model;

/** user/mobileinfo: the server time and the latest version of the app */
public class UpdateModel {
	public String nowtime;
	private int latestversion;
	private String description;
	private String url;

	public int getLatestversion() {
		return latestversion;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}
}
