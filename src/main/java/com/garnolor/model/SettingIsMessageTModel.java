package com.garnolor.model;

public class SettingIsMessageTModel {
	/**
	 * Int flag, read as 0 until setIsmessage is called.
	 */
	private int ismessage;

	public int getIsmessage() {
		return ismessage;
	}

	public void setIsmessage(int ismessage) {
		this.ismessage = ismessage;
	}
}
