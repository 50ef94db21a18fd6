// Stand-in for ShareSDK's UI-thread helper, because ShareSDK is not served by any registry: it
// hands a message to the callback on the main looper.
package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
	public static boolean sendMessage(Message msg, Handler.Callback callback) {
		return sendMessageDelayed(msg, 0, callback);
	}

	public static boolean sendMessageDelayed(Message msg, long delayMillis, Handler.Callback callback) {
		return new Handler(Looper.getMainLooper(), callback).sendMessageDelayed(msg, delayMillis);
	}
}
