/*
 * Fetches the event detail on every onResume and rebuilds the photo, member and comment lists from
 * scratch each time. The same pass decides which buttons show, based on whether the user is the
 * host and on their own join state. Join, cancel, report and the organiser's answers go through
 * EventEngine and EventChangeManager, with callbacks that usually reload. For reviews, the client
 * makes a captcha key and fetches the image for it; loadCode and remark share codeKey, and it is
 * cleared after a successful review.
 */
package com.garnolor.activity;

import java.io.File;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.WebApi;
import com.garnolor.common.SmallImageAsyncLoader;
import com.garnolor.engine.BasicEngine;
import com.garnolor.engine.event.EventChangeManager;
import com.garnolor.engine.event.EventEngine;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.model.AttendMemberInfoModel;
import com.garnolor.model.AttitudeModel;
import com.garnolor.model.EventCancelTModel;
import com.garnolor.model.EventCommentItem;
import com.garnolor.model.EventDetialRModel;
import com.garnolor.model.EventInfoModel;
import com.garnolor.model.EventPhotoModel;
import com.garnolor.model.EventRemarkTModel;
import com.garnolor.model.ResultModel;
import com.garnolor.net.CodeResponseHandler;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.Toast;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.utils.JSON;
import com.loopj.android.http.AsyncHttpClient;

/**
 * 活动详情 (selected_id): the event, its members, photos and reviews; join, cancel with a reason, report,
 * review (with a captcha when the server asks for one), invite friends; the organiser approves or
 * refuses applicants.
 */
public class EventDetialActivity extends BasicActivity implements View.OnClickListener {

