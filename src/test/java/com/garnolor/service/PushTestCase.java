/*
 * Sets up the push tests: logs in, takes the service start that login requested, and runs
 * WYService with that exact Intent. Tests then use the helpers to wait for the connection, for the
 * push thread to end, or for a notification with a given title. A helper also posts forms to the
 * stub server with an optional cookie and reads back the body and session cookie.
 */
package com.garnolor.service;

import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.garnolor.AppTestCase;
import com.garnolor.activity.LoginActivity;

/** Logs in through the login screen and runs the WYService that login starts, against the stub's push socket. */
public abstract class PushTestCase extends AppTestCase {

	protected final Application app = RuntimeEnvironment.getApplication();
	protected ActivityController<LoginActivity> login;

	/**
	 * Runs both before and after each test: a push thread still alive is disconnected and joined
	 * for up to 5 s, so no connection carries over between tests.
	 */
	@Before
	@After
	public void stopPushClient() throws InterruptedException {
		SocketThread t = SocketClient.socketThread;
		if (t != null && t.isAlive()) {
			SocketClient.Disconnect();
			t.join(5000);
		}
	}

	protected WYService loginAndStartService(String account, String password) {
		login = Robolectric.buildActivity(LoginActivity.class,
				app.getPackageManager().getLaunchIntentForPackage("com.garnolor")).setup();
		submitLogin(login.get(), account, password);
		// Consumes the activity that login started, leaving the service start as the next Intent
		// to take.
		nextStarted(login.get());
		Intent start = shadowOf(app).getNextStartedService();
		return Robolectric.buildService(WYService.class, start).create().startCommand(0, 1).get();
	}

	/** waits until the user's push connection is up (t 4 frames are only logged) */
	protected void waitConnected(int userId) {
		// server.push reports whether the frame reached the user, so retrying until it returns
		// true shows the connection is up.
		waitFor(() -> server.push(userId, "{\"t\":4}"));
	}

	protected static boolean pushClientEnded() {
		return !SocketClient.socketThread.isAlive();
	}

	protected Notification waitNotification(String title) {
		// A one-element array lets the lambda keep what it finds; every poll scans all posted
		// notifications and keeps the last one whose title matches.
		Notification[] found = new Notification[1];
		waitFor(() -> {
			for (Notification n : shadowOf(notificationManager()).getAllNotifications()) {
				if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
					found[0] = n;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	protected android.app.NotificationManager notificationManager() {
		return app.getSystemService(android.app.NotificationManager.class);
	}

	/** a call to the stub server from outside the app (another device); returns {body, session cookie} */
	protected String[] post(String action, String form, String cookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + action).openConnection();
		c.setDoOutput(true);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		c.getInputStream().transferTo(body);
		String setCookie = c.getHeaderField("Set-Cookie");
		// Keeps only the name=value part before the first ';' of Set-Cookie, ready to send back as
		// a Cookie header; it is null when the server set no cookie.
		return new String[] { body.toString("UTF-8"), setCookie == null ? null : setCookie.split(";")[0] };
	}
}
