/*
 * First step of password retrieval by phone. The next button passes the trimmed number to
 * RetrievePwdManager.sendRetPwdVCode; the other button switches to the email flow.
 */
package com.garnolor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garnolor.R;
import com.garnolor.engine.user.RetrievePwdManager;

/** 手机找回密码第一步：输入注册手机号获取验证码；也可改用邮箱找回。 */
public class RetPhoneActivity extends BasicActivity implements View.OnClickListener {

	private EditText etPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_phone);
		etPhone = (EditText) findViewById(R.id.retp_et_phone);
		findViewById(R.id.retp_btn_next).setOnClickListener(this);
		findViewById(R.id.retp_btn_email).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.retp_btn_next) {
			RetrievePwdManager.getManager().sendRetPwdVCode(etPhone.getText().toString().trim());
		} else {
			startActivity(RetEmailActivity.class);
		}
	}
}
