/*
 * Loads a topic and its replies page by page from space/topicdetail by posting the fields of a
 * TopicDetialTModel. The model's page index drives the screen: page 1 redraws the header and
 * photos and empties the reply list, and later pages append to it. The more button raises the
 * index and reloads. A reply returned OK from TopicRemarkAddActivity clears the request cache and
 * restarts from page 1. The title kept from page 1 goes to the reply screen.
 */
package com.garnolor.topic;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.activity.BasicActivity;
import com.garnolor.common.SmallImageAsyncLoader;
import com.garnolor.model.TopicDetialTModel;
import com.garnolor.model.TopicItemRModel;
import com.garnolor.model.TopicRemarkModel;
import com.garnolor.model.TopicRemarkRModel;
import com.garnolor.net.Net;
import com.garnolor.net.NetCache;
import com.garnolor.net.ResponseHandler;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.utils.JSON;

/** 话题详情 (selected_id): the topic with its photos and replies, 15 at a time; "reply" opens TopicRemarkAddActivity. */
public class TopicDetialActivity extends BasicActivity implements View.OnClickListener {

	private int topicId;
	private String title;
	private TopicDetialTModel model;
	private LinearLayout llPhotos, llRemarks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_detial);
		// 0 when the extra is missing; the model is built with it and sent on every load.
		topicId = getIntent().getIntExtra("selected_id", 0);
		model = new TopicDetialTModel(topicId);
		llPhotos = (LinearLayout) findViewById(R.id.topic_detial_ll_photos);
		llRemarks = (LinearLayout) findViewById(R.id.topic_detial_ll_remarks);
		for (int id : new int[] { R.id.page_btn_back, R.id.topic_detial_btn_reply, R.id.topic_detial_btn_more }) {
			findViewById(id).setOnClickListener(this);
		}
		load();
	}

	/** the topic with the model's page of replies; page 1 replaces what is shown */
	private void load() {
		// The progress dialog shows on every page load, not only the first.
		Net.request(model, "space/topicdetail", new ResponseHandler(true) {
			@Override
			public void onSuccess(String content) {
				// Only page 1 carries the header into view. show also empties llRemarks, so it
				// must run before the replies are added.
				if (model.getPageindex() == 1) {
					show(JSON.getObject(content, TopicItemRModel.class));
				}
				// The same body is read again, this time for its topicitem list. A missing list
				// counts as empty, which also hides the more button: 15 replies keep it visible, 7
				// hide it.
				ArrayList<TopicRemarkModel> remarks = JSON.getObject(content, TopicRemarkRModel.class).topicitem;
				if (remarks == null) {
					remarks = new ArrayList<TopicRemarkModel>();
				}
				for (TopicRemarkModel r : remarks) {
					TextView tv = new TextView(TopicDetialActivity.this);
					// One TextView per reply: name and time on the first line, the text below.
					// formatYMDHM passes an unparsable time through as it is.
					tv.setText(r.getUsername() + "  " + CalendarUtils.formatYMDHM(r.getCreatetime()) + "\n" + r.getContent());
					llRemarks.addView(tv);
				}
				// a full page of 15 may have more after it
				findViewById(R.id.topic_detial_btn_more).setVisibility(remarks.size() < 15 ? View.GONE : View.VISIBLE);
			}
		});
	}

	private void show(TopicItemRModel topic) {
		// Kept for the reply screen's Title extra; it stays null until page 1 has loaded.
		title = topic.getTitle();
		((TextView) findViewById(R.id.topic_detial_tv_title)).setText(title);
		((TextView) findViewById(R.id.topic_detial_tv_user)).setText(topic.getUsername() + "  "
				+ CalendarUtils.formatYMDHM(topic.getCreatetime()) + "  " + topic.getRemarkcount() + "回复");
		((TextView) findViewById(R.id.topic_detial_tv_content)).setText(topic.getContent());
		llPhotos.removeAllViews();
		if (topic.getPhotos() != null) {
			for (String photo : topic.getPhotos()) {
				ImageView iv = new ImageView(this);
				// Each photo gets a fixed 240 by 180 slot; LayoutParams takes raw pixels, not
				// density-scaled values.
				llPhotos.addView(iv, new LinearLayout.LayoutParams(240, 180));
				SmallImageAsyncLoader.getInstance().loadBitmapByID(photo, iv);
			}
		}
		// Emptied here so a reload from page 1 does not keep the old replies.
		llRemarks.removeAllViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_btn_back:
			finish();
			break;
		case R.id.topic_detial_btn_reply:
			// The button's own resource id is the request code, matched again in onActivityResult.
			startActivityForResult(new Intent(this, TopicRemarkAddActivity.class).putExtra("selected_id", topicId)
					.putExtra("Title", title), R.id.topic_detial_btn_reply);
			break;
		case R.id.topic_detial_btn_more:
			// Raised before load so the request asks for the next page.
			model.setPageindex(model.getPageindex() + 1);
			load();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == R.id.topic_detial_btn_reply && resultCode == Activity.RESULT_OK) {
			// a new reply: the lists cached before it (the home screen's reply counts) are out of date
			NetCache.clearCaches();
			// Back to page 1 because only a page-1 reply runs show, which clears the list, so the
			// new reply appears in a fresh list.
			model.setPageindex(1);
			load();
		}
	}
}
