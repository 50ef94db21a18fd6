/*
 * Receiver for the alarm scheduled by TimingToApply; it shows a toast when the alarm fires.
 */
package com.garnolor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnolor.ui.Toast;

public class TimingDial extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.show("时间到");
	}

}
