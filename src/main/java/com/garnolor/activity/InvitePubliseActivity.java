/*
 * Sends an invitation: the user picks a time through SelectTimeHalfHourActivity, from now to one
 * month ahead, and that screen returns it as a server-format string that is sent as-is. The text
 * is checked to be 2 to 100 long by Utils.getStringLength, then posted to invite/sendinvite with
 * the receiver's id. On success NetCache is cleared and the screen closes; on failure, status 400
 * gets its own message.
 */
package com.garnolor.activity;

import java.util.Calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.model.InviteSendRModel;
import com.garnolor.net.Net;
import com.garnolor.net.NetCache;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.Toast;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.utils.JSON;
import com.garnolor.utils.Utils;
import com.loopj.android.http.RequestParams;

/** 发起邀请：给 selected_id（昵称 selected_item_string）写邀请内容、选约定时间并发送 */
public class InvitePubliseActivity extends BasicActivity implements View.OnClickListener {

	private static final int REQUEST_CODE_TIME = 0;

	/**
	 * 0 when the launching intent passed no id.
	 */
	private int receiveUserId;
	/**
	 * Null until the picker returns; send refuses to go out while it is null.
	 */
	private String inviteTime;
	private EditText contentEt;
	private TextView timeTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_publise);
		receiveUserId = getIntent().getIntExtra("selected_id", 0);
		((TextView) findViewById(R.id.page_tv_title)).setText("邀请 " + getIntent().getStringExtra("selected_item_string"));
		contentEt = (EditText) findViewById(R.id.invite_et_content);
		timeTv = (TextView) findViewById(R.id.invite_tv_time);
		findViewById(R.id.page_btn_back).setOnClickListener(this);
		findViewById(R.id.invite_ll_time).setOnClickListener(this);
		findViewById(R.id.invite_btn_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_btn_back:
			finish();
			break;
		case R.id.invite_ll_time:
			Calendar cal = CalendarUtils.getNewCalendar();
			Intent intent = new Intent(this, SelectTimeHalfHourActivity.class);
			intent.putExtra("earliest_time", cal.getTimeInMillis());
			// Calendar.add moves by one calendar month, so the window's length follows the month's
			// real length.
			cal.add(Calendar.MONTH, 1);
			intent.putExtra("latest_time", cal.getTimeInMillis());
			startActivityForResult(intent, REQUEST_CODE_TIME);
			break;
		case R.id.invite_btn_send:
			String content = contentEt.getText().toString().trim();
			// The time is checked before the text, and only the first problem is shown.
			if (inviteTime == null) {
				Toast.show("请选择约定时间");
			} else if (2 > Utils.getStringLength(content) || 100 < Utils.getStringLength(content)) {
				Toast.show("邀请内容为2-100个字");
			} else {
				RequestParams params = new RequestParams();
				params.put("receiveuserid", receiveUserId + "");
				params.put("invitecontent", content);
				params.put("invitetime", inviteTime);
				Net.request(params, "invite/sendinvite", new ResponseHandler(true) {
					@Override
					public void onSuccess(String content) {
						InviteSendRModel model = JSON.getObject(content, InviteSendRModel.class);
						// Only a positive invite id counts as sent; any other reply closes nothing
						// and shows nothing.
						if (model != null && model.getInviteid() > 0) {
							Toast.show("邀请已发送");
							// Clears cached responses so later screens fetch fresh data that
							// includes the new invitation.
							NetCache.clearCaches();
							finish();
						}
					}

					@Override
					public void onFailure(Throwable error, int statusCode, String content) {
						super.onFailure(error, statusCode, content);
						Toast.show(400 == statusCode ? "邀请发送失败，TA暂时不能接受您的邀请" : getString(R.string.warn_netrequest_failure));
					}
				});
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (REQUEST_CODE_TIME == requestCode && RESULT_OK == resultCode && data != null) {
			// The string is stored as returned and sent unchanged; formatYMDHM is used only for
			// display.
			inviteTime = data.getStringExtra("selected_time_String");
			timeTv.setText(CalendarUtils.formatYMDHM(inviteTime));
		}
	}
}
