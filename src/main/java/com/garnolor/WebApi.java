/*
 * Builds request URLs; getImageUrl joins the base, "image/", the picture id and the size suffix
 * with no separator between the last two.
 */
package com.garnolor;

/**
 * The backend's address: the setting garnolor.server (a system property), by default a server on this
 * machine.
 */
public class WebApi {

	public static String getBaseUrl() {
		return System.getProperty("garnolor.server", "http://127.0.0.1:8080/");
	}

	public static String getImageUrl(String pictureId, String sizeSuffix) {
		return getBaseUrl() + "image/" + pictureId + sizeSuffix;
	}
}
