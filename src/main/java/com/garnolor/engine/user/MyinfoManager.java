/*
 * Holds the logged-in user's profile, tags, free times and password flag in static fields shared
 * across the app, and refreshes them from user/getuserdetail. getMyDetil replaces those fields
 * from a successful detail and hands the model to the caller. verifyEmail triggers such a refresh
 * after its own request succeeds. setUserInfo keeps the static userid in step with the profile.
 */
package com.garnolor.engine.user;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.engine.BasicEngine;
import com.garnolor.model.FreeModel;
import com.garnolor.model.TagModel;
import com.garnolor.model.UserDetialModel;
import com.garnolor.model.UserInfoModel;
import com.garnolor.net.CallBackHandler;
import com.garnolor.net.Net;
import com.garnolor.net.NetCache;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.Toast;
import com.garnolor.utils.JSON;

/** The logged-in user: the profile, the tags and the user's own settings file. */
public class MyinfoManager {

	private static MyinfoManager manager;
	private static UserInfoModel userInfo;
	private static ArrayList<TagModel> userTag;
	private static ArrayList<FreeModel> free = new ArrayList<FreeModel>();
	private static int userid;
	public static boolean IsSetPass;

	public static MyinfoManager getManager() {
		if (manager == null) {
			manager = new MyinfoManager();
		}
		return manager;
	}

	public static UserInfoModel getUserInfo() {
		return userInfo;
	}

	public static void setUserInfo(UserInfoModel info) {
		userInfo = info;
		// A null profile leaves the previous userid in place.
		if (info != null) {
			userid = info.getUserID();
		}
	}

	public static void setUserTag(ArrayList<TagModel> tags) {
		userTag = tags;
	}

	public static int getUserid() {
		return userid;
	}

	public static void setUserid(int id) {
		userid = id;
	}

	public static SharedPreferences getUserConfigFile() {
		// The name comes from the userid saved in the app config, not the static userid: userid 42
		// gives user_42, and none saved gives user_0.
		return AppContext.context.getSharedPreferences("user_" + AppContext.getConfigFile().getInt("userid", 0),
				Context.MODE_PRIVATE);
	}

	/** reads the user's detail again from the server */
	public void getMyDetil(boolean showProgress, BasicEngine.CallBack<UserDetialModel> callback) {
		// Sends the static userid, so setUserid or setUserInfo must have run first.
		Net.request("userid", userid + "", "user/getuserdetail",
				new CallBackHandler<UserDetialModel>(showProgress, callback) {
					@Override
					public void onSuccess(String content) {
						UserDetialModel model = JSON.getObject(content, UserDetialModel.class);
						if (model != null && model.UserInfo != null) {
							// The password is read before setUserInfo replaces the profile, then
							// copied onto the new one; with no earlier profile it becomes null.
							String password = userInfo == null ? null : userInfo.getUserPassWord();
							setUserInfo(model.UserInfo);
							model.UserInfo.setUserPassWord(password);
							setUserTag(model.UserTag);
							// a new list, so a screen holding the old one can tell the change
							free = model.UserMyFree != null ? model.UserMyFree : new ArrayList<FreeModel>();
							IsSetPass = model.IsSetPass;
						}
						// Success means only that the response parsed; a model without UserInfo is
						// still passed on but changes no state.
						doCallBack(model != null, model);
					}

					@Override
					public void onFailure(Throwable error, int statusCode, String content) {
						super.onFailure(error, statusCode, content);
						doCallBack(false, null);
					}
				});
	}

	/** the user's free-time notices not yet ended, as the last detail gave them */
	public List<FreeModel> getFree() {
		// Returns the held list itself, which the next successful detail swaps for a new one.
		return free;
	}

	/** mails a verification link to the address, which becomes the user's e-mail, verified once opened */
	public void verifyEmail(final String email) {
		Net.request("useremail", email, "user/verifyemail", new ResponseHandler(true) {
			@Override
			public void onSuccess(String content) {
				Toast.show("验证邮件已发送至" + email + "，请登录邮箱查收");
				// Caches are cleared before the reread; the empty CallBack discards the result,
				// since the reread only refreshes the static fields.
				NetCache.clearCaches();
				getMyDetil(false, new BasicEngine.CallBack<UserDetialModel>());
			}

			@Override
			public void onFailure(Throwable error, int statusCode, String content) {
				super.onFailure(error, statusCode, content);
				// A 400 means the address is already registered; any other failure shows the
				// network warning.
				Toast.show(400 == statusCode ? R.string.warn_email_registered : R.string.warn_netrequest_failure);
			}
		});
	}

	/**
	 * Same as getMyDetil.
	 */
	public void getSpMyDetil(boolean showProgress, BasicEngine.CallBack<UserDetialModel> callback) {
		getMyDetil(showProgress, callback);
	}
}
