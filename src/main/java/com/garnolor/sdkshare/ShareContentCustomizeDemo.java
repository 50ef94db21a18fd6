/*
 * Share customization callback whose onShare leaves the share parameters unchanged for every
 * platform.
 */
package com.garnolor.sdkshare;

import cn.sharesdk.framework.Platform;

import onekeyshare.ShareContentCustomizeCallback;

public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
	}

}
