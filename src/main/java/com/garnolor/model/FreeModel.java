/*
 * Read-only free-time notice; start, end and text are strings that are not parsed here.
 */
package com.garnolor.model;

/** 一条闲人预告（user/getuserdetail 的 UserMyFree），键名同 AddMyFreeModel */
public class FreeModel {
	private String freetimestart;
	private String freetimeend;
	private String freetimecontent;

	public String getFreetimestart() {
		return freetimestart;
	}

	public String getFreetimeend() {
		return freetimeend;
	}

	public String getFreetimecontent() {
		return freetimecontent;
	}
}
