/*
 * Keeps the user's two privacy switches in a lazily created single instance and requests the
 * invitation conditions for a given user.
 */
package com.garnolor.engine.user;

import com.garnolor.engine.BasicEngine;
import com.garnolor.model.UserConditionSettingRModel;
import com.garnolor.net.CallBackHandler;
import com.garnolor.net.Net;
import com.garnolor.utils.JSON;

/** The user's privacy settings as user/getusersetsafe gives them, and the conditions for invitations. */
public class UserSettingManager {

	private static UserSettingManager manager;
	/**
	 * Starts at the same values that initUserSafeSetting restores.
	 */
	private boolean seeMe = true;
	private boolean seeJoinActivity;

	public static UserSettingManager getManager() {
		if (manager == null) {
			manager = new UserSettingManager();
		}
		return manager;
	}

	/**
	 * Both switches are always replaced together.
	 */
	public void setUserSafeSetting(boolean seeMe, boolean seeJoinActivity) {
		this.seeMe = seeMe;
		this.seeJoinActivity = seeJoinActivity;
	}

	/** the defaults of UserSafeSettingRModel */
	public void initUserSafeSetting() {
		setUserSafeSetting(true, false);
	}

	/** the user's conditions for receiving invitations (user/getconditionsetting) */
	public void getUserConditionSetting(int userId, BasicEngine.CallBack<UserConditionSettingRModel> callback) {
		// Uses the userId argument, not the stored user, and shows progress; a parsed model means
		// success, and a failure reports false with null.
		Net.request("userid", userId + "", "user/getconditionsetting",
				new CallBackHandler<UserConditionSettingRModel>(true, callback) {
					@Override
					public void onSuccess(String content) {
						UserConditionSettingRModel model = JSON.getObject(content, UserConditionSettingRModel.class);
						doCallBack(model != null, model);
					}

					@Override
					public void onFailure(Throwable error, int statusCode, String content) {
						super.onFailure(error, statusCode, content);
						doCallBack(false, null);
					}
				});
	}
}
