/*
 * Second step of password retrieval by phone. The countdown starts as soon as the screen is
 * created, because the previous step has just sent a code, so resending stays locked for 60
 * seconds. Resend goes through RetrievePwdManager with the countdown. Next sends the trimmed code
 * on only when UserEngine.checkSmsCodeFormat accepts it.
 */
package com.garnolor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garnolor.R;
import com.garnolor.common.Countdown;
import com.garnolor.engine.user.RetrievePwdManager;
import com.garnolor.engine.user.UserEngine;

/** 手机找回密码第二步：输入刚发送的短信验证码，倒计时后可重发。 */
public class RetPhoneCheckCodeActivity extends BasicActivity implements View.OnClickListener {

	private EditText etCode;
	private Countdown countdown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_phone_code);
		etCode = (EditText) findViewById(R.id.retc_et_code);
		Button btnResend = (Button) findViewById(R.id.retc_btn_resend);
		countdown = new Countdown(60, btnResend, getString(R.string.reg_resend_suffix));
		countdown.start();
		btnResend.setOnClickListener(this);
		findViewById(R.id.retc_btn_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.retc_btn_resend) {
			RetrievePwdManager.getManager().resendRetPwdVCode(countdown);
		} else if (UserEngine.checkSmsCodeFormat(etCode.getText().toString().trim())) {
			RetrievePwdManager.getManager().checkRetPwdVCode(etCode.getText().toString().trim());
		}
	}
}
