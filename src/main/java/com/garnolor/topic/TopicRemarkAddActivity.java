/*
 * Screen for posting a reply to a topic. It reads the topic id and title from the launching
 * intent, shows a live character counter on the input, and checks the trimmed text on submit
 * before sending it to the "space/addtopicremark" endpoint. On success it returns RESULT_OK to the
 * caller and closes. A missing id or title closes the screen before its layout is set.
 */
package com.garnolor.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.activity.BasicActivity;
import com.garnolor.common.TextNumWatcher;
import com.garnolor.model.TopicRemarkAddTModel;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.Toast;

public class TopicRemarkAddActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * Upper bound on reply length, used by both the live counter and the submit check.
	 */
	private static final int ContentMaxLength = 250;

	private int id;

	private EditText etCcontent;

	private TextView tvNum;

	private TopicRemarkAddTModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		this.id = intent.getIntExtra("selected_id", 0);
		String title = intent.getStringExtra("Title");
		// An id of 0 is the getIntExtra default, so it means the extra was absent. Returning early
		// skips setContentView and every view lookup.
		if (id == 0 || TextUtils.isEmpty(title)) {
			finish();
			return;
		}
		this.model = new TopicRemarkAddTModel();
		model.setId(id);
		setContentView(R.layout.activity_topic_remark_add);

		TextView tvTitle = (TextView) findViewById(R.id.page_tv_title);
		tvTitle.setText("回复：" + title);
		etCcontent = (EditText) findViewById(R.id.topic_remark_et_content);
		tvNum = (TextView) findViewById(R.id.topic_remark_tv_num);
		etCcontent.addTextChangedListener(new TextNumWatcher(tvNum, ContentMaxLength));

		findViewById(R.id.page_btn_back).setOnClickListener(this);
		findViewById(R.id.topic_remark_btn_enter).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.page_btn_back:
				finish();
				break;
			case R.id.topic_remark_btn_enter:
				// Trimmed, so whitespace-only input counts as empty, and the length limit applies
				// to the trimmed text.
				String contentStr = etCcontent.getText().toString().trim();
				if (TextUtils.isEmpty(contentStr)) {
					Toast.show("请输入内容");
					break;
				}
				if (contentStr.length() > ContentMaxLength) {
					Toast.show("回复内容在" + ContentMaxLength + "个字以内");
					break;
				}
				model.setContent(contentStr);
				Net.request(Net.getRequestParamsWithoutNull(model), "space/addtopicremark", new ResponseHandler(true) {
					@Override
					public void onSuccess(String content) {
						// Reports success to the activity that started this screen for a result.
						setResult(Activity.RESULT_OK, null);
						finish();
					}
				});
				break;
		}
	}

	@Override
	public String toString() {
		return "话题回复";
	}
}
