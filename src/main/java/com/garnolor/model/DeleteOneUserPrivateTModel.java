/*
 * Holds one int target user id, 0 until set, with plain accessors.
 */
package com.garnolor.model;

public class DeleteOneUserPrivateTModel {

	private int touserid;

	public int getTouserid() {
		return touserid;
	}

	public void setTouserid(int touserid) {
		this.touserid = touserid;
	}
}
