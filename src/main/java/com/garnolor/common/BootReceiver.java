/*
 * Broadcast receiver that starts WYService through an explicit intent and logs a message for
 * whatever broadcast arrives, without checking the intent's action.
 */
package com.garnolor.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnolor.service.WYService;
import com.garnolor.utils.L;

/**
 * 开机激活服务
 *
 */
public class BootReceiver extends BroadcastReceiver
{
	 
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent service = new Intent(context, WYService.class);
		context.startService(service);
		L.i("ZzL", "开机自动服务自动启动.....");
	}
	 
}
