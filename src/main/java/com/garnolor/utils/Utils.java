/*
 * Small static helpers for Android screens: a string's trimmed length, dp-to-pixel conversion,
 * measuring a view before layout, opening a URL, hiding the soft keyboard and reading the app's
 * version code. None keeps state, and each works only from the Context or View it is given.
 */
package com.garnolor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.garnolor.AppException;

public class Utils {

	/**
	 * 字数：去掉首尾空白后的字符个数，null 为 0
	 */
	public static int getStringLength(String str) {
		return str == null ? 0 : str.trim().length();
	}

	public static int dip2px(Context context, int dip) {
		// Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 3 dip
		// at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 在布局之前计算控件尺寸，之后可读 getMeasuredWidth/getMeasuredHeight
	 */
	public static void measureView(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Sizes that aren't a positive pixel count (match_parent, wrap_content, 0, or no layout
		// params at all) are measured UNSPECIFIED, so the view takes the size its content asks
		// for.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		if (lp != null && lp.width > 0) {
			widthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
		}
		if (lp != null && lp.height > 0) {
			heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
		}
		view.measure(widthSpec, heightSpec);
	}

	/**
	 * 用浏览器打开网址
	 */
	public static void openURL(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Android refuses to start an activity from a non-Activity context unless
		// FLAG_ACTIVITY_NEW_TASK is set.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void hideSoftKeyboard(Context context) {
		// The keyboard is hidden only for an Activity that has a focused view; any other context
		// does nothing. HIDE_NOT_ALWAYS leaves open a keyboard that the user forced open.
		if (context instanceof Activity) {
			View focus = ((Activity) context).getCurrentFocus();
			if (focus != null) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 客户端版本号（清单里的 versionCode）
	 */
	public static int getApkVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			AppException.handle(e);
			return 0;
		}
	}
}