	private int eventId;
	/**
	 * Null until the server asks for a code or the image is tapped; it is sent as-is with each
	 * review.
	 */
	private String codeKey;
	private LinearLayout llPhotos, llMembers, llComments;
	private EditText etReason, etRemark, etCode;
	private ImageView ivCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_detial);
		eventId = getIntent().getIntExtra("selected_id", 0);
		llPhotos = (LinearLayout) findViewById(R.id.event_detial_ll_photos);
		llMembers = (LinearLayout) findViewById(R.id.event_detial_ll_members);
		llComments = (LinearLayout) findViewById(R.id.event_detial_ll_comments);
		etReason = (EditText) findViewById(R.id.event_detial_et_reason);
		etRemark = (EditText) findViewById(R.id.event_detial_et_remark);
		etCode = (EditText) findViewById(R.id.event_detial_et_code);
		ivCode = (ImageView) findViewById(R.id.event_detial_iv_code);
		for (int id : new int[] { R.id.page_btn_back, R.id.event_detial_btn_join, R.id.event_detial_btn_cancel,
				R.id.event_detial_btn_report, R.id.event_detial_btn_invite, R.id.event_detial_btn_remark,
				R.id.event_detial_iv_code }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate also refreshes the page when the user returns from
		// another screen.
		load();
	}

	private void load() {
		Net.request("activityid", String.valueOf(eventId), "activity/getactivitydetail", new ResponseHandler(true) {
			@Override
			public void onSuccess(String content) {
				show(JSON.getObject(content, EventDetialRModel.class));
			}
		});
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	private void show(EventDetialRModel detail) {
		EventInfoModel e = detail.ActivityItem;
		setText(R.id.event_detial_tv_title, e.getTitle());
		// The state number indexes event_states_enum directly.
		setText(R.id.event_detial_tv_state, getResources().getStringArray(R.array.event_states_enum)[e.getActivitystate()]);
		setText(R.id.event_detial_tv_host, e.getUsername());
		setText(R.id.event_detial_tv_time, CalendarUtils.formatYMDHM(e.getBegintime()) + " - " + CalendarUtils.formatYMDHM(e.getEndtime()));
		setText(R.id.event_detial_tv_address, e.getAddress());
		setText(R.id.event_detial_tv_num, getString(R.string.event_num_format, e.getJoinnum(), e.getMinnum(), e.getMaxnum()));
		setText(R.id.event_detial_tv_desc, e.getActivitydescription());

		// Each list is emptied first because load runs many times.
		llPhotos.removeAllViews();
		for (EventPhotoModel photo : detail.ActivityPhotoItem) {
			ImageView iv = new ImageView(this);
			// Fixed 240 × 180 pixel cells, since LayoutParams sizes are in pixels.
			llPhotos.addView(iv, new LinearLayout.LayoutParams(240, 180));
			SmallImageAsyncLoader.getInstance().loadBitmapByID(photo.getPhotopath(), iv);
		}

		int me = MyinfoManager.getUserInfo().getUserID();
		// The user is the host when the event's creator id equals their own id.
		boolean isHost = e.getUserid() == me, joined = false;
		String[] states = getResources().getStringArray(R.array.event_join_states);
		llMembers.removeAllViews();
		for (final AttendMemberInfoModel m : detail.JoinerListItem) {
			// joinstate 1 applied, 2 approved, 3 absent, 4 cancelled, 5 refused
			joined |= m.getUserid() == me && (m.getJoinstate() == 1 || m.getJoinstate() == 2);
			LinearLayout row = new LinearLayout(this);
			TextView name = new TextView(this);
			// The initiator is labelled as such; other members get their joinstate used as an
			// index into event_join_states.
			name.setText(m.getUsername() + "  " + (m.isInitiator() ? "发起人" : states[m.getJoinstate()]));
			row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			// Only the host sees the answer buttons, and only on applicants still in state 1.
			if (isHost && !m.isInitiator() && m.getJoinstate() == 1) {
				addAnswer(row, "同意", true, m.getUserid());
				addAnswer(row, "拒绝", false, m.getUserid());
			}
			llMembers.addView(row);
		}
		// The host sees none of join, cancel or report; anyone else sees join when not joined,
		// cancel when joined, and always report.
		findViewById(R.id.event_detial_btn_join).setVisibility(!isHost && !joined ? View.VISIBLE : View.GONE);
		findViewById(R.id.event_detial_btn_cancel).setVisibility(!isHost && joined ? View.VISIBLE : View.GONE);
		findViewById(R.id.event_detial_btn_report).setVisibility(isHost ? View.GONE : View.VISIBLE);

		llComments.removeAllViews();
		for (EventCommentItem c : detail.ActivityComment) {
			TextView tv = new TextView(this);
			tv.setText(c.getUsername() + "：" + c.getCommentcontent());
			llComments.addView(tv);
		}
	}

	/** the organiser's approve / refuse button for an applicant */
	private void addAnswer(LinearLayout row, String text, final boolean agree, final int userId) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AttitudeModel model = new AttitudeModel(eventId, userId);
				if (agree) {
					EventChangeManager.agreeAttend(model, reload);
				} else {
					EventChangeManager.finishUser(model, reload);
				}
			}
		});
		row.addView(button);
	}

	/**
	 * One callback shared by approve and refuse; it overrides the no-argument onCallBack and
	 * reloads the page.
	 */
	private final BasicEngine.CallBack<String> reload = new BasicEngine.CallBack<String>() {
		@Override
		public void onCallBack() {
			load();
		}
	};

	@Override
	public void onClick(View v) {
		// Built on every click but used only by cancel and report, which both read the same reason
		// field.
		EventCancelTModel reason = new EventCancelTModel();
		reason.setActivityid(eventId);
		reason.setCancelremarkcomment(etReason.getText().toString().trim());
		switch (v.getId()) {
		case R.id.page_btn_back:
			finish();
			break;
		case R.id.event_detial_btn_join:
			EventEngine.join(eventId, new BasicEngine.CallBack<String>() {
				@Override
				public void onCallBack() {
					Toast.show(R.string.event_joined);
					load();
				}
			});
			break;
		case R.id.event_detial_btn_cancel:
			EventEngine.cancel(reason, new BasicEngine.CallBack<String>() {
				@Override
				public void onCallBack(String data) {
					ResultModel result = JSON.getObject(data, ResultModel.class);
					// The result code indexes event_cancel_results; only a successful cancel
					// clears the reason and reloads.
					Toast.show(getResources().getStringArray(R.array.event_cancel_results)[result.getResult()]);
					if (result.isSuccess()) {
						etReason.setText("");
						load();
					}
				}
			});
			break;
		case R.id.event_detial_btn_report:
			EventEngine.accuse(reason, new BasicEngine.CallBack<String>() {
				@Override
				public void onCallBack() {
					Toast.show(R.string.event_reported);
					// A report does not reload the page; it only clears the reason.
					etReason.setText("");
				}
			});
			break;
		case R.id.event_detial_btn_invite:
			startActivity(new Intent(this, InviteFriendActivity.class).putExtra("selected_id", eventId));
			break;
		case R.id.event_detial_btn_remark:
			remark();
			break;
		case R.id.event_detial_iv_code:
			loadCode();
			break;
		}
	}

	private void remark() {
		EventRemarkTModel model = new EventRemarkTModel();
		model.setActivityid(eventId);
		model.setCommentcontent(etRemark.getText().toString().trim());
		model.setCodekey(codeKey);
		model.setCodevalue(etCode.getText().toString().trim());
		EventEngine.addRemark(model, new BasicEngine.CallBack<ResultModel>() {
			@Override
			public void onCallBack(ResultModel result) {
				// Result 1 is success, 2 asks for a code, and 3 means the code was wrong; any
				// other value does nothing.
				switch (result.getResult()) {
				case 1:
					Toast.show(R.string.event_remarked);
					etRemark.setText("");
					// Dropping the key means the next review is first sent without a code.
					codeKey = null;
					findViewById(R.id.event_detial_ll_code).setVisibility(View.GONE);
					load();
					break;
				case 2: // the server asks for a code
					Toast.show(R.string.warn_code_empty);
					findViewById(R.id.event_detial_ll_code).setVisibility(View.VISIBLE);
					loadCode();
					break;
				case 3:
					Toast.show(R.string.warn_code_wrong);
					loadCode();
					break;
				}
			}
		});
	}

	/** a new captcha image under a new key */
	private void loadCode() {
		// The key is the user id, a dash and the server time, e.g. user 42 at 1,000,000 ms gives
		// "42-1000000". Each call replaces the key, so only the latest image matches, and the
		// typed code is cleared.
		codeKey = MyinfoManager.getUserid() + "-" + AppContext.serviceTimeMillis();
		etCode.setText("");
		// Fetched with a plain AsyncHttpClient GET carrying the key in the query string, not
		// through Net.request.
		new AsyncHttpClient().get(WebApi.getBaseUrl() + "activity/getcodeimage?codekey=" + codeKey,
				new CodeResponseHandler(new BasicEngine.CallBack<File>() {
					@Override
					public void onCallBack(File file) {
						// The downloaded file is decoded straight into the image view.
						ivCode.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
					}
				}));
	}
}
