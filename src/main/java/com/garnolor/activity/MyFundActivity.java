/*
 * Shows a wallet screen whose single button reads "set password" or "change password", depending
 * on MyinfoManager.IsSetPass. onResume paints the label from the current flag, then asks
 * MyinfoManager for the user's details and repaints in the callback. A password set in the flow
 * opened by the button therefore shows up when the user comes back. The button always starts
 * GetPhoneCodeActivity.
 */
package com.garnolor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.engine.BasicEngine;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.fund.GetPhoneCodeActivity;
import com.garnolor.model.UserDetialModel;

/** 我的钱包: sets or changes the payment password (MyinfoManager.IsSetPass), after the phone's SMS code (GetPhoneCodeActivity). */
public class MyFundActivity extends BasicActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fund);
		findViewById(R.id.page_btn_back).setOnClickListener(this);
		findViewById(R.id.fund_btn_password).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The label is painted before the request so it is never blank while waiting. The callback
		// repaints with whatever the refreshed details leave in IsSetPass.
		showPassword();
		MyinfoManager.getManager().getMyDetil(false, new BasicEngine.CallBack<UserDetialModel>() {
			@Override
			public void onCallBack() {
				showPassword();
			}
		});
	}

	private void showPassword() {
		((TextView) findViewById(R.id.fund_btn_password)).setText(MyinfoManager.IsSetPass ? R.string.fund_change_pass
				: R.string.fund_set_pass);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_btn_back:
			finish();
			break;
		case R.id.fund_btn_password:
			startActivity(GetPhoneCodeActivity.class);
			break;
		}
	}
}
