/*
 * Edits an event description and returns it. The text arriving as "Snippet" is shown with a
 * 500-character counter. Confirming checks that the length from Utils.getStringLength is between
 * 15 and 500 and returns the text under "Snippet" with RESULT_OK. Back finishes without a result,
 * so the caller keeps its earlier description.
 */
package com.garnolor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.common.TextNumWatcher;
import com.garnolor.ui.Toast;
import com.garnolor.utils.Utils;

public class EventHeartAddDescActivity extends BasicActivity implements
		View.OnClickListener {
	private TextView numTv;
	private EditText contentEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eventheart_desc);
		numTv = (TextView) findViewById(R.id.eventHeart_desc_tv_num);
		contentEt = (EditText) findViewById(R.id.eventHeart_desc_et_content);
		findViewById(R.id.page_btn_back).setOnClickListener(this);
		findViewById(R.id.eventHeart_desc_btn_enter).setOnClickListener(this);
		// The watcher is added before setText, so the counter already reflects the pre-filled
		// text.
		contentEt.addTextChangedListener(new TextNumWatcher(numTv, 500));
		contentEt.setText(getIntent().getStringExtra("Snippet"));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_btn_back:
			finish();
			break;
		case R.id.eventHeart_desc_btn_enter:
			String content = (contentEt.getText().toString());
			// Empty text, fewer than 15 or more than 500 each show a warning and keep the page
			// open. Only valid text finishes with a result.
			if (TextUtils.isEmpty(content)) {
				Toast.show(R.string.warn_event_desc_empty);
			}else if (15 > Utils
					.getStringLength(content)) {
				Toast.show(R.string.warn_event_desc_formatewrong);
			}else if (500 < Utils.getStringLength(content)) {
				Toast.show(R.string.warn_event_desc_formatewrong);
			}
			else {
				Intent data = new Intent();
				data.putExtra("Snippet", content);
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		}
	}

	@Override
	public String toString() {
		return "填写活动描述";
	}
}
