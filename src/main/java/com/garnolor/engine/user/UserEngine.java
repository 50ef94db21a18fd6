/*
 * Manages the user session for the app: it checks login and registration input, logs in against
 * the server, saves the returned identity, and tears the session down again on logout or relogin.
 * Login keeps the account and password in static fields, and LoginHandler reads them back when the
 * response arrives, so only one login should be in flight at a time. The session is kept in three
 * places: the in-memory MyinfoManager user, the shared config file and the per-user file written
 * through ClientEngine.storeInUserFile. Logout and relogin clear all three and then restart
 * LoginActivity in a new task. The rest covers verification-code requests, format checks that show
 * a toast and return false, and the invite flow.
 */
package com.garnolor.engine.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.activity.BasicActivity;
import com.garnolor.activity.InvitePubliseActivity;
import com.garnolor.activity.LoginActivity;
import com.garnolor.activity.MainActivity;
import com.garnolor.activity.UserOtherDetialActivity;
import com.garnolor.activity.UserSelfDetialActivity;
import com.garnolor.activity.EventJoinerVerifyActivity;
import com.garnolor.engine.BasicEngine;
import com.garnolor.engine.client.ClientEngine;
import com.garnolor.model.CheckAccountResponseModel;
import com.garnolor.model.CheckAccountTModel;
import com.garnolor.model.MyInfoModelRModel;
import com.garnolor.model.RelationManageTModel;
import com.garnolor.model.ResultModel;
import com.garnolor.model.UserInfoModel;
import com.garnolor.model.UserSafeSettingRModel;
import com.garnolor.net.CallBackHandler;
import com.garnolor.net.Net;
import com.garnolor.net.NetCache;
import com.garnolor.net.ResponseHandler;
import com.garnolor.service.WYService;
import com.garnolor.ui.MessageDialog;
import com.garnolor.ui.Toast;
import com.garnolor.utils.FormatUtils;
import com.garnolor.utils.JSON;
import com.garnolor.utils.L;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

import org.apache.http.Header;

public class UserEngine extends BasicEngine {
	/**
	 * Lazily created shared instance, handed out only by getInstance.
	 */
	private static UserEngine userEngine = null;

	/**
	 * Account and password of the most recent login attempt that passed validation; LoginHandler
	 * reads these when the response arrives.
	 */
	private static String account;
	private static String password;
	public static boolean isFirstLogin = false;
	public static boolean isSetTag = false;

	@Deprecated
	public static UserEngine getInstance() {
		// The instance is created and checked under the class lock, so concurrent first callers
		// get the same object.
		synchronized (UserEngine.class) {
			if (userEngine == null) {
				userEngine = new UserEngine();
			}
		}
		return userEngine;

	}

