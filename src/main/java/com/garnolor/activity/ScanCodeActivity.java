/*
 * Shows a bare TextView with a fixed title as the whole screen; there is no layout and no input.
 */
package com.garnolor.activity;

import android.os.Bundle;
import android.widget.TextView;

/** 扫一扫: opened by the feed's scan button; shows its title. */
public class ScanCodeActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("扫一扫");
		setContentView(title);
	}
}
