package com.garnolor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The background service: push client and notifications. */
public class WYService extends Service {

	public static WYService Instance;
	/** the user whose private messages are open */
	public String currentCharUserId;

	@Override
	public void onCreate() {
		super.onCreate();
		Instance = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void notifyClient(int type, String fromId, String userName, String message, boolean sound, boolean vibrate) {
	}

	public void newnotifyClient(int type, int adtype, String sub, String address, String param, String con,
			boolean sound, boolean vibrate) {
	}

	public void openPushClient() {
	}

	public void stopPushClient() {
	}
}
