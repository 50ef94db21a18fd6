/*
 * Keeps process-wide state in static fields that the Application fills in: the application
 * context, the activity now on screen, a count of resumed activities and an offset to the server
 * clock. onCreate must run before any static helper is used, because getConfigFile, getRes,
 * isNetAvailable and the startAct overloads all read context. Lifecycle callbacks keep curActivity
 * and resumedCount current. This lets startAct launch from the visible screen and lets
 * isAppOnForeground answer without asking the system. TimeDeviationReckon records the time before
 * a request and, once the reply's server time is parsed, turns the two into the offset that
 * serviceTimeMillis adds to the device clock.
 */
package com.garnolor;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.garnolor.activity.BasicActivity;
import com.garnolor.common.TimeDeviationReceiver;
import com.garnolor.map.LocManager;
import com.garnolor.model.MobileInfoModel;

public class AppContext extends Application {

	public static Context context;
	public static Activity curActivity;
	public static BDLocation location;
	public static long loginTime;
	/** 1: logging on */
	public static int AppState = 1;
	public static MobileInfoModel mobileInfo;

	/** server clock minus device clock, in milliseconds */
	private static long timeDeviation;
	private static int resumedCount;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		resumedCount = 0;
		new TimeDeviationReceiver().register(this);
		LocManager.getInstance().refresh();
		// Each created activity is added to BasicActivity.wActivitySet as a weak reference, so the
		// set does not keep finished screens in memory.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				BasicActivity.wActivitySet.add(new WeakReference<Activity>(activity));
			}

			public void onActivityResumed(Activity activity) {
				curActivity = activity;
				// Resume and pause change the count in pairs, and any value above zero means some
				// screen is in front. On a switch, the old screen pauses before the new one
				// resumes, so the count is briefly zero.
				resumedCount++;
			}

			public void onActivityPaused(Activity activity) {
				resumedCount--;
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			public void onActivityDestroyed(Activity activity) {
				// Clears the field only when the destroyed screen is still the current one, so a
				// newer resumed screen is left in place.
				if (curActivity == activity) {
					curActivity = null;
				}
			}
		});
	}

	public static SharedPreferences getConfigFile() {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static Resources getRes() {
		return context.getResources();
	}

	public static long serviceTimeMillis() {
		// Until a TimeDeviationReckon has parsed a reply, timeDeviation is 0 and this is just the
		// device clock.
		return System.currentTimeMillis() + timeDeviation;
	}

	public static boolean isNetAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isAppOnForeground() {
		return resumedCount > 0;
	}

	public static void startAct(Class<?> cls) {
		startAct(cls, false);
	}

	/** finish: close the current screen after opening the new one, brought back if it is already open */
	public static void startAct(Class<?> cls, boolean finish) {
		// With no screen on top, the application context is used instead, and the Intent overload
		// then adds FLAG_ACTIVITY_NEW_TASK.
		Context from = curActivity != null ? curActivity : context;
		startAct(new Intent(from, cls).addFlags(finish ? Intent.FLAG_ACTIVITY_CLEAR_TOP : 0));
		// The new screen is requested before the current one closes. With CLEAR_TOP, an instance
		// of cls already in the task is brought back instead of stacking a duplicate.
		if (finish && curActivity != null) {
			curActivity.finish();
		}
	}

	public static void startAct(Intent intent) {
		if (curActivity != null) {
			curActivity.startActivity(intent);
		} else {
			// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	public static void startActivityInNewTask(Class<?> cls) {
		// NEW_TASK together with CLEAR_TASK leaves the given screen alone in a fresh task, with
		// nothing behind it to go back to.
		context.startActivity(new Intent(context, cls)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
	}

	/** Made when a request starts; the server time of its reply sets the deviation. */
	public static class TimeDeviationReckon {
		/**
		 * Taken when the object is built, so the object must be made right before the request goes
		 * out.
		 */
		private final long start = System.currentTimeMillis();

		public void refreshTimeDeviation(String serverTime) {
			try {
				long server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(serverTime.trim()).getTime();
				// Assumes the server stamped its time halfway through the round trip. Example:
				// start 1,000,000 and reply at 1,000,400 give a midpoint of 1,000,200; a parsed
				// server time of 1,005,200 makes the deviation 5,000 ms. The string is read at
				// one-second precision in the device's default time zone.
				timeDeviation = server - (start + System.currentTimeMillis()) / 2;
			} catch (Exception e) {
				// A null or badly formatted server time is only logged, and the previous deviation
				// stays.
				AppException.handle(e);
			}
		}
	}
}
