/*
 * Holds two privacy switches as booleans, each readable either as a boolean through is... or as 1
 * or 0 through get.... SeeJoinActicity defaults to off and SeeMe to on.
 */
package com.garnolor.model;

public class UserSafeSettingRModel {

	// 0：不显示，1：显示
	private boolean SeeJoinActicity = false;
	// 0：陌生人：1：熟人
	private boolean SeeMe = true;

	public UserSafeSettingRModel() {
	}

	public boolean isSeeJoinActicity() {
		return SeeJoinActicity;
	}

	public int getSeeJoinActicity() {
		return SeeJoinActicity ? 1 : 0;
	}

	public void setSeeJoinActicity(boolean seeJoinActicity) {
		SeeJoinActicity = seeJoinActicity;
	}

	public boolean isSeeMe() {
		return SeeMe;
	}

	public int getSeeMe() {
		return SeeMe ? 1 : 0;
	}

	public void setSeeMe(boolean seeMe) {
		SeeMe = seeMe;
	}

}
