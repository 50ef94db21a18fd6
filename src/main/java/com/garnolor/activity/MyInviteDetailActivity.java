/*
 * Shows one invite passed in the intent, then fetches its latest copy from invite/getinvitedetail
 * and passes the state to setState. Accept and refuse post to invite/operate and also end in
 * setState. setState is the one place that changes the invite and builds the result intent, and it
 * always redraws through show. A result is set only when a state actually differs from the stored
 * one.
 */
package com.garnolor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.model.InviteDetailListItem;
import com.garnolor.model.InviteOperateTModel;
import com.garnolor.model.InviteSingleTModel;
import com.garnolor.model.ResultModel;
import com.garnolor.net.Net;
import com.garnolor.net.NetCache;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.Toast;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.utils.JSON;

/**
 * 邀请详情（myInvite, type 1 收到 / 0 发出, position）：读回邀请的最新状态；收到的未处理邀请可接受或拒绝。
 * 状态有变时返回 position、type 和新状态（收到的为 state，发出的为 operate）。
 */
public class MyInviteDetailActivity extends BasicActivity implements View.OnClickListener {

	private InviteDetailListItem invite;
	/**
	 * 1 marks a received invite: the sender's name is shown and the invite can be answered. Any
	 * other value marks a sent invite. The value is 1 when the extra is missing.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invite_detail);
		invite = (InviteDetailListItem) getIntent().getSerializableExtra("myInvite");
		type = getIntent().getIntExtra("type", 1);
		findViewById(R.id.page_btn_back).setOnClickListener(this);
		findViewById(R.id.invitedetail_btn_accept).setOnClickListener(this);
		findViewById(R.id.invitedetail_btn_refuse).setOnClickListener(this);
		show();
		InviteSingleTModel single = new InviteSingleTModel();
		single.setInviteid(invite.getInviteID());
		Net.request(single, "invite/getinvitedetail", new ResponseHandler(true) {
			@Override
			public void onSuccess(String content) {
				InviteDetailListItem fresh = JSON.getObject(content, InviteDetailListItem.class);
				if (fresh != null) {
					// A null parse result leaves the invite as first shown.
					setState(fresh.getInviteState());
				}
			}
		});
	}

	private void show() {
		((TextView) findViewById(R.id.invitedetail_tv_name)).setText(type == 1 ? invite.getSendUserName() : invite
				.getReceiveUserName());
		((TextView) findViewById(R.id.invitedetail_tv_time)).setText(CalendarUtils.formatYMDHM(invite.getInviteTime()));
		((TextView) findViewById(R.id.invitedetail_tv_content)).setText(invite.getInviteContent());
		((TextView) findViewById(R.id.invitedetail_tv_state)).setText(invite.getInviteStateStr());
		// The accept/refuse row appears only for a received invite in state 0. Once setState
		// stores 4 or 2, the next show hides it.
		findViewById(R.id.invitedetail_ll_operate).setVisibility(
				type == 1 && invite.getInviteState() == 0 ? View.VISIBLE : View.GONE);
	}

	private void setState(int state) {
		// An unchanged state sets no result, so the caller's list is only told about real changes.
		if (state != invite.getInviteState()) {
			invite.setInviteState(state);
			// position is copied back from the launching intent (0 if absent) so the caller can
			// find the list row to update.
			Intent data = new Intent().putExtra("position", getIntent().getIntExtra("position", 0)).putExtra("type", type);
			setResult(RESULT_OK, data.putExtra(type == 1 ? "state" : "operate", state));
		}
		show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_btn_back:
			finish();
			break;
		case R.id.invitedetail_btn_accept:
		case R.id.invitedetail_btn_refuse:
			// The same code is sent as the operation and, on success, stored as the new state: 4
			// for accept, 2 for refuse.
			final int operate = v.getId() == R.id.invitedetail_btn_accept ? 4 : 2;
			InviteOperateTModel model = new InviteOperateTModel();
			model.setInviteid(invite.getInviteID());
			model.setOperate(operate);
			Net.request(model, "invite/operate", new ResponseHandler(true) {
				@Override
				public void onSuccess(String content) {
					ResultModel result = JSON.getObject(content, ResultModel.class);
					if (result != null && result.isSuccess()) {
						// Caches are cleared only after a successful operate, and before the local
						// state changes.
						NetCache.clearCaches();
						setState(operate);
					} else {
						// A reply that does not parse shows the generic network-failure text;
						// otherwise the server's own message is shown.
						Toast.show(result == null ? getString(R.string.warn_netrequest_failure) : result.getMessage());
					}
				}
			});
			break;
		}
	}
}
