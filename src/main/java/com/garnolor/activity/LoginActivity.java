/*
 * Opens with the last account and password from UserEngine filled in. Login runs as a chain of
 * callbacks: once login succeeds, the system config is loaded and then updated, and only when the
 * update completes does initMain run with the logged-in user's id. Moving initMain earlier would
 * start the main flow before the config update has finished.
 */
package com.garnolor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garnolor.R;
import com.garnolor.common.GarnolorCallback;
import com.garnolor.engine.BasicEngine;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.engine.user.UserEngine;
import com.garnolor.utils.SysConfigAnalysis;

/** The start: logs in with a phone number or an e-mail address and a password. */
public class LoginActivity extends BasicActivity implements View.OnClickListener {

	private EditText etAccount;
	private EditText etPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		etAccount = (EditText) findViewById(R.id.login_et_account);
		etPassword = (EditText) findViewById(R.id.login_et_password);
		etAccount.setText(UserEngine.getLastAccount());
		etPassword.setText(UserEngine.getLastPassword());
		findViewById(R.id.login_btn_login).setOnClickListener(this);
		findViewById(R.id.login_tv_register).setOnClickListener(this);
		findViewById(R.id.login_tv_forget).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_login:
			// The account is trimmed but the password is not, so spaces stay part of the password.
			UserEngine.login(etAccount.getText().toString().trim(), etPassword.getText().toString(), true,
					new BasicEngine.CallBack<Object>() {
						@Override
						public void onCallBack() {
							// loadConfig runs before update, and initMain waits for update's
							// Completed callback.
							SysConfigAnalysis.loadConfig();
							SysConfigAnalysis.update(new GarnolorCallback() {
								@Override
								public void Completed() {
									UserEngine.initMain(MyinfoManager.getUserInfo().getUserID() + "");
								}
							});
						}
					});
			break;
		case R.id.login_tv_register:
			startActivity(RegPhoneActivity.class);
			break;
		case R.id.login_tv_forget:
			startActivity(RetPhoneActivity.class);
			break;
		}
	}
}
