/*
 * Third step of password retrieval: the OK button, the only view with a listener, passes the new
 * password to RetrievePwdManager.upPassword.
 */
package com.garnolor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garnolor.R;
import com.garnolor.engine.user.RetrievePwdManager;

/** 手机找回密码第三步：设置新密码，然后回到登录。 */
public class RetPhoneSetPwdActivity extends BasicActivity implements View.OnClickListener {

	private EditText etPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_phone_pwd);
		etPwd = (EditText) findViewById(R.id.rets_et_pwd);
		findViewById(R.id.rets_btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The text is not trimmed, so spaces stay part of the password.
		RetrievePwdManager.getManager().upPassword(etPwd.getText().toString());
	}
}
