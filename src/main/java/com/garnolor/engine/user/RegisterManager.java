/*
 * Drives new-account registration: a phone number is first checked against existing accounts, a
 * verification SMS is sent and its code verified, then the full profile is validated, checked
 * again for email, nickname and phone clashes, submitted, and the new account is logged in
 * automatically. A single shared instance keeps the phone number between these steps. verifyPhone
 * must therefore run before the resend, check and registerPhone calls, which all read phoneNumber.
 * register keeps its model in mRegisterModel so that the nested callbacks can use it. recycle
 * drops the shared instance, so the next getManager call starts with empty state.
 */
package com.garnolor.engine.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garnolor.AppContext;
import com.garnolor.AppException;
import com.garnolor.R;
import com.garnolor.activity.RegPhoneInfoActivity;
import com.garnolor.activity.SetInterestTagActivity;
import com.garnolor.common.Countdown;
import com.garnolor.engine.BasicEngine.CallBack;
import com.garnolor.model.CheckAccountResponseModel;
import com.garnolor.model.RegisterModel;
import com.garnolor.model.ResultModel;
import com.garnolor.net.CallBackHandler;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.LoadingDialog;
import com.garnolor.ui.MessageDialog;
import com.garnolor.ui.Toast;
import com.garnolor.utils.FormatUtils;
import com.garnolor.utils.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterManager{
	/**
	 * Created on the first getManager call and cleared again by recycle.
	 */
	private static RegisterManager manager;
	private RegisterModel mRegisterModel;
	private Countdown countdown;
	private LoadingDialog loadingdialog;
	/**
	 * Set by verifyPhone and reused by every later SMS step and by registerPhone; it stays null
	 * until verifyPhone runs.
	 */
	private String phoneNumber;
	
	public static RegisterManager getManager(){
		if(manager==null){
			manager=new RegisterManager();
		}
		return manager;
	}
	/**      手机注册	        **/
	public void verifyPhone(String phoneNum,final CallBack<String> callBack) {
		this.phoneNumber=phoneNum;
		//1.检查手机号是否被注册过
		UserEngine.checkAccount(phoneNumber, null, null,new CallBack<CheckAccountResponseModel>(callBack){
			@Override
			public void onCallBack(boolean isSuccess,CheckAccountResponseModel data) {
				if(isSuccess){
					if(data!=null){
						//2.未被注册，发送验证码
						if(!data.isPhoneRegistered()){
							sendRegisterVCode(callBack);
						}else{
							Toast.show(R.string.warn_phone_registered);
						}
					}}}
		});
	}
	private void sendRegisterVCode(CallBack<String> calBack) {
		ResponseHandler handler=new CallBackHandler<String>(true,calBack){
			@Override
			public void onSuccess(String content) {
				ResultModel model=JSON.getObject(content, ResultModel.class);
				// A result of 3 shows the over-limit warning and skips doCallBack, so the caller
				// never sees success and does not move on.
				if(model!=null&&3==model.getResult()){
					Toast.show(R.string.warn_phone_over5times);
				}else{
					doCallBack(true, content);
				}
			}
		};
		// The same code type "0" is passed by every registration SMS call, both the send and the
		// check.
		UserEngine.SendVerifyCode(phoneNumber, "0", handler);
	}
	public void resendRegisterVCode(Countdown countdown){
		// Kept in a field so the anonymous handler can start it later. The countdown restarts only
		// when the resend succeeds without the over-limit result.
		this.countdown=countdown;
		ResponseHandler handler=new ResponseHandler(true) {
			@Override
			public void onSuccess(int statusCode, String content) {
				ResultModel model=JSON.getObject(content, ResultModel.class);
				if(model!=null&&3==model.getResult()){
					Toast.show(R.string.warn_phone_over5times);
				}else{
					Toast.show(R.string.smscode_resend);
					RegisterManager.this.countdown.start();
				}
			}
		};
		UserEngine.SendVerifyCode(phoneNumber, "0", handler);
	}
	public void checkRegisterVCode(String vcode){
		ResponseHandler handler=new ResponseHandler(true) {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
			
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject json=new JSONObject(content);
					int result = (Integer)json.get("result");
					// 0 means a wrong code and 2 an expired one, each shown as a toast. Only 1
					// moves on to the phone-info screen. Any other value does nothing.
					switch (result) {
					case 0:
						Toast.show(R.string.warn_code_wrong);
						break;
					case 1:
						AppContext.startAct(RegPhoneInfoActivity.class, true);
						break;
					case 2:
						Toast.show(R.string.warn_code_timeout);
						break;
					}
				} catch (JSONException e) {
					AppException.handle(e);
				}
			}
		};
		UserEngine.CheckVerifyCode(phoneNumber, vcode, "0", handler);
	}
	public void registerPhone(RegisterModel model) {
		// Overwrites any phone already in the model with the number whose code was verified.
		model.setUserphone(phoneNumber);
		register(model);
	}
	public void register(RegisterModel model){
		// A failed validation has already shown its own toast, so no request is sent.
		if(checkRegisterInfo(model)){
		mRegisterModel=model;
		// 查验是否已经注册
		UserEngine.checkAccount(null, model.useremail, model.username,new CallBack<CheckAccountResponseModel>() {
			@Override
			public void onCallBack(boolean isSuccess,CheckAccountResponseModel data) {
				if(isSuccess){
					if(data!=null){
						// All three must be free. Otherwise only the first clash is reported,
						// checked in the order email, nickname, phone.
						if(!data.isEmailRegistered()&&!data.isPhoneRegistered()&&!data.isNickRegistered()){
							//发送注册请求	
							Net.request(mRegisterModel,"user/register",new ResponseHandler(true) {
								@Override
								public void onSuccess(String content) {
									UserEngine.isFirstLogin=true;
									String account=null;
									// Email is preferred over phone as the login account, so a
									// model holding both logs in by email. With neither, or with
									// no password, registration still succeeds but no automatic
									// login happens.
									if(!TextUtils.isEmpty(mRegisterModel.useremail)){
										account=mRegisterModel.useremail;
									}else if(!TextUtils.isEmpty(mRegisterModel.userphone)){
										account=mRegisterModel.userphone;
									}
									if(!TextUtils.isEmpty(account)&&!TextUtils.isEmpty(mRegisterModel.userpassword)){
										UserEngine.login(account, mRegisterModel.userpassword, true, new CallBack<Object>() {
											@Override
											public void onCallBack(boolean isSuccess) {
												if(isSuccess){
													// Reached only after the automatic login succeeds;
													// the interest-tag screen is opened with selected_id
													// 2.
													Intent mIntent = new Intent(AppContext.context, SetInterestTagActivity.class);
													mIntent.putExtra("selected_id", 2);
													AppContext.startAct(mIntent);
												}
											}
										});
									}
								}
								@Override
								public void onFailure(Throwable e, int statusCode,String content) {
									// Statuses 400 and 406 get an extra toast before the default
									// failure handling runs.
									if(400==statusCode||406==statusCode){
										Toast.show(R.string.warn_netrequest_failure);
									}
									super.onFailure(e, statusCode, content);
								}
							});
						}else{
							if(data.isEmailRegistered()){
								Toast.show(R.string.warn_email_registered);
							}else if(data.isNickRegistered()){
								Toast.show(R.string.warn_nick_registered);
							}else if(data.isPhoneRegistered()){
								Toast.show(R.string.warn_phone_registered);
							}
						}
					}	
				}
			}
		});
		}
	}
	/**
	 * The dialog is fetched once and reused, and show is skipped if it is already visible.
	 */
	private void showLoading() {
		if(loadingdialog==null){
			loadingdialog=LoadingDialog.getDialog();
		}
		if (!loadingdialog.isShowing()) {
			loadingdialog.show();
		}
	}
	private void dismissLoading() {
		if (loadingdialog != null && loadingdialog.isShowing()) {
			loadingdialog.dismiss();
		}
	}
	/**
	 * Only the static reference is cleared; callers still holding this instance keep its state.
	 */
	public void recycle(){
		manager=null;
	}
	public void cancleEmailRegDialog(){
		this.cancleRegDialog("邮箱注册");
	}
	public void canclePhoneRegDialog(){
		this.cancleRegDialog("手机注册");
	}
	
	/**
	 * The left button finishes the current activity and drops the shared manager. The right button
	 * has no listener and only closes the dialog.
	 */
	private void cancleRegDialog(String title) {
		View.OnClickListener listener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppContext.curActivity.finish();
				recycle();
			}
		};
		MessageDialog cancleDialog=new MessageDialog(AppContext.curActivity);
		cancleDialog.setTitle(title);
		cancleDialog.setMessage("确定要退出本次注册吗？");
		cancleDialog.setLeftButton("确定", listener);
		cancleDialog.setRightButton("取消", null);
		cancleDialog.show();
	}
	/**
	 * Checks run in a fixed order and stop at the first failure, showing one toast. For example,
	 * an empty password and an empty nickname together report only the password. Sex, province,
	 * city and district treat 0 as not selected. Email is optional but must be well formed when
	 * given. The result becomes true only when every earlier check passes and checkNickFormat also
	 * returns true.
	 */
	public boolean checkRegisterInfo(RegisterModel model){
		boolean check=false;
		//检查密码
		if (TextUtils.isEmpty(model.getUserpassword())) {
			Toast.show(R.string.warn_pwd_empty);
		} else if (TextUtils.isEmpty(model.getUsername())) {
			Toast.show(R.string.warn_nick_empty);
		} else if(model.getUsersex() == 0){
			Toast.show(R.string.hint_select_sex);
		} else if(TextUtils.isEmpty(model.getUserbirthday())) {
			Toast.show(R.string.warn_birthday_empty);
		} else if(model.getUserprovince() == 0 || model.getUsercity() == 0 || model.getUserDistrict() == 0){
			Toast.show(R.string.hint_select_addr);
		} else if (!TextUtils.isEmpty(model.getUseremail()) && !FormatUtils.isEmailAddr(model.getUseremail())) {
			Toast.show(R.string.warn_email_formatwrong);
		} else if (!FormatUtils.isPwdComplex(model.getUserpassword())) {
			Toast.show(R.string.warn_pwd_formatwrong);
		} else if (UserEngine.checkNickFormat(model.getUsername())) {
			check=true;
		}
		return check;
	}

	
}
