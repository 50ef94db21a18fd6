package com.garnolor.activity;

import android.os.Bundle;
import android.widget.TextView;

/** 我的钱包 (the wallet issue fills this screen) */
public class MyFundActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("我的钱包");
		setContentView(title);
	}
}
