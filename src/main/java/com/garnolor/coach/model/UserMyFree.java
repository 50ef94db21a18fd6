/*
 * Read-only free period; the camel-case getters read the all-lower-case fields freetimestart and
 * freetimeend.
 */
package com.garnolor.coach.model;

/**
 * 学员的一条空闲时间，键名同 AddMyFreeModel
 */
public class UserMyFree {
	private String freetimestart;
	private String freetimeend;

	public String getFreeTimeStart() {
		return freetimestart;
	}

	public String getFreeTimeEnd() {
		return freetimeend;
	}
}
