/*
 * A sticky started service that owns the push client. Each start command reloads the client
 * settings and opens the client, and destruction unregisters the receiver and stops it.
 * notifyClient and newnotifyClient map a numeric type to the screen a tap should open. Both end in
 * show, which posts the notification on one channel. When sound or vibration is on, show also asks
 * ClientEngine to remind.
 */
package com.garnolor.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.garnolor.R;
import com.garnolor.activity.EventDetialActivity;
import com.garnolor.activity.MyInviteActivity;
import com.garnolor.activity.PrivateDetailActivity;
import com.garnolor.activity.TransActivity;
import com.garnolor.activity.WebHeartAcitivity;
import com.garnolor.coach.CoachUnStudentActivity;
import com.garnolor.engine.client.ClientEngine;
import com.garnolor.topic.TopicDetialActivity;
import com.garnolor.venue.VenueDetialActivity;

/**
 * The background service: loads the client settings, runs the push client (opened and stopped by the
 * broadcasts PUSHCLIENT_OPEN / PUSHCLIENT_STOP) and shows what is pushed as notifications.
 */
public class WYService extends Service {

	private static final String CHANNEL = "push";

	/**
	 * Assigned when the service is created, giving other code a handle to call notifyClient and
	 * the push methods.
	 */
	public static WYService Instance;
	/** the user whose private messages are open */
	public String currentCharUserId;
	private ServiceReceiver receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		Instance = this;
		receiver = new ServiceReceiver(this);
		IntentFilter filter = new IntentFilter(ServiceReceiver.PUSHCLIENT_OPEN);
		filter.addAction(ServiceReceiver.PUSHCLIENT_STOP);
		// From API 33 the flag decides whether other apps may send to this receiver; NOT_EXPORTED
		// keeps their broadcasts out.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		// From API 26 a notification needs an existing channel to be shown; creating it again on a
		// later onCreate keeps the existing channel.
		if (Build.VERSION.SDK_INT >= 26) {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
	}

	/** each start (after a login, at boot) reads the user's switches and (re)opens the push client */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ClientEngine.initClientSetting();
		openPushClient();
		// START_STICKY: if the process is killed, the system restarts the service and calls this
		// again with a null intent, which is not read here.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver registered in onCreate; each registration must be matched here.
		unregisterReceiver(receiver);
		stopPushClient();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** type 0 private message, 1 notice, 2 invitation, 8 logged in elsewhere; a tap opens its screen */
	public void notifyClient(int type, String fromId, String userName, String message, boolean sound, boolean vibrate) {
		Intent open = null;
		switch (type) {
		case 0:
			// fromId must be a decimal int for type 0, or parseInt throws NumberFormatException
			// and nothing is shown.
			open = new Intent(this, PrivateDetailActivity.class).putExtra("selected_id", Integer.parseInt(fromId));
			break;
		case 1:// a booking request: the notice's id is the requesting user's
			// Here fromId goes as a String extra, unlike the int in case 0.
			open = new Intent(this, CoachUnStudentActivity.class).putExtra("selectactivity", 2).putExtra("selected_id", fromId);
			break;
		case 2:
			open = new Intent(this, MyInviteActivity.class);
			break;
		case 8:
			open = new Intent(this, TransActivity.class);
			break;
		}
		// The same type and sender give the same id, so a new message replaces that sender's
		// earlier notification: type 0 from "15" always yields the hash of "0/15". Other types
		// leave open null, so the notification has no tap action.
		show((type + "/" + fromId).hashCode(), userName, message, open, sound || vibrate);
	}

	/** reminders: type 3 a web page, 4 an event, 5 an invitation, 6 a topic, 7 a venue; param is its id */
	public void newnotifyClient(int type, int adtype, String sub, String address, String param, String con,
			boolean sound, boolean vibrate) {
		Intent open = null;
		switch (type) {
		case 3:
			open = new Intent(this, WebHeartAcitivity.class).putExtra("url", address);
			break;
		case 4:
			// param must parse as an int for types 4, 6 and 7; type 3 reads address instead.
			open = new Intent(this, EventDetialActivity.class).putExtra("selected_id", Integer.parseInt(param));
			break;
		case 5:
			open = new Intent(this, MyInviteActivity.class);
			break;
		case 6:
			open = new Intent(this, TopicDetialActivity.class).putExtra("selected_id", Integer.parseInt(param));
			break;
		case 7:
			open = new Intent(this, VenueDetialActivity.class).putExtra("selected_id", Integer.parseInt(param));
			break;
		}
		// Keyed like notifyClient but by param, so a repeated reminder for the same item replaces
		// the last one.
		show((type + "/" + param).hashCode(), sub, con, open, sound || vibrate);
	}

	private void show(int id, String title, String text, Intent open, boolean remind) {
		// The channel constructor exists only from API 26; older versions use the plain builder.
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, CHANNEL)
				: new Notification.Builder(this);
		builder.setSmallIcon(R.drawable.notify_icon).setContentTitle(title).setContentText(text).setAutoCancel(true);
		if (open != null) {
			// id is also the PendingIntent request code, so each notification keeps its own
			// intent, and FLAG_UPDATE_CURRENT puts the newest extras into a reused one.
			// FLAG_IMMUTABLE is required from API 31. NEW_TASK is needed to start an activity from
			// outside an activity.
			builder.setContentIntent(PendingIntent.getActivity(this, id, open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(id, builder.build());
		if (remind) {
			ClientEngine.remind();
		}
	}

	public void openPushClient() {
		SocketClient.Connect();
	}

	public void stopPushClient() {
		// Disconnects only when a socket thread exists, so stopping a client that never connected
		// does nothing.
		if (SocketClient.socketThread != null) {
			SocketClient.Disconnect();
		}
	}
}
