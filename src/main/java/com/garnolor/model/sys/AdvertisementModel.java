/*
 * Read-only advert entry from the system config. Every field has a getter and none has a setter,
 * so an entry keeps what the config gave.
 */
package com.garnolor.model.sys;

/**
 * 广告（系统配置 Advertisement）
 */
public class AdvertisementModel {

	/** where it shows; 8: the event list's banner */
	private int position;
	/** the picture's width in px */
	private int width;
	/** the picture's address */
	private String image;
	/** the web page it opens */
	private String address;

	public int getPosition() {
		return position;
	}

	public int getWidth() {
		return width;
	}

	public String getImage() {
		return image;
	}

	public String getAddress() {
		return address;
	}
}
