// Stand-in for ShareSDK's entry point, because ShareSDK (a sign-in and share service) is not
// served by any registry and is not rebuilt: there is nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
