/*
 * Describes the device and client: model, system version, screen size, network, phone number and
 * client version, each set through a setter. Only the width, the phone number and the client
 * version can be read back.
 */
package com.garnolor.model;

public class MobileInfoModel {
	private String phoneModel;
	private String systemVerison;
	/**
	 * Screen size in ints; only the width has a getter.
	 */
	private int vgaWidth;
	private int vgaHeight;
	private String netWork;
	private String mobileNum;
	private int clientVersion;

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public void setSystemVerison(String systemVerison) {
		this.systemVerison = systemVerison;
	}

	public int getVgaWidth() {
		return vgaWidth;
	}

	public void setVgaWidth(int vgaWidth) {
		this.vgaWidth = vgaWidth;
	}

	public void setVgaHeight(int vgaHeight) {
		this.vgaHeight = vgaHeight;
	}

	public void setNetWork(String netWork) {
		this.netWork = netWork;
	}

	public String getMobileNum() {
		return mobileNum;
	}

	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}

	public int getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(int clientVersion) {
		this.clientVersion = clientVersion;
	}
}
