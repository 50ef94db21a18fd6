/*
 * Lets the user set or change a six-digit payment password. onCreate titles the page from
 * MyinfoManager.IsSetPass and wires the back and OK buttons. onClick checks the first field's
 * format, then that the second field matches, and only then sends the password to
 * fund/setpaypassword. Only a successful reply sets IsSetPass to true and closes the page; a
 * failure leaves it open for another try.
 */
package com.garnolor.fund;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.activity.BasicActivity;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.Toast;

/** 设置/修改支付密码: a 6-digit payment password typed twice, once GetPhoneCodeActivity checked the phone's code. */
public class SetOrChangePasswordActivity extends BasicActivity implements View.OnClickListener {

	private TextView etPass, etAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because the findViewById calls below look views up in it.
		setContentView(R.layout.activity_fund_set_password);
		((TextView) findViewById(R.id.page_tv_title)).setText(MyinfoManager.IsSetPass ? R.string.fund_change_pass
				: R.string.fund_set_pass);
		etPass = (TextView) findViewById(R.id.fund_et_password);
		etAgain = (TextView) findViewById(R.id.fund_et_password_again);
		findViewById(R.id.page_btn_back).setOnClickListener(this);
		findViewById(R.id.fund_btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_btn_back:
			finish();
			break;
		case R.id.fund_btn_ok:
			String password = etPass.getText().toString();
			// The format check runs before the match check, so "12345" in both fields shows the
			// format warning, not the mismatch one.
			if (password.length() != 6 || !TextUtils.isDigitsOnly(password)) {
				Toast.show(R.string.fund_warn_pass_format);
			} else if (!password.equals(etAgain.getText().toString())) {
				Toast.show(R.string.fund_warn_pass_differ);
			} else {
				Net.request("paypassword", password, "fund/setpaypassword", new ResponseHandler(true) {
					@Override
					public void onSuccess(String content) {
						// Sets the static flag that onCreate reads, so reopening this page titles
						// it as a change.
						MyinfoManager.IsSetPass = true;
						Toast.show(R.string.fund_pass_done);
						finish();
					}

					@Override
					public void onFailure(Throwable error, int statusCode, String content) {
						// The base handler's failure handling runs first, then the generic
						// network-failure toast.
						super.onFailure(error, statusCode, content);
						Toast.show(R.string.warn_netrequest_failure);
					}
				});
			}
			break;
		}
	}
}
