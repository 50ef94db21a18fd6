/*
 * Service that, on each start, schedules a one-shot wake-up alarm five seconds ahead that
 * broadcasts to TimingDial, and cancels it when destroyed. The static instance set in onCreate
 * exposes the running service through getService. onStart and onDestroy build the same
 * PendingIntent, with the same target and request code 0, so the cancel matches the scheduled
 * alarm.
 */
package com.garnolor.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garnolor.ui.Toast;
import com.garnolor.utils.L;

import java.util.Calendar;

public class TimingToApply extends Service {
	private static String TAG = "Timing";
	private static TimingToApply instance = null;
	private static int NOTIFICATION_ID = 4664;
	private String settingTime;

	public static Service getService() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		L.d(TAG, "Service onStart");
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// The lenient Calendar rolls the field over, so second 58 plus 5 becomes second 3 of the
		// next minute.
		c.set(Calendar.SECOND, c.get(Calendar.SECOND) + 5);// 设置提示时间在此处

		Intent ind = new Intent(this, TimingDial.class);
		PendingIntent iPend = PendingIntent.getBroadcast(this, 0, ind, PendingIntent.FLAG_IMMUTABLE);
		// Setting an alarm with a matching PendingIntent replaces the earlier one, so repeated
		// starts keep only the latest alarm.
		am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), iPend);
		Toast.show("Event set finished");
	}

	@Override
	public void onDestroy() {
		// 取消提醒
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent ind = new Intent(this, TimingDial.class);
		PendingIntent iPend = PendingIntent
				.getBroadcast(this, 0, ind, PendingIntent.FLAG_IMMUTABLE);
		am.cancel(iPend);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
