// Stand-in for the one-key-share callback, because ShareSDK's onekeyshare source is not served by
// any registry: lets the app change the content per platform before it is shared.
package onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
