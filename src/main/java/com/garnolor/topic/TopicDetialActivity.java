package com.garnolor.topic;

import android.os.Bundle;
import android.widget.TextView;

import com.garnolor.activity.BasicActivity;

/** 话题详情 (first version: shows the topic it was opened for; the topics issue fills this screen) */
public class TopicDetialActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("话题详情 #" + getIntent().getIntExtra("selected_id", 0));
		setContentView(title);
	}
}
