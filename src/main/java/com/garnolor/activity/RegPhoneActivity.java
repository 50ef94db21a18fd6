/*
 * Drives the first step of phone registration through RegisterManager. Whether the phone field is
 * editable decides what the code button does. At first it calls verifyPhone, whose callback locks
 * the field and starts the 60-second countdown. After that, each press asks for a resend through
 * the same countdown. The next button submits the code only when UserEngine.checkSmsCodeFormat
 * accepts it.
 */
package com.garnolor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garnolor.R;
import com.garnolor.common.Countdown;
import com.garnolor.engine.BasicEngine.CallBack;
import com.garnolor.engine.user.RegisterManager;
import com.garnolor.engine.user.UserEngine;

/** 手机注册第一步：手机号获取短信验证码（倒计时后可重发），验证码正确后进入 RegPhoneInfoActivity。 */
public class RegPhoneActivity extends BasicActivity implements View.OnClickListener {

	private EditText etPhone;
	private EditText etCode;
	private Countdown countdown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_phone);
		etPhone = (EditText) findViewById(R.id.regp_et_phone);
		etCode = (EditText) findViewById(R.id.regp_et_code);
		Button btnCode = (Button) findViewById(R.id.regp_btn_code);
		// The countdown drives the code button itself, labelling it with the resend suffix while
		// it runs.
		countdown = new Countdown(60, btnCode, getString(R.string.reg_resend_suffix));
		btnCode.setOnClickListener(this);
		findViewById(R.id.regp_btn_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.regp_btn_next) {
			String code = etCode.getText().toString().trim();
			if (UserEngine.checkSmsCodeFormat(code)) {
				RegisterManager.getManager().checkRegisterVCode(code);
			}
		} else if (etPhone.isEnabled()) {
			RegisterManager.getManager().verifyPhone(etPhone.getText().toString().trim(), new CallBack<String>() {
				@Override
				public void onCallBack() {
					// The field is locked only on success, so a failed verification leaves the
					// number editable for another try.
					etPhone.setEnabled(false);
					countdown.start();
				}
			});
		} else {
			RegisterManager.getManager().resendRegisterVCode(countdown);
		}
	}

	@Override
	protected boolean onBack() {
		RegisterManager.getManager().canclePhoneRegDialog();
		return true;
	}
}
