// Stand-in for ShareSDK's platform, because ShareSDK (a sign-in and share service) is not served
// by any registry: a named share target; ShareParams holds the content being shared.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	/** The action code reported to PlatformActionListener for a share. */
	public static final int ACTION_SHARE = 9;

	/**
	 * Only holds a map, without ShareSDK's setters such as setText.
	 */
	public static class ShareParams {
		private final HashMap<String, Object> params;

		public ShareParams(HashMap<String, Object> params) {
			this.params = params;
		}
	}

	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
