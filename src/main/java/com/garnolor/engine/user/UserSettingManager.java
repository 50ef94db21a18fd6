package com.garnolor.engine.user;

/** The user's privacy settings as user/getusersetsafe gives them. */
public class UserSettingManager {

	private static UserSettingManager manager;
	private boolean seeMe = true;
	private boolean seeJoinActivity;

	public static UserSettingManager getManager() {
		if (manager == null) {
			manager = new UserSettingManager();
		}
		return manager;
	}

	public void setUserSafeSetting(boolean seeMe, boolean seeJoinActivity) {
		this.seeMe = seeMe;
		this.seeJoinActivity = seeJoinActivity;
	}

	/** the defaults of UserSafeSettingRModel */
	public void initUserSafeSetting() {
		setUserSafeSetting(true, false);
	}
}
