/*
 * Recovers a password either by phone or by email. The phone path checks that the number is
 * registered, sends an SMS code of type "1", verifies that code, then uploads the new password for
 * the same number. The email path requests a reset link, then shows a dialog that opens the
 * mailbox's web address in a browser. A single shared instance keeps the phone number set by
 * sendRetPwdVCode for resendRetPwdVCode, checkRetPwdVCode and upPassword, so it must run first.
 * recycle drops the shared instance.
 */
package com.garnolor.engine.user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.activity.LoginActivity;
import com.garnolor.activity.RetPhoneCheckCodeActivity;
import com.garnolor.activity.RetPhoneSetPwdActivity;
import com.garnolor.common.Countdown;
import com.garnolor.model.CheckAccountResponseModel;
import com.garnolor.model.CheckAccountTModel;
import com.garnolor.model.ResultModel;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.MessageDialog;
import com.garnolor.ui.Toast;
import com.garnolor.utils.JSON;

public class RetrievePwdManager {
	private static RetrievePwdManager manager;
	private Countdown mCountdown;
	private String phoneNumber;

	public static RetrievePwdManager getManager() {
		if (manager == null) {
			manager = new RetrievePwdManager();
		}
		return manager;
	}

	/**          手机找回密码                 **/
	public void sendRetPwdVCode(String phoneNum) {
		if (UserEngine.checkPhoneFormat(phoneNum)) {
			// Stored only after the format check passes; a rejected number leaves any earlier
			// number in place.
			this.phoneNumber = phoneNum;
			//检查手机号是否已被注册
			CheckAccountTModel checkAccountModel=new CheckAccountTModel(phoneNum, null, null);
			// The account check is sent here as a direct request with only the phone filled in.
			Net.request(checkAccountModel, "user/checkaccount", new ResponseHandler(true){
				@Override
				public void onSuccess(int statusCode, String content) {
					CheckAccountResponseModel model=JSON.getObject(content, CheckAccountResponseModel.class);
					if(model.isPhoneRegistered()==true){
						UserEngine.SendVerifyCode(phoneNumber, "1", new ResponseHandler(true){
							@Override
							public void onFailure(Throwable e, int statusCode,
									String content) {
								super.onFailure(e, statusCode, content);
								// A 400 from the send is reported as an unregistered number, after
								// the default failure handling.
								if(400==statusCode){
									Toast.show(R.string.warn_phone_unregister);//手机号未被注册
								}
							}
							@Override
							public void onSuccess(String content) {
								ResultModel model=JSON.getObject(content, ResultModel.class);
								// A result of 3 means the send limit was hit. Any other result
								// opens the code-entry screen.
								if(model!=null&&3==model.getResult()){
									Toast.show(R.string.warn_phone_over5times);
								}else{
									AppContext.startAct(RetPhoneCheckCodeActivity.class, true);
								}
							}
						});
					}else{
						Toast.show(R.string.warn_phone_unregister);
					}
				}
			});
		}
	}

	public void resendRetPwdVCode(Countdown countdown) {
		// Kept so the handler can restart the countdown, which happens only after a resend that is
		// not over the limit.
		this.mCountdown = countdown;
		ResponseHandler handler = new ResponseHandler(true) {
			@Override
			public void onSuccess(String content) {
				ResultModel model=JSON.getObject(content, ResultModel.class);
				if(model!=null&&3==model.getResult()){
					Toast.show(R.string.warn_phone_over5times);
				}else{
					Toast.show(R.string.smscode_resend);
					mCountdown.start();
				}
			}
		};
		UserEngine.SendVerifyCode(phoneNumber, "1", handler);
	}

	public void checkRetPwdVCode(String vcode) {
		ResponseHandler handler = new ResponseHandler(true) {

			@Override
			public void onFailure(Throwable e, int statusCode, String content) {
				// A 400 here is shown as a wrong code before the default handling runs.
				if(400==statusCode)
					Toast.show(R.string.warn_code_wrong);
				super.onFailure(e, statusCode, content);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				ResultModel model = JSON.getObject(content,ResultModel.class);
				// Uses the same codes as registration: 0 means wrong, 1 opens the set-password
				// screen, and 2 means expired.
				switch (model.getResult()) {
				case 0:
					Toast.show(R.string.warn_code_wrong);
					break;
				case 1:
					AppContext.startAct(RetPhoneSetPwdActivity.class, true);
					break;
				case 2:
					Toast.show(R.string.warn_code_timeout);
					break;
				}
			}
		};
		UserEngine.CheckVerifyCode(phoneNumber, vcode, "1", handler);
	}

	/**          邮箱找回密码                 **/
	public void retrievePwdByEmail(String email) {
		if (UserEngine.checkEmailFormat(email)) {
			RequestParams params = new RequestParams();
			// Email recovery is sent as type "0" along with the address.
			params.put("type","0");
			params.put("useremail", email);
			Net.request(params, "user/uppwdbyemail", new RetPwdEmailHandler(email));
		}
	}
	public void recycle() {
		manager = null;
	}
	/*          发送重置密码请求        **/
	public void upPassword(String password) {
		if (UserEngine.checkPasswordFormat(password)) {
			RequestParams params = new RequestParams();
			// Uses the number verified earlier. On success a toast is shown and the login screen
			// opens.
			params.put("userphone", phoneNumber);
			params.put("password", password);
			Net.request(params, "user/uppwdbyuserphone", new ResponseHandler(true) {
				@Override
				public void onSuccess(String content) {
					Toast.show(R.string.warn_pwd_reset_success);
					AppContext.startAct(LoginActivity.class,true);
				}
			});
		}
	}
	
	/**          邮箱找回密码发送请求回调                 **/
	public class RetPwdEmailHandler extends ResponseHandler {
		/**
		 * Both are fields because the click listener reads them after onSuccess has returned.
		 */
		private MessageDialog dialog;
		private String emailUrl;
		String email;
		public RetPwdEmailHandler(String email) {
			super(true);
			this.email=email;
		}
		@Override
		public void onSuccess(String content){
			ResultModel result=JSON.getObject(content, ResultModel.class);
			// This endpoint reports the over-limit case as 2, not 3 as in the SMS responses.
			if(2==result.getResult()){
				Toast.show(R.string.warn_email_over5times);
			}else{
				// The domain is the text after the first '@'. One domain maps to a fixed address,
				// and any other gets "mail." prefixed to the domain over http.
				String domain=email.substring(email.indexOf("@")+1);
				if("gmail.com".equals(domain)){
					emailUrl="http://www.gmail.com";
				}else{
					emailUrl="http://mail."+domain;
				}
				View.OnClickListener listener=new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the login screen first and the browser on top of it, then closes
						// the dialog and drops the shared manager.
						AppContext.startAct(LoginActivity.class, true);
						Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(emailUrl));
						AppContext.startAct(intent);
						dialog.dismiss();
						RetrievePwdManager.this.recycle();
					}
				};
				dialog=new MessageDialog(AppContext.curActivity);
				dialog.setTitle("邮箱找回密码");
				dialog.setMessage("重置链接已发送到您的邮箱，请进入邮箱点击连接。");
				dialog.setLeftButton("确定", listener);
				dialog.show();
			}
		}
		@Override
		public void onFailure(Throwable e, int statusCode,String content) {
			// A 400 is shown as an unregistered email before the default failure handling runs.
			if(400==statusCode)
				Toast.show("您的邮箱未注册，请检查是否拼写错误，如需注册，请点击注册");
			super.onFailure(e, statusCode, content);
		}

	}
}
