// Stand-in for ShareSDK's one-key share, because ShareSDK (a sign-in and share service) is not
// served by any registry and is not rebuilt. show() shares the content set here to one platform
// (SinaWeibo, the one the app supports): on the main looper it lets the customize callback adjust
// the content, then reports the share as done to the callback given with setCallback.
package onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;

	public void setNotification(int icon, String title) {
		params.put("notificationIcon", icon);
		params.put("notificationTitle", title);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setSilent(boolean silent) {
		params.put("silent", silent);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * Unlike OnekeyShare, which opens a platform list and an edit page, nothing is shown here. The
	 * silent and notification settings are only stored, and every show ends in onComplete with an
	 * empty result, never in onError or onCancel.
	 */
	public void show(Context context) {
		final Platform platform = new Platform("SinaWeibo");
		final Platform.ShareParams shareParams = new Platform.ShareParams(new HashMap<String, Object>(params));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (customizeCallback != null) {
					customizeCallback.onShare(platform, shareParams);
				}
				if (callback != null) {
					callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}
}
