/*
 * Opens the event editor with activitycategory 1 for the instant button or 2 for the normal one.
 */
package com.garnolor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnolor.R;

/** 发起活动向导：choose an instant (即时) or a normal (普通) event, then fill it in. */
public class EventAddGuideActivity extends BasicActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_add_guide);
		findViewById(R.id.page_btn_back).setOnClickListener(this);
		findViewById(R.id.guide_btn_instant).setOnClickListener(this);
		findViewById(R.id.guide_btn_normal).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any button other than back opens the editor, and every button, back included, closes
		// this guide, so it never stays behind in the back stack.
		if (v.getId() != R.id.page_btn_back) {
			Intent intent = new Intent(this, EventChangeAddActivity.class);
			intent.putExtra("activitycategory", v.getId() == R.id.guide_btn_instant ? 1 : 2);
			startActivity(intent);
		}
		finish();
	}
}
