// Stand-in for Umeng's analytics agent, because the Umeng SDK is not served by any registry.
// Analytics only: nothing is recorded or sent.
package com.umeng.analytics;

public class MobclickAgent {
	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
