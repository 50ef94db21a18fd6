/*
 * Shows the logged-in-elsewhere notice; both the relogin button and the back key call
 * UserEngine.relogin.
 */
package com.garnolor.activity;

import android.os.Bundle;
import android.view.View;

import com.garnolor.R;
import com.garnolor.engine.user.UserEngine;

/** "Logged in elsewhere": the notice, then relogin (to the login screen). */
public class TransActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trans);
		findViewById(R.id.trans_btn_relogin).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserEngine.relogin();
			}
		});
	}

	@Override
	protected boolean onBack() {
		// Back leads to relogin as well, and returning true marks the back press as handled by
		// this page.
		UserEngine.relogin();
		return true;
	}
}
