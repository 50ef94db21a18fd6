/*
 * Thin wrapper over android.util.Log. Each level method turns a null message into the text "null",
 * then passes it to the matching Log call only when AppContext.AppState is 1; any other state
 * drops the message.
 */
package com.garnolor.utils;

import android.util.Log;

import com.garnolor.AppContext;

public class L {
	// Logging is only enabled when AppState is 1
	public static void v(String tag, String msg) {
		if (msg == null) {
			msg = "null";
		}
		switch (AppContext.AppState) {
		case 1:
			Log.v(tag, msg);
			break;
		default:
			break;
		}
	}

	public static void d(String tag, String msg) {
		if (msg == null) {
			msg = "null";
		}
		switch (AppContext.AppState) {
		case 1:
			Log.d(tag, msg);
			break;
		default:
			break;
		}
	}

	public static void i(String tag, String msg) {
		if (msg == null) {
			msg = "null";
		}
		switch (AppContext.AppState) {
		case 1:
			Log.i(tag, msg);
			break;
		default:
			break;
		}
	}

	public static void w(String tag, String msg) {
		if (msg == null) {
			msg = "null";
		}
		switch (AppContext.AppState) {
		case 1:
			Log.w(tag, msg);
			break;
		default:
			break;
		}
	}

	public static void e(String tag, String msg) {
		if (msg == null) {
			msg = "null";
		}
		switch (AppContext.AppState) {
		case 1:
			Log.e(tag, msg);
			break;
		default:
			break;
		}
	}

	/**
	 * These single-argument overloads exist only for info, warning and error, and all use one
	 * fixed tag; verbose and debug always need an explicit tag.
	 */
	public static void i(String msg) {
		i("互邀", msg);
	}

	public static void w(String msg) {
		w("互邀", msg);
	}

	public static void e(String msg) {
		e("互邀", msg);
	}
}
