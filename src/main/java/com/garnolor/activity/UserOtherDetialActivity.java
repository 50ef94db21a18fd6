package com.garnolor.activity;

import android.os.Bundle;

public class UserOtherDetialActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
