/*
 * Broadcast receiver that starts or stops the push client of the WYService passed to its
 * constructor, depending on which of two action strings the intent carries. Every action, matched
 * or not, is logged.
 */
package com.garnolor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnolor.utils.L;

public class ServiceReceiver extends BroadcastReceiver {

	public static final String PUSHCLIENT_OPEN = "com.garnolor.service.PUSHCLIENT_OPEN";
	public static final String PUSHCLIENT_STOP = "com.garnolor.service.PUSHCLIENT_STOP";

	private WYService wyService;
	public ServiceReceiver(WYService wyService) {
		this.wyService = wyService;
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		// equals is called on the constant, so an intent with a null action skips both branches
		// and is logged without throwing.
		if (PUSHCLIENT_OPEN.equals(action)) {
			wyService.openPushClient();
		} else if (PUSHCLIENT_STOP.equals(action)) {
			wyService.stopPushClient();
		}
		L.i("ServiceReceiver", "action:  " + action);
	}

}
