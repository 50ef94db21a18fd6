package com.garnolor.engine.user;

import com.garnolor.R;
import com.garnolor.engine.BasicEngine;
import com.garnolor.model.CheckAccountResponseModel;
import com.garnolor.model.ResultModel;
import com.garnolor.net.CallBackHandler;
import com.garnolor.ui.Toast;
import com.garnolor.utils.JSON;

/** Verifies the user's phone (SMS code), and real name. */
public class VerifyManager {

	private static VerifyManager manager;

	public static VerifyManager getManager() {
		if (manager == null) {
			manager = new VerifyManager();
		}
		return manager;
	}

	/** whether the phone is taken */
	public void verifyPhone(String phone, BasicEngine.CallBack<CheckAccountResponseModel> callback) {
		UserEngine.checkAccount(phone, null, null, callback);
	}

	public void sendVCode(String phone, String type, BasicEngine.CallBack<String> callback) {
		UserEngine.SendVerifyCode(phone, type, new CallBackHandler<String>(true, callback) {
			@Override
			public void onSuccess(String content) {
				ResultModel model = JSON.getObject(content, ResultModel.class);
				if (model != null && model.getResult() == 3) {
					Toast.show(R.string.warn_phone_over5times);
				} else {
					doCallBack(true, content);
				}
			}
		});
	}
}