	/**
	 * Emits the lowest byte first. ByteArrayOutputStream.write keeps only the low 8 bits, then the
	 * value is shifted right. For example, 0x01020304 with len 4 gives {0x04, 0x03, 0x02, 0x01}.
	 * The arithmetic shift means a negative input pads any bytes beyond the fourth with 0xFF.
	 */
	public static byte[] integerToBytes(int integer, int len) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		for (int i = 0; i < len; i++) {
			bo.write(integer);
			integer = integer >> 8;
		}
		return bo.toByteArray();
	}

	public static String getConnectKey() {
		String pushKey = "";
		// A missing userid reads as 0, which gives "User-0", so the key is empty whenever no user
		// is saved. Logout writes 0 here for this reason.
		String userID = "User-" + AppContext.getConfigFile().getInt("userid", 0);
		if (!userID.equals("User-0")) {
			pushKey = MyinfoManager.getUserConfigFile().getString("loginkey", "");
		}
		return pushKey;
	}

	public static void login() {
		// The login screen is opened first; the network toast only adds a warning and does not
		// stop it.
		AppContext.startAct(LoginActivity.class, true);
		if (!AppContext.isNetAvailable()) {
			Toast.show(R.string.warn_network_unavailable);
		}
	}

	/**
	 * content must be a plain decimal user id, because Integer.parseInt throws on anything else
	 * before any session state is set.
	 */
	public static void initMain(String content) {
		L.i("ZzL", "initMain content=[" + content);
		MyinfoManager.setUserid(Integer.parseInt(content));
		// login success
		MyinfoManager.getManager().getSpMyDetil(false, new BasicEngine.CallBack<>());
		AppContext.loginTime = AppContext.serviceTimeMillis();
		AppContext.curActivity.startService(new Intent(AppContext.curActivity, WYService.class));
		// The main screen opens whether or not the privacy settings arrive. On failure the
		// settings are reset to their defaults instead.
		Net.request("userid", MyinfoManager.getUserid() + "", "user/getusersetsafe", new ResponseHandler(false) {

			@Override
			public void onSuccess(String content) {
				UserSafeSettingRModel safeModel = JSON.getObject(content, UserSafeSettingRModel.class);
				UserSettingManager.getManager().setUserSafeSetting(safeModel.isSeeMe(), safeModel.isSeeJoinActicity());
				AppContext.startAct(MainActivity.class, true);
			}

			@Override
			public void onFailure(Throwable e, int statusCode, String content) {
				UserSettingManager.getManager().initUserSafeSetting();
				AppContext.startAct(MainActivity.class, true);
				L.i("ZzL", "initMain onFailure[+e=[" + e + ",]content=[" + content);
			};
		});
	}

	public static void relogin() {
		// Stops the push client, finishes every activity still alive through its weak reference,
		// then wipes the session. Unlike logout, no server call is made and the config userid is
		// left as is.
		AppContext.context.sendBroadcast(new Intent("com.garnolor.service.PUSHCLIENT_STOP"));

		for (WeakReference<Activity> weak : BasicActivity.wActivitySet) {
			Activity act = weak.get();
			if (act != null)
				act.finish();
		}
		MyinfoManager.setUserInfo(null);
		AppContext.loginTime = 0;
		SharedPreferences.Editor edit = AppContext.getConfigFile().edit();

		// SharedPreferences treats putString with null as removing the key.
		edit.putString("accesstoken", null);
		edit.putString("password", null);
		edit.putString("openid",null);
		edit.commit();

		ClientEngine.storeInUserFile("userid", null);
		ClientEngine.storeInUserFile("loginkey", null);
		ClientEngine.storeInUserFile("mobilenum", null);
		ClientEngine.storeInUserFile("CurrentUserIsCoach", null);
		AppContext.startActivityInNewTask(LoginActivity.class);
	}

	public static void login(String account, String password, boolean isShowLoadding, BasicEngine.CallBack<Object> callBack) {
		// Checks run in order and only the first failure shows a toast. A password shorter than 6
		// gets the same wrong-login message as a server 400, and no request is sent.
		NetCache.clearCaches();
		if (TextUtils.isEmpty(account)) {
			Toast.show(R.string.warn_account_empty);
		} else if (TextUtils.isEmpty(password)) {
			Toast.show(R.string.warn_pwd_empty);
		} else if (!(FormatUtils.isPhoneNumber(account) || FormatUtils.isEmailAddr(account))) {
			Toast.show(R.string.warn_account_formatwrong);
		} else if (password.length()<6) {
			Toast.show(R.string.warn_login_wrong);
		} else {
			// Saved here because LoginHandler has no other way to see the credentials when the
			// response comes back.
			UserEngine.account = account;
			UserEngine.password = password;
			RequestParams params = Net.getRequestParamsShowNull(ClientEngine.getMobileInfo());
			params.put("account", account);
			params.put("userpassword", password);
			params.put("userid", "");
			if (AppContext.location != null) {
				// The coordinates are narrowed to float before being turned into text. With no
				// fix, "0" is sent for both.
				params.put("longitude", ((float)AppContext.location.getLongitude()) + "");
				params.put("latitude", ((float)AppContext.location.getLatitude()) + "");
			} else {
				params.put("longitude", "0");
				params.put("latitude", "0");
			}
			Net.request(params, "user/login", new LoginHandler(isShowLoadding,callBack));
		}
	}

	/**
	 * Completes a login request: it saves the returned user or reports the failure, then always
	 * finishes with doCallBack.
	 */
	public static class LoginHandler extends CallBackHandler<Object>{

		public LoginHandler(boolean isShowProgress) {
			super(isShowProgress);
		}
		public LoginHandler(boolean isShowProgress,CallBack<Object> callback){
			super(isShowProgress,callback);
	    }

		@Override
		public void onFailure(Throwable error, int statusCode, String content) {
			super.onFailure(error, statusCode, content);
			// 400 means wrong credentials and 406 means an unknown account. For 406 the message is
			// picked by whether the stored account looks like an email, a phone number or neither.
			// Other codes show no toast of their own here.
			if (400 == statusCode) {
				Toast.show(R.string.warn_login_wrong);
			}
			if (406 == statusCode) {
				if (FormatUtils.isEmailAddr(account)) {
					Toast.show(R.string.warn_login_email_unregister);
				} else if (FormatUtils.isPhoneNumber(account)) {
					Toast.show(R.string.warn_login_phone_unregister);
				} else {
					Toast.show(R.string.warn_account_unregister);
				}
			}
			doCallBack(false, null);
			// A failed login always ends on the login screen, unless that screen is already in
			// front.
			if(!(AppContext.curActivity instanceof LoginActivity)){
				AppContext.startAct(LoginActivity.class, true);
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			super.onSuccess(statusCode, headers, content);
			// Clients reporting version 16 get a flat UserInfoModel. Every other version gets a
			// wrapper whose UserList holds the user and whose UserTag holds the tags.
			if (ClientEngine.getMobileInfo().getClientVersion() == 16) {
				UserInfoModel info = JSON.getObject(content, UserInfoModel.class);
				if (info != null) {
					MyinfoManager.setUserInfo(info);
				} else {
					// A body that cannot be parsed is treated as a failure. With a success status
					// code, none of the status toasts fire, but the callback still gets false.
					onFailure(null, statusCode, content);
					return;
				}
				AppContext.loginTime = AppContext.serviceTimeMillis();
				// The password is kept only on the in-memory user. The saved copy in the config
				// file is removed, while the account stays so getLastAccount can fill the login
				// form later.
				MyinfoManager.getUserInfo().setUserPassWord(password);
				SharedPreferences.Editor edit = AppContext.getConfigFile().edit();
				edit.putInt("userid", info.getUserID());
				edit.putString("account", account);
				edit.remove("password");
				edit.commit();
				ClientEngine.storeInUserFile("CurrentUserIsCoach", String.valueOf(info.isIsCoach()));
				ClientEngine.storeInUserFile("userid", info.getUserID() + "");
				ClientEngine.storeInUserFile("loginkey", info.getConnectkey());
				ClientEngine.storeInUserFile("mobilenum", ClientEngine.getMobileInfo().getMobileNum());
			} else {
				MyInfoModelRModel info = JSON.getObject(content, MyInfoModelRModel.class);
				if (info != null) {
					MyinfoManager.setUserInfo(info.UserList);
					MyinfoManager.setUserTag(info.UserTag);
					L.i("互邀-Net", "UserInfoModel getUserBirthday= " + MyinfoManager.getUserInfo().getUserBirthday());
				} else {
					onFailure(null, statusCode, content);
					return;
				}
				AppContext.loginTime = AppContext.serviceTimeMillis();
				MyinfoManager.getUserInfo().setUserPassWord(password);
				SharedPreferences.Editor edit = AppContext.getConfigFile().edit();
				edit.putInt("userid", info.UserList.getUserID());
				edit.putString("account", account);
				edit.remove("password");
				edit.commit();
				ClientEngine.storeInUserFile("CurrentUserIsCoach", String.valueOf(info.UserList.isIsCoach()));
				ClientEngine.storeInUserFile("userid", info.UserList.getUserID() + "");
				ClientEngine.storeInUserFile("loginkey", info.UserList.getConnectkey());
				ClientEngine.storeInUserFile("mobilenum", ClientEngine.getMobileInfo().getMobileNum());
			}
			SharedPreferences share = AppContext.getConfigFile();
			// The access token is masked as "***", so the log only shows whether one is present.
			L.i("互邀-Net", "Config.Accesstoken=[" + (TextUtils.isEmpty(share.getString("accesstoken", "")) ? "" : "***"));
			// 登陆获得个人信息
			MyinfoManager.getManager().getMyDetil(false, new BasicEngine.CallBack<>());
			// The detail and privacy-setting requests are only started here. doCallBack(true) runs
			// right after, without waiting for their results.
			Net.request("userid", MyinfoManager.getUserInfo().getUserID() + "", "user/getusersetsafe", new ResponseHandler(false) {

				@Override
				public void onSuccess(String content) {
					UserSafeSettingRModel safeModel = JSON.getObject(content, UserSafeSettingRModel.class);
					UserSettingManager.getManager().setUserSafeSetting(safeModel.isSeeMe(), safeModel.isSeeJoinActicity());
				}

				@Override
				public void onFailure(Throwable e, int statusCode, String content) {
					UserSettingManager.getManager().initUserSafeSetting();
				};
			});
			doCallBack(true, null);
		}
	}

	public void signout(Context context) {
	}

	public static void checkAccount(String phone, String email, String nickname, final CallBack<CheckAccountResponseModel> callback) {

		CheckAccountTModel accounts = new CheckAccountTModel(phone, email, nickname);
		// The phone, email and nickname go in one request. On failure the callback receives false
		// and a null model.
		Net.request( accounts, "user/checkaccount", new CallBackHandler<CheckAccountResponseModel>(true, callback) {

			@Override
			public void onSuccess(String content) {

				CheckAccountResponseModel model = JSON.getObject(content, CheckAccountResponseModel.class);
				doCallBack(true, model);
			}

			@Override
			public void onFailure(Throwable e, int statusCode, String content) {

				doCallBack(false, null);
			}

		});
	}

	public static void startUserDetial(int userID) {
		UserInfoModel info = MyinfoManager.getUserInfo();
		// Id 0 or the logged-in user's own id opens the self page. With no logged-in user, every
		// id, 0 included, goes to the other-user page as selected_id.
		if (info != null && (userID == 0 || userID == info.getUserID())) {
			AppContext.startAct(UserSelfDetialActivity.class);
		} else {
			Intent intent = new Intent(AppContext.curActivity, UserOtherDetialActivity.class);
			intent.putExtra("selected_id", userID);
			AppContext.startAct(intent);
		}
	}

	/**
	 * 发送短信验证码
	 */
	public static void SendVerifyCode(String phoneNum, String type, ResponseHandler handler) {
		// When the phone fails the format check, the user sees a toast and handler is never
		// called, so the caller gets no callback at all.
		if (!checkPhoneFormat(phoneNum))
			return;
		RequestParams params = new RequestParams();
		params.put("userphone", phoneNum);
		params.put("type", type);
		Net.request(params, "user/sendverifycode", handler);
	}
	
	/**
	 * 检查短信验证码是否正确
	 */
	public static void CheckVerifyCode(String phoneNum, String verifyCode, String type, ResponseHandler handler) {
		// Unlike SendVerifyCode, nothing is checked here. The userid is added only when a user is
		// logged in, so the same call works during registration.
		RequestParams params = new RequestParams();
		params.put("userphone", phoneNum);
		params.put("verifycode", verifyCode);
		params.put("type",type+"");
		if (MyinfoManager.getUserInfo() != null){
			params.put("userid",MyinfoManager.getUserInfo().getUserID()+"");
		}
		Net.request(params, "user/checkverifycode", handler);
	}

	/**
	 * Each check*Format method shows the toast for the first rule that fails and returns false, so
	 * callers only need to stop on false.
	 */
	public static boolean checkPhoneFormat(String phoneNum) {
		boolean ret = false;
		if (TextUtils.isEmpty(phoneNum)) {
			Toast.show(R.string.hint_input_phone);
		} else if (!FormatUtils.isPhoneNumber(phoneNum)) {
			Toast.show(R.string.warn_phone_formatwrong);
		} else {
			ret = true;
		}
		return ret;
	}

	public static boolean checkSmsCodeFormat(String code) {
		boolean ret = false;
		if (TextUtils.isEmpty(code)) {
			Toast.show(R.string.warn_code_empty);
		} else if (code.length() != 5 || !TextUtils.isDigitsOnly(code)) {
			Toast.show(R.string.warn_code_formatwrong);
		} else {
			ret = true;
		}
		return ret;
	}

	public static boolean checkEmailFormat(String email) {
		boolean ret = false;
		if (TextUtils.isEmpty(email)) {
			Toast.show(R.string.warn_email_empty);
		} else if (!FormatUtils.isEmailAddr(email)) {
			Toast.show(R.string.warn_email_formatwrong);
		} else {
			ret = true;
		}
		return ret;
	}

	public static boolean checkNickFormat(String nickName) {
		boolean ret = false;
		if (!TextUtils.isEmpty(nickName)) {
			// The value from getStringLengthEn1Cn2 must be between 4 and 20 inclusive, and
			// isNickname must also accept the name.
			int length = FormatUtils.getStringLengthEn1Cn2(nickName);
			if (length >= 4 && length <= 20 && FormatUtils.isNickname(nickName)) {
				ret = true;
			} else {
				Toast.show(R.string.warn_nick_formatwrong);
			}
		} else {
			Toast.show(R.string.warn_nick_empty);
		}
		return ret;
	}

	public static boolean checkAccountFormat(String account) {
		boolean ret = false;
		if (TextUtils.isEmpty(account)) {
			Toast.show(R.string.warn_account_empty);
		} else if (!(FormatUtils.isPhoneNumber(account) || FormatUtils.isEmailAddr(account))) {
			Toast.show(R.string.warn_account_formatwrong);
		} else {
			ret = true;
		}
		return ret;
	}

	public static boolean checkPasswordFormat(String password) {
		boolean ret = false;
		if (TextUtils.isEmpty(password)) {
			Toast.show(R.string.warn_pwd_empty);
		} else if (!FormatUtils.isPwdComplex(password)) {
			Toast.show(R.string.warn_pwd_formatwrong);
		} else {
			ret = true;
		}
		return ret;
	}
	
	@Deprecated
	public static void setLastAccoutn(TextView accountTv) {
		String lastAccount = AppContext.getConfigFile().getString("account", "");
		accountTv.setText(lastAccount);
	}
	
	public static String getLastAccount(){
		// Returns the account saved by the last successful login, or "" if there is none.
		return AppContext.getConfigFile().getString("account", "");
	}
	
	@Deprecated
	public static void setLastPassword(TextView passwordTv) {
		String lastPassword = AppContext.getConfigFile().getString("password", "");
		passwordTv.setText(lastPassword);
	}
	
	public static String getLastPassword() {
		
		// A successful login removes this key and logout nulls it, so after either of those it
		// returns "".
		return AppContext.getConfigFile().getString("password", "");
	}

	public static void logout() {
		
		// The local session is cleared only after the server confirms. On failure only the base
		// handler runs and the user stays logged in.
		Net.request(null, "user/logout",new ResponseHandler(){
			
			@Override
			public void onSuccess(String content) {

				super.onSuccess(content);
				Intent send = new Intent();
				send.setAction("com.garnolor.service.PUSHCLIENT_STOP");
				AppContext.curActivity.sendBroadcast(send);

				for (WeakReference<Activity> weak : BasicActivity.wActivitySet) {
					Activity act = weak.get();
					if (act != null)
						act.finish();
				}
				MyinfoManager.setUserInfo(null);
				AppContext.loginTime = 0;
				SharedPreferences share = AppContext.getConfigFile();
				L.i("互邀-Net", "logout  Config.Accesstoken=[" + (TextUtils.isEmpty(share.getString("accesstoken", "")) ? "" : "***"));

				L.i("互邀-Net", "else logout");
				SharedPreferences.Editor edit = AppContext.getConfigFile().edit();
				// Setting userid to 0 is what makes getConnectKey return an empty key from now on.
				edit.putInt("userid", 0);
				edit.putString("accesstoken", null);
				edit.putString("password", null);
				edit.putString("openid",null);
				edit.commit();
				// Both ClientEngine flags are set to true before the user file is cleared and the
				// login screen starts in a new task.
				ClientEngine.setIsHome(true);
				ClientEngine.setIsevent(true);
				ClientEngine.storeInUserFile("userid", null);
				ClientEngine.storeInUserFile("loginkey", null);
				ClientEngine.storeInUserFile("mobilenum", null);
				ClientEngine.storeInUserFile("CurrentUserIsCoach", null);
				AppContext.startActivityInNewTask(LoginActivity.class);
			}
			
			@Override
			public void onFailure(Throwable e, int statusCode, String content) {

				super.onFailure(e, statusCode, content);
			}
		});
	}
	
	public static void sendInvert(final int receiveUserID, final String userNick) {

		// The server answers with a number that decides what happens next; anything non-numeric
		// becomes -1 and shows the network-failure toast.
		Net.request("userid",receiveUserID+"","invite/condition",new ResponseHandler(true) {
			@Override
			public void onSuccess(String content) {
				int result = -1;
				try {
					result = Integer.parseInt(content);
				} catch (Exception e) {
					result = -1;
				}
				// The dialog is built up front with a cancel button, but it is shown only for
				// codes 1 to 6. Code 0 and unknown codes never display it.
				MessageDialog dialog = new MessageDialog(AppContext.curActivity);
				dialog.setRightButton("取消", null);
				switch (result) {
				case -1:
					Toast.show(R.string.warn_netrequest_failure);
					break;
				case 0:
					UserInfoModel info = MyinfoManager.getUserInfo();
					Intent intent = new Intent();
					intent.putExtra("selected_id", receiveUserID);
					intent.putExtra("selected_item_string", userNick);
					// An invite needs a verified mobile and a real name. Without both, the user
					// goes to the verification screen with VerifyState 3 instead of the invite
					// form.
					if (info.isMobileV() && !TextUtils.isEmpty(info.getUserRelName())) {
						intent.setClass(AppContext.curActivity, InvitePubliseActivity.class);
					} else {
						intent.setClass(AppContext.curActivity, EventJoinerVerifyActivity.class);
						intent.putExtra("VerifyState", 3);
					}
					AppContext.startAct(intent);
					break;
				case 1:
				// Codes 1 and 5 both show the same message: the other user does not accept
				// invitations.
				case 5:
					dialog.setLeftButton("确定", null);
					dialog.setMessage("很抱歉！TA不愿意接受邀请");
					dialog.show();
					break;
				// Codes 2, 3 and 4 each explain one invite condition the sender fails: gender,
				// age, or real-name verification.
				case 2:
					dialog.setLeftButton("确定", null);
					dialog.setMessage("很抱歉！您的性别不符合TA的邀请条件");
					dialog.show();
					break;
				case 3:
					dialog.setLeftButton("确定", null);
					dialog.setMessage("很抱歉！您的年龄不符合TA的邀请条件");
					dialog.show();
					break;
				case 4:
					dialog.setLeftButton("确定", null);
					dialog.setMessage("很抱歉！对方要求实名认证");
					dialog.show();
					break;
				// Code 6 means the other user is on the blacklist. Confirming sends blackmanage
				// with action 2 for that user, and the invite form opens only if the result
				// reports success.
				case 6:
					dialog.setLeftButton("确定", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							RelationManageTModel unBlackModel = new RelationManageTModel(receiveUserID, 2);
							Net.request(unBlackModel, "user/blackmanage", new ResponseHandler(true) {

								@Override
								public void onSuccess(String content) {
									ResultModel result = JSON.getObject(content, ResultModel.class);
									if (result != null && result.isSuccess()) {
										Intent intent = new Intent(AppContext.curActivity, InvitePubliseActivity.class);
										intent.putExtra("selected_id", receiveUserID);
										intent.putExtra("selected_item_string", userNick);
										AppContext.startAct(intent);
									} else {
										Toast.show(R.string.warn_netrequest_failure);
									}
								}
							});
						}
					});
					dialog.setMessage("执行此操作需先将TA移出黑名单，确定将TA移出黑名单吗？");
					dialog.show();
					break;
				// Unknown codes are ignored silently, with no dialog and no toast.
				default:
					break;
				}
			}
		});
	}
}
