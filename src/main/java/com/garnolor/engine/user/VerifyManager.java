/*
 * Checks a phone against existing accounts, sends SMS codes, and runs real-name verification in
 * two calls that must come in order. CheckHonestyInfo validates the name, birthday and ID number
 * and keeps them in the single instance. verifyHonesty then uploads them with an ID photo; on
 * success it clears caches, rereads the user's detail and closes the current screen.
 */
package com.garnolor.engine.user;

import java.io.File;
import java.io.FileNotFoundException;

import android.text.TextUtils;

import com.garnolor.AppContext;
import com.garnolor.AppException;
import com.garnolor.R;
import com.garnolor.engine.BasicEngine;
import com.garnolor.model.CheckAccountResponseModel;
import com.garnolor.model.ResultModel;
import com.garnolor.model.UserDetialModel;
import com.garnolor.net.CallBackHandler;
import com.garnolor.net.Net;
import com.garnolor.net.NetCache;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.Toast;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.utils.FormatUtils;
import com.garnolor.utils.JSON;
import com.loopj.android.http.RequestParams;

/** Verifies the user's phone (SMS code), and real name. */
public class VerifyManager {

	private static VerifyManager manager;
	/** the real name, birthday and ID number CheckHonestyInfo passed, sent with the photo */
	private String honestyName, honestyBirthday, honestyIdNum;

	public static VerifyManager getManager() {
		if (manager == null) {
			manager = new VerifyManager();
		}
		return manager;
	}

	/** whether the phone is taken */
	public void verifyPhone(String phone, BasicEngine.CallBack<CheckAccountResponseModel> callback) {
		// Only the phone is checked; the other two arguments go as null.
		UserEngine.checkAccount(phone, null, null, callback);
	}

	public void sendVCode(String phone, String type, BasicEngine.CallBack<String> callback) {
		UserEngine.SendVerifyCode(phone, type, new CallBackHandler<String>(true, callback) {
			@Override
			public void onSuccess(String content) {
				ResultModel model = JSON.getObject(content, ResultModel.class);
				// Result 3 shows the over-five-times warning and never calls back, so the caller
				// gets no answer in that case.
				if (model != null && model.getResult() == 3) {
					Toast.show(R.string.warn_phone_over5times);
				} else {
					doCallBack(true, content);
				}
			}
		});
	}

	/** checks the real name, the birthday and the 18-character ID number that carries it; keeps them */
	public boolean CheckHonestyInfo(String name, String birthday, String idNum) {
		// Checks run in order; the first failure shows its one message and returns false.
		if (TextUtils.isEmpty(name)) {
			Toast.show(R.string.warn_realname_empty);
		} else if (!FormatUtils.isChineseOnly(name)) {
			Toast.show("真实姓名须为汉字");
		} else if (TextUtils.isEmpty(birthday)) {
			Toast.show(R.string.warn_birthday_empty);
		} else if (idNum == null || !idNum.matches("\\d{17}[\\dXx]")) {
			Toast.show("请输入18位身份证号码");
		} else if (!idNum.substring(6, 14).equals(CalendarUtils.formatYMD(birthday).replace("-", ""))) {
			Toast.show("身份证号码与生日不符");
		} else {
			// The kept values change only when every check passes; a failed check leaves the
			// earlier ones.
			honestyName = name;
			honestyBirthday = birthday;
			honestyIdNum = idNum;
			return true;
		}
		return false;
	}

	/** uploads the ID card's photo with the data CheckHonestyInfo kept; closes the screen when verified */
	public void verifyHonesty(String photoPath) {
		RequestParams params = new RequestParams();
		// Sent as kept; without a passing CheckHonestyInfo first, they are still null.
		params.put("userrelname", honestyName);
		params.put("userbirthday", honestyBirthday);
		params.put("useridcard", honestyIdNum);
		try {
			params.put("photo", new File(photoPath));
		} catch (FileNotFoundException e) {
			AppException.handle(e);
			// A missing photo file ends here without any request.
			return;
		}
		Net.request(params, "user/verifyhonesty", new ResponseHandler(true) {
			@Override
			public void onSuccess(String content) {
				Toast.show("实名认证成功");
				NetCache.clearCaches();
				MyinfoManager.getManager().getMyDetil(false, new BasicEngine.CallBack<UserDetialModel>());
				if (AppContext.curActivity != null) {
					AppContext.curActivity.finish();
				}
			}

			@Override
			public void onFailure(Throwable error, int statusCode, String content) {
				super.onFailure(error, statusCode, content);
				// The resource is turned into text so both branches of the conditional are
				// Strings.
				Toast.show(400 == statusCode ? "实名认证失败，请核对填写的资料" : AppContext.getRes().getString(R.string.warn_netrequest_failure));
			}
		});
	}
}
