/*
 * Warns the user after SocketMessageHandler receives the kick message and disconnects. In the
 * background it posts a category 8 notification naming the logged-in user, but only when
 * messageSetting allows it. In the foreground it opens TransActivity instead.
 */
package com.garnolor.service;

import android.content.SharedPreferences;

import com.garnolor.AppContext;
import com.garnolor.activity.TransActivity;
import com.garnolor.engine.client.ClientEngine;
import com.garnolor.engine.user.MyinfoManager;

public class SocketUserKill {
	SocketClient socketClient;
	SharedPreferences share;

	public SocketUserKill(SocketClient socketClient) {
		this.socketClient = socketClient;
		share = AppContext.getConfigFile();
	}

	public void feedbackDialog() {
		if (!AppContext.isAppOnForeground()) {
			if (ClientEngine.messageSetting) {
				String from = "0";
				String userName = MyinfoManager.getUserInfo().getUserName();
				String message = "您的星聊帐号被其它客户端重复登录";
				WYService.Instance.notifyClient(8,
						from, userName, message, true, true);
			}
		} else {
			AppContext.startAct(TransActivity.class);
		}
	}

}
