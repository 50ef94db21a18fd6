/*
 * Shows the signed-in user's own page and handles every tap on it. onCreate connects every id in
 * ENTRIES to onClick and sets the three notification check boxes from ClientEngine's stored
 * values; each toggle is saved back immediately. onResume runs on every return to the page. It
 * first shows the locally held UserInfo, then a detail fetched through MyinfoManager, and reloads
 * the list of events the user organised. show reuses UserOtherDetialActivity.showUser for the
 * shared fields and adds the coach-only entries and the verification line.
 */
package com.garnolor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.adapter.EventCreatListAdapter;
import com.garnolor.coach.CoachSearchActivity;
import com.garnolor.coach.CoachSettingActivity;
import com.garnolor.coach.CoachTimeManagementActivity;
import com.garnolor.coach.MyCoachActtivity;
import com.garnolor.coach.MyStudentActivity;
import com.garnolor.engine.BasicEngine;
import com.garnolor.engine.client.ClientEngine;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.engine.user.UserEngine;
import com.garnolor.model.EventListItem;
import com.garnolor.model.EventMyListRModel;
import com.garnolor.model.UserDetialModel;
import com.garnolor.model.UserInfoModel;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.Toast;
import com.garnolor.utils.JSON;

import java.util.List;

/** 我的主页：资料与验证状态，各设置页的入口，消息提醒开关、意见反馈、客服、微博、检查更新和退出登录 */
public class UserSelfDetialActivity extends BasicActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Every view listed here gets this activity as its click listener. A new case in onClick also
	 * needs its id here, unless that view gets the listener another way. The item_event ids in
	 * onClick are not listed, and the event list adapter is given this activity.
	 */
	private static final int[] ENTRIES = { R.id.self_tv_free, R.id.self_tv_invite, R.id.self_tv_condition,
			R.id.self_tv_tag, R.id.self_tv_email, R.id.self_tv_phone, R.id.self_tv_honesty, R.id.self_tv_fund,
			R.id.self_btn_feedback, R.id.self_btn_service, R.id.self_btn_weibo, R.id.self_btn_update,
			R.id.self_btn_logout, R.id.page_btn_back, R.id.self_tv_my_coach, R.id.self_tv_coach_time, R.id.self_tv_my_student,
			R.id.self_tv_coach_search, R.id.self_tv_coach_setting };

	/**
	 * The feedback box, read and cleared by the feedback button.
	 */
	private EditText feedbackEt;
	/** 我的活动: the events the user organised */
	private List<EventListItem> myEvents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_self_detail);
		for (int id : ENTRIES) {
			findViewById(id).setOnClickListener(this);
		}
		feedbackEt = (EditText) findViewById(R.id.self_et_feedback);
		// initSwitch sets the checked state before attaching the listener, so showing the stored
		// value does not write it back.
		initSwitch(R.id.self_cb_sound, ClientEngine.initSoundSeting());
		initSwitch(R.id.self_cb_vibrate, ClientEngine.initVibratoSeting());
		initSwitch(R.id.self_cb_message, ClientEngine.initMessageSeting());
	}

	private void initSwitch(int id, boolean on) {
		CheckBox cb = (CheckBox) findViewById(id);
		cb.setChecked(on);
		cb.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Showing the local info first avoids a blank page while the fetch runs; show returns
		// early if that info is null.
		UserDetialModel local = new UserDetialModel();
		local.UserInfo = MyinfoManager.getUserInfo();
		show(local);
		// The callback redraws the page with the fetched detail, which can include tags that the
		// local info lacks.
		MyinfoManager.getManager().getMyDetil(false, new BasicEngine.CallBack<UserDetialModel>() {
			@Override
			public void onCallBack(UserDetialModel data) {
				show(data);
			}
		});
		// Because this request runs on every onResume, the list is fetched again after returning
		// from any page opened here.
		Net.request(null, "activity/getmyactivitylist", new ResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// myEvents is replaced before the new adapter is set, so the row positions and
				// openEvent's index refer to the same list.
				myEvents = JSON.getObject(content, EventMyListRModel.class).MyActivityListItem;
				ListView lv = (ListView) findViewById(R.id.self_lv_events);
				lv.setAdapter(new EventCreatListAdapter(myEvents, getLayoutInflater(), UserSelfDetialActivity.this));
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						openEvent(position);
					}
				});
			}
		});
	}

	private void openEvent(int position) {
		// Opens the event detail page, passing the event's activityid as selected_id.
		startActivity(new Intent(this, EventDetialActivity.class).putExtra("selected_id", myEvents.get(position).getActivityid()));
	}

	private void show(UserDetialModel model) {
		UserInfoModel info = model.UserInfo;
		if (info == null) {
			return;
		}
		UserOtherDetialActivity.showUser(this, model);
		// Coach settings, coach time and my students are shown only to coaches; my coach and coach
		// search stay visible for everyone.
		for (int id : new int[] { R.id.self_tv_coach_setting, R.id.self_tv_coach_time, R.id.self_tv_my_student }) {// 教练才有
			findViewById(id).setVisibility(info.isIsCoach() ? View.VISIBLE : View.GONE);
		}
		// A verified email shows 已验证 ("verified"); otherwise email state 1 shows 待验证 ("pending")
		// and any other value shows 未验证 ("not verified").
		String email = info.isEmailV() ? "已验证" : info.getUserEmailState() == 1 ? "待验证" : "未验证";
		((TextView) findViewById(R.id.self_tv_verify)).setText("手机" + (info.isMobileV() ? "已验证" : "未验证") + "  邮箱"
				+ email + "  实名" + (info.isHonestyV() ? "已认证" : "未认证"));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each check box saves only its own setting, at the moment it changes.
		switch (buttonView.getId()) {
		case R.id.self_cb_sound:
			ClientEngine.storeSoundSeting(isChecked);
			break;
		case R.id.self_cb_vibrate:
			ClientEngine.storeVibratoSeting(isChecked);
			break;
		case R.id.self_cb_message:
			ClientEngine.storeMessageSeting(isChecked);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_btn_back:
			finish();
			break;
		case R.id.self_tv_free:
			startActivity(MyFreeActivity.class);
			break;
		case R.id.self_tv_invite:
			startActivity(MyInviteActivity.class);
			break;
		case R.id.self_tv_condition:
			startActivity(SettingConditionActivity.class);
			break;
		case R.id.self_tv_tag:
			// 1: back here once saved
			startActivity(new Intent(this, SetInterestTagActivity.class).putExtra("selected_id", 1));
			break;
		case R.id.self_tv_email:
			startActivity(MyVerifyEmailActivity.class);
			break;
		case R.id.self_tv_phone:
			startActivity(EventJoinerVerifyActivity.class);
			break;
		case R.id.self_tv_honesty:
			startActivity(MyVerifyHonestyActivity.class);
			break;
		case R.id.self_tv_fund:
			startActivity(MyFundActivity.class);
			break;
		case R.id.self_tv_my_coach:
			startActivity(MyCoachActtivity.class);
			break;
		case R.id.self_tv_coach_search:
			startActivity(CoachSearchActivity.class);
			break;
		case R.id.self_tv_coach_setting:
			startActivity(CoachSettingActivity.class);
			break;
		case R.id.self_tv_coach_time:
			startActivity(CoachTimeManagementActivity.class);
			break;
		case R.id.self_tv_my_student:
			startActivity(MyStudentActivity.class);
			break;
		case R.id.self_btn_feedback:
			// The text is trimmed before sending, and the box is cleared only inside the callback.
			ClientEngine.feedback(feedbackEt.getText().toString().trim(), new BasicEngine.CallBack<Object>() {
				@Override
				public void onCallBack() {
					feedbackEt.setText("");
				}
			});
			break;
		case R.id.self_btn_service:
			ClientEngine.showCallServiceDialog(this);
			break;
		case R.id.self_btn_weibo:
			ClientEngine.openWeibo();
			break;
		case R.id.self_btn_update:
			// A failed check shows the network-failure toast. A successful check with non-null
			// data shows 已是最新版本 ("already the latest version"), and null data shows nothing here.
			ClientEngine.checkUpdate(true, new BasicEngine.CallBack<String>() {
				@Override
				public void onCallBack(boolean isSuccess, String data) {
					if (!isSuccess) {
						Toast.show(R.string.warn_netrequest_failure);
					} else if (data != null) {
						Toast.show("已是最新版本");
					}
				}
			});
			break;
		case R.id.self_btn_logout:
			UserEngine.logout();
			break;
		// Buttons in an event row carry the row position as a plain Integer tag, and all four open
		// that event's detail page.
		case R.id.item_event_tv_joiner_mgr:
		case R.id.item_event_tv_hide:
		case R.id.item_event_tv_upload_photo:
		case R.id.item_event_tv_valu:
			openEvent((Integer) v.getTag());
			break;
		}
	}
}
