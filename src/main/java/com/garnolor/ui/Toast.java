/*
 * show(int) resolves the text through AppContext.getRes, and both show forms use LENGTH_SHORT.
 * makeText only forwards to the platform Toast, so a caller can choose another duration.
 */
package com.garnolor.ui;

import android.content.Context;

import com.garnolor.AppContext;

/**
 * 全局提示，用应用的 Context 显示 android.widget.Toast
 */
public class Toast {

	public static void show(int resId) {
		show(AppContext.getRes().getString(resId));
	}

	public static void show(String text) {
		makeText(AppContext.context, text, android.widget.Toast.LENGTH_SHORT).show();
	}

	public static android.widget.Toast makeText(Context context, String text, int duration) {
		return android.widget.Toast.makeText(context, text, duration);
	}
}
