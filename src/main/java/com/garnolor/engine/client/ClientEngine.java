/*
 * Gathers app-wide client helpers as static methods: customer-service calls, sound, vibration and
 * message switches kept both in static fields and in the user's preferences, feedback posting,
 * device info collection, update checking and one-shot flags in the app config file. The switches
 * are loaded by initClientSetting and written by the store methods, and remind reads them to
 * vibrate or play a sound. checkUpdate sends a request whose CheckUpdateHandler compares the
 * server's latest version code with the installed one from getMobileInfo, then shows the update
 * notice or reports through the caller's CallBack. Device info is built once and cached in
 * AppContext.mobileInfo.
 */
package com.garnolor.engine.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.engine.BasicEngine;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.engine.user.UserEngine;
import com.garnolor.model.MobileInfoModel;
import com.garnolor.model.UpdateModel;
import com.garnolor.model.UpdateTModel;
import com.garnolor.net.CallBackHandler;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.MessageDialog;
import com.garnolor.ui.Toast;
import com.garnolor.utils.JSON;
import com.garnolor.utils.L;
import com.garnolor.utils.Utils;

import java.io.File;

public class ClientEngine extends BasicEngine {
	/**
	 * Connection key copied from UserEngine.getConnectKey() by initClientSetting.
	 */
	private static String socketKey;
	/**
	 * In-memory copies of the three user switches; the store methods keep them in step with the
	 * preferences, and initClientSetting reloads them from the file.
	 */
	public static boolean soundSetting;
	public static boolean vibratoSetting;
	public static boolean messageSetting;
	private static boolean isInit;

