package com.garnolor.activity;

import android.os.Bundle;
import android.widget.TextView;

/** 扫一扫 (the code says no more of it than that the feed's scan button opens it) */
public class ScanCodeActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("扫一扫");
		setContentView(title);
	}
}
