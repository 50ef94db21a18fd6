/*
 * Shows the conversation with the user given by selected_id as "name：text" lines in an
 * ArrayAdapter. While resumed, it records that user as WYService's current chat and listens for
 * the chat broadcast, adding only messages whose sender id matches; onPause undoes both. Each
 * onResume replaces the list with up to PAGE_SIZE messages from message/getprivatedetail and takes
 * the title from the friend's name in them. Sending posts the trimmed text to message/sendprivate
 * and appends it locally once the request succeeds.
 */
package com.garnolor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.model.MessagePrivateDetailRModel;
import com.garnolor.model.MessagePrivateDetailTModel;
import com.garnolor.model.PrivateDetailListItem;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.service.SocketMessagePrivateModel;
import com.garnolor.service.WYService;
import com.garnolor.ui.Toast;
import com.garnolor.utils.JSON;
import com.loopj.android.http.RequestParams;

/**
 * The private messages with one user (selected_id): the latest ones, those pushed while it is open (which then
 * raise no notification), and sending one.
 */
public class PrivateDetailActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * At most this many messages are requested per load; older ones are not fetched.
	 */
	private static final int PAGE_SIZE = 50;

	private int friendId;
	private TextView tvTitle;
	private EditText etContent;
	private ArrayAdapter<String> adapter;

	/**
	 * Pushed messages from other users are ignored here, so they never appear in this
	 * conversation.
	 */
	private final BroadcastReceiver chatReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context c, Intent intent) {
			SocketMessagePrivateModel model = (SocketMessagePrivateModel) intent.getSerializableExtra("selected_item");
			if (model.getSid() == friendId) {
				add(model.getSna(), model.getCon());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_detail);
		// friendId is 0 when the extra is missing.
		friendId = getIntent().getIntExtra("selected_id", 0);
		tvTitle = (TextView) findViewById(R.id.private_tv_title);
		etContent = (EditText) findViewById(R.id.private_et_content);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.private_lv_messages)).setAdapter(adapter);
		findViewById(R.id.private_btn_send).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// WYService.Instance may be null, so the current chat is set only when the service object
		// exists.
		if (WYService.Instance != null) {
			WYService.Instance.currentCharUserId = String.valueOf(friendId);
		}
		IntentFilter filter = new IntentFilter("com.garnolor.service.chat_msg");
		// The export flag exists from API 33 on. It keeps other apps' broadcasts from reaching
		// this receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(chatReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(chatReceiver, filter);
		}
		// Reloading on every resume brings back messages that arrived while the screen was paused
		// and not listening.
		load();
	}

	@Override
	protected void onPause() {
		// Registration in onResume and unregistration here are paired, so the receiver is
		// registered only while the screen is in front.
		unregisterReceiver(chatReceiver);
		if (WYService.Instance != null) {
			WYService.Instance.currentCharUserId = null;
		}
		super.onPause();
	}

	private void load() {
		MessagePrivateDetailTModel tModel = new MessagePrivateDetailTModel();
		tModel.setFriendsuserid(friendId);
		tModel.setPagesize(PAGE_SIZE);
		Net.request(tModel, "message/getprivatedetail", new ResponseHandler() {

			@Override
			public void onSuccess(String content) {
				MessagePrivateDetailRModel rModel = JSON.getObject(content, MessagePrivateDetailRModel.class);
				// The list is cleared before the null check, so an unreadable reply leaves the
				// list empty.
				adapter.clear();
				if (rModel != null && rModel.PrivatDetailListItem != null) {
					for (PrivateDetailListItem item : rModel.PrivatDetailListItem) {
						add(item.getSendusername(), item.getContent());
						// The title is set only from messages the friend sent; with none, the
						// layout's title text stays.
						if (item.getSenduserid() == friendId) {
							tvTitle.setText(item.getSendusername());
						}
					}
				}
			}
		});
	}

	private void add(String name, String text) {
		// The separator is a full-width colon.
		adapter.add(name + "：" + text);
	}

	@Override
	public void onClick(View v) {
		// The send button is the only view using this listener, so every click is a send.
		final String content = etContent.getText().toString().trim();
		if (content.length() == 0) {
			Toast.show(R.string.private_empty);
			return;
		}
		RequestParams params = new RequestParams();
		params.put("touserid", String.valueOf(friendId));
		params.put("content", content);
		Net.request(params, "message/sendprivate", new ResponseHandler(true) {

			@Override
			public void onSuccess(String body) {
				// The sent text is appended under the user's own name only after the server
				// accepts it; the list is not reloaded.
				add(MyinfoManager.getUserInfo().getUserName(), content);
				etContent.setText("");
			}
		});
	}
}