	/**
	 * @Description: 弹出拨打客服电话对话框
	 * @param context
	 * @return void
	 */
	public static void showCallServiceDialog(Activity context) {

		MessageDialog dialog = new MessageDialog(context);
		dialog.setTitle("客服电话");
		dialog.setMessage("示例客服电话：400-000-0000");
		dialog.setLeftButton("呼叫", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callService();
			}
		});
		dialog.setRightButton("取消", null);
		dialog.show();
	}

	/**
	 * ACTION_CALL dials the number at once instead of only showing it in the dialer; the intent is
	 * launched through AppContext.startAct.
	 */
	public static void callService() {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ "400-000-0000"));
		AppContext.startAct(intent);
	}

	/**
	 * @Description: 访问微博
	 * @return void
	 */
	public static void openWeibo() {
		Utils.openURL(AppContext.curActivity, "http://e.weibo.com/example");
	}

	/**
	 * @Description: 初始化声音设置
	 * @return boolean
	 */
	public static boolean initSoundSeting() {
		// Defaults to true when the key has never been stored, so sound is on for a new user; the
		// vibration and message readers below follow the same rule.
		return MyinfoManager.getUserConfigFile().getBoolean("SoundSetting",
				true);
	}

	/**
	 * @Description: 初始化振动设置
	 * @return boolean
	 */
	public static boolean initVibratoSeting() {
		return MyinfoManager.getUserConfigFile().getBoolean("VibratoSetting",
				true);
	}

	/**
	 * @Description: 初始化消息设置
	 * @return boolean
	 */
	public static boolean initMessageSeting() {
		return MyinfoManager.getUserConfigFile().getBoolean("MessageSetting",
				true);
	}

	/**
	 * @Description: 保存声音设置
	 * @param swith
	 * @return void
	 */
	public static void storeSoundSeting(boolean swith) {
		// The static field is set before the commit so remind sees the new value at once, without
		// rereading the file.
		soundSetting = swith;
		MyinfoManager.getUserConfigFile().edit()
				.putBoolean("SoundSetting", swith).commit();
	}

	/**
	 * @Description: 保存振动设置
	 * @param swith
	 * @return void
	 */
	public static void storeVibratoSeting(boolean swith) {
		vibratoSetting = swith;
		MyinfoManager.getUserConfigFile().edit()
				.putBoolean("VibratoSetting", swith).commit();
	}

	/**
	 * @Description: 保存消息设置
	 * @param swith
	 * @return void
	 */
	public static void storeMessageSeting(boolean swith) {
		messageSetting = swith;
		MyinfoManager.getUserConfigFile().edit()
				.putBoolean("MessageSetting", swith).commit();
	}

	/**
	 * @Description: 添加到用户配置文件中
	 * @param item
	 * @param value
	 * @return void
	 */
	public static void storeInUserFile(String item, String value) {
		// A non-null item is written whether or not value is null; with a null value the Android
		// editor removes the key. A null item writes nothing.
		if (item != null && value != null) {
			MyinfoManager.getUserConfigFile().edit()
					.putString(item, value).commit();
		} else if (item != null) {
			MyinfoManager.getUserConfigFile().edit()
					.putString(item, value).commit();
		}
	}

	/**
	 * @Description: 初始化配置属性
	 * @return void
	 */
	public static void initClientSetting() {
		// Until this runs, the switches keep Java's default false, so remind neither vibrates nor
		// plays a sound.
		soundSetting = initSoundSeting();
		vibratoSetting = initVibratoSeting();
		messageSetting = initMessageSeting();
		socketKey = UserEngine.getConnectKey();
	}

	/**
	 * @Description: 根据条件判定是否提醒
	 * @return void
	 */
	public static void remind() {
		if (isInit) {
			initClientSetting();
		}
		if (vibratoSetting) {
			// Vibrates for 400 ms when vibration is on.
			Vibrator vibrator = (Vibrator) AppContext.context
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(400);
		}
		if (soundSetting) {
			MediaPlayer player;
			// create returns null if the sound cannot be prepared, and then nothing plays;
			// otherwise the player releases itself when playback completes, so each reminder frees
			// its own MediaPlayer.
			player = MediaPlayer.create(AppContext.context, R.raw.msg);
			if (player != null) {
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				player.start();
			}
		}
	}

	public static void feedback(String content, final CallBack callback) {
		// content must be non-null. Text under 5 characters is rejected with a toast and no
		// request is sent; text over 140 is cut, e.g. 200 characters are sent as the first 140.
		if (5 > content.length()) {
			Toast.show("内容不得少于5个字");
		} else {
			if (140 < content.length()) {
				content = content.substring(0, 140);
			}
			Net.request("content", content, "user/addfeedback",
					new CallBackHandler<String>(true, callback) {

						@Override
						public void onSuccess(String content) {
							Toast.show("发送成功");
							// Reports success with no data to the caller's callback through
							// doCallBack.
							doCallBack(true, null);
						}

						@Override
						public void onFailure(Throwable error, int statusCode,
								String content) {
							// The base handler's failure handling runs first; a 400 status then
							// also shows a specific toast.
							super.onFailure(error, statusCode, content);
							if (400 == statusCode) {
								Toast.show("发送反馈意见失败");
							}
						}
					});
		}

	}

	/**
	 * @Description: 获取手机信息
	 * @return MobileInfoModel
	 */
	public static MobileInfoModel getMobileInfo() {
		// Built once and cached on AppContext, so later calls return the same object even if the
		// network type or screen size has changed since.
		if (AppContext.mobileInfo == null) {

			MobileInfoModel mm = new MobileInfoModel();
			Context c = AppContext.context;
			mm.setPhoneModel(android.os.Build.MODEL); // 手机型号
			mm.setSystemVerison(android.os.Build.VERSION.RELEASE); // 手机android版本号
			DisplayMetrics displayMetric = c.getResources()
					.getDisplayMetrics();
			mm.setVgaWidth(displayMetric.widthPixels); // 横向分辨率
			mm.setVgaHeight(displayMetric.heightPixels); // 纵向分辨率
			ConnectivityManager con = (ConnectivityManager) c
					.getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo netinfo = con.getActiveNetworkInfo();
			// Network type is the active network's type name, or null when no connection is
			// available.
			if (netinfo != null && netinfo.isAvailable()) { // 网络类型
				mm.setNetWork(netinfo.getTypeName());
			} else
				mm.setNetWork(null);
			TelephonyManager tm = (TelephonyManager) c
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The device ID from the telephony service is stored in the mobile number field.
			mm.setMobileNum(tm.getDeviceId()); // IMEI --
			// 唯一设备ID
			int version = Utils.getApkVersionCode(c); // 客户端版本号
			mm.setClientVersion(version);
			AppContext.mobileInfo = mm;

		}
		return AppContext.mobileInfo;
	}

	/**
	 * @Description: 检测app版本，若有最新版本则提示更新
	 * @param isShowDialog
	 * @param noNewVersion
	 * @return void
	 */
	public static void checkUpdate(boolean isShowDialog,
			final CallBack<?> noNewVersion) {

		// With no dialog wanted and no network, failure is reported at once and no request is
		// made; noNewVersion must be non-null on this path. When isShowDialog is true the request
		// is sent even when offline.
		if (!isShowDialog && !AppContext.isNetAvailable()) {
			noNewVersion.onCallBack(false, null);
		} else {
			UpdateTModel tModel = new UpdateTModel();
			Net.request(tModel, "user/mobileinfo", new CheckUpdateHandler(
					isShowDialog, noNewVersion));
		}
	}

	/**
	 * 检查更新请求的结果处理
	 */
	public static class CheckUpdateHandler extends ResponseHandler {

		/**
		 * Caller's callback; may be null, and each use checks it first.
		 */
		private CallBack call;

		/**
		 * Created in onStart and used in onSuccess, so onSuccess depends on onStart having run
		 * first.
		 */
		private AppContext.TimeDeviationReckon reckon;

		public CheckUpdateHandler(boolean isShowDialog,
				CallBack noNewVersion) {
			call = noNewVersion;
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// A failed request is reported to the caller as onCallBack(false, null).
			if (call != null) {
				call.onCallBack(false, null);
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			reckon = new AppContext.TimeDeviationReckon();
		}

		@Override
		public void onSuccess(String content) {
			UpdateModel m = JSON.getObject(content, UpdateModel.class);
			// The server time from the response feeds the clock-deviation estimate.
			reckon.refreshTimeDeviation(m.nowtime);
			int newVerCode = m.getLatestversion();

			int verCode = getMobileInfo().getClientVersion();
			// When no version was ever ignored, the default is the installed code, which cannot
			// equal a newer version, so the notice is shown.
			int ignoreVersion = AppContext.getConfigFile().getInt(
					"ignore_version", verCode);
			L.i("Dev", "ignoreVersion=[" + ignoreVersion);
			// Example: installed 10, latest 12. The raw response is saved under upadat_info; if
			// ignore_version is 12 the caller gets onCallBack(true, null) and no notice, otherwise
			// the notice dialog opens and the callback is not invoked.
			if (verCode < newVerCode) {
				// 每次获得有更新version时，就将最新改变存储到本地
				SharedPreferences.Editor edit = AppContext.getConfigFile().edit();
				edit.putString("upadat_info", content);
				edit.commit();

				if (newVerCode != ignoreVersion) {
					UpdateManager.getUpdateManager(m).showNoticeDialog();
				} else {
					if (call != null) {
						call.onCallBack(true, null);
					}
				}

			} else {
				// Up to date: the caller gets success with the raw response text as data.
				if (call != null) {
					call.onCallBack(true, content);
				}
			}
			// Base handling runs only after the version logic above.
			super.onSuccess(content);
		}
	}

	/**
	 * @Description: 弹出更新对话框
	 * @param activity
	 * @return void
	 */
	public static void showUpdateDialog(Activity activity) {
		// Inflated with no parent and set as the whole content of a dialog owned by the given
		// activity.
		View dialogView = LayoutInflater.from(AppContext.context).inflate(
				R.layout.dialog_check_update, null);

		AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				activity);
		AlertDialog dialog = builder.create();

		dialog.setView(dialogView);
		dialog.show();
	}

	/**
	 * @Description: 安装更新版本
	 * @param file
	 * @return void
	 */
	public static void installApk(File file) {
		// ACTION_VIEW with the package-archive MIME type hands the file to the system installer.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		AppContext.context.startActivity(intent);
	}

	/** 判定是否是第一次 */
	public static boolean isFirstTime() {
		// Read-and-clear: the first call returns true and stores false, so each later call returns
		// false, and a caller that only wants to peek still uses up the flag. The guide checks
		// below work the same way.
		boolean isFirst = AppContext.getConfigFile().getBoolean(
				"isFirstTime", true);
		if (isFirst) {
			SharedPreferences.Editor edit = AppContext.getConfigFile().edit();
			edit.putBoolean("isFirstTime", false);
			edit.commit();
		}
		return isFirst;
	}

	/** 判定是否是第一次保存文件 */
	public static boolean isFirstSaveFile() {
		boolean isFirst = AppContext.getConfigFile().getBoolean(
				"isFirstSaveFile", true);
		if (isFirst) {
			SharedPreferences.Editor edit = AppContext.getConfigFile().edit();
			edit.putBoolean("isFirstSaveFile", false);
			edit.commit();
		}
		return isFirst;
	}

	/** 判定是否是第一次引导界面 */
	public static boolean isGuide() {
		boolean isGuide = AppContext.getConfigFile().getBoolean(
				"isGuide", true);
		if (isGuide) {
			SharedPreferences.Editor edit = AppContext.getConfigFile().edit();
			edit.putBoolean("isGuide", false);
			edit.commit();
		}
		return isGuide;
	}

	/** 判定是否是第一次左滑引导 */
	public static boolean isLeftguide() {
		boolean isLeftguide = AppContext.getConfigFile().getBoolean(
				"isLeftguide", true);
		if (isLeftguide) {
			SharedPreferences.Editor edit = AppContext.getConfigFile().edit();
			edit.putBoolean("isLeftguide", false);
			edit.commit();
		}
		return isLeftguide;
	}

	/** 判定是否是第一次右滑引导 */
	public static boolean isRightguide() {
		boolean isRightguide = AppContext.getConfigFile().getBoolean(
				"isRightguide", true);
		if (isRightguide) {
			SharedPreferences.Editor edit = AppContext.getConfigFile().edit();
			edit.putBoolean("isRightguide", false);
			edit.commit();
		}
		return isRightguide;
	}

	/**
	 * Unlike the one-shot checks, these getters only read; isHome and isEvent default to true,
	 * IsSetTag to false.
	 */
	public static boolean IsHome() {
		return AppContext.getConfigFile().getBoolean("isHome", true);
	}

	/**
	 * IsHome must be non-null because it is unboxed for putBoolean; the same holds for the other
	 * setters.
	 */
	public static void setIsHome(Boolean IsHome) {
		SharedPreferences.Editor edit = AppContext.getConfigFile().edit();
		edit.putBoolean("isHome", IsHome);
		edit.commit();
	}

	public static boolean IsEvent() {
		return AppContext.getConfigFile().getBoolean("isEvent", true);
	}

	public static void setIsevent(Boolean IsEvent) {
		SharedPreferences.Editor edit = AppContext.getConfigFile().edit();
		edit.putBoolean("isEvent", IsEvent);
		edit.commit();
	}

	public static boolean IsSetTag() {
		return AppContext.getConfigFile().getBoolean("IsSetTag", false);
	}

	public static void setIssetTag(Boolean IsSetTag) {
		SharedPreferences.Editor edit = AppContext.getConfigFile().edit();
		edit.putBoolean("IsSetTag", IsSetTag);
		edit.commit();
	}
}
