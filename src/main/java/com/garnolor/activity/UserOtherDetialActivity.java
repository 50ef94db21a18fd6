/*
 * Fetches another user's details from user/getuserdetail using the selected_id extra and fills the
 * page. The static, package-visible showUser writes the name, info line, self-description and
 * tags, and it is reused by UserSelfDetialActivity for views with the same ids. The free-time
 * entries are then joined one per line. userName is set only when a reply with UserInfo arrives,
 * and until then the invite button does nothing.
 */
package com.garnolor.activity;

import java.util.List;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.engine.user.UserEngine;
import com.garnolor.model.FreeModel;
import com.garnolor.model.TagModel;
import com.garnolor.model.UserDetialModel;
import com.garnolor.model.UserInfoModel;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.utils.JSON;

/** 他人主页（selected_id）：资料、兴趣标签、闲人预告，和“邀请TA” */
public class UserOtherDetialActivity extends BasicActivity implements View.OnClickListener {

	private int userId;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_other_detail);
		// This is 0 when the extra is missing, and the request is still sent with "0".
		userId = getIntent().getIntExtra("selected_id", 0);
		findViewById(R.id.page_btn_back).setOnClickListener(this);
		findViewById(R.id.other_btn_invite).setOnClickListener(this);
		Net.request("userid", userId + "", "user/getuserdetail", new ResponseHandler(true) {
			@Override
			public void onSuccess(String content) {
				UserDetialModel model = JSON.getObject(content, UserDetialModel.class);
				// A reply that does not parse, or that has no UserInfo, leaves the page unfilled
				// and userName null.
				if (model != null && model.UserInfo != null) {
					userName = model.UserInfo.getUserName();
					showUser(UserOtherDetialActivity.this, model);
					StringBuilder free = new StringBuilder();
					// The null check is part of the loop condition, so a missing UserMyFree leaves
					// the free text empty instead of throwing.
					for (int i = 0; model.UserMyFree != null && i < model.UserMyFree.size(); i++) {
						FreeModel f = model.UserMyFree.get(i);
						// Each entry becomes "start - end  content" followed by a newline; the
						// trim afterwards removes the final newline.
						free.append(CalendarUtils.formatYMDHM(f.getFreetimestart())).append(" - ")
								.append(CalendarUtils.formatYMDHM(f.getFreetimeend())).append("  ")
								.append(f.getFreetimecontent()).append('\n');
					}
					((TextView) findViewById(R.id.other_tv_free)).setText(free.toString().trim());
				}
			}
		});
	}

	/** the user's name, sex, age and sign, self-description and tags into the page's views */
	static void showUser(BasicActivity page, UserDetialModel model) {
		// model.UserInfo must be non-null; both callers check this before calling.
		UserInfoModel info = model.UserInfo;
		((TextView) page.findViewById(R.id.user_tv_name)).setText(info.getUserName());
		((TextView) page.findViewById(R.id.user_tv_info)).setText(TextUtils.join(" ", new String[] { info.getSexStr(),
				info.getUserAge(), info.getUserConstellation() }).trim());
		((TextView) page.findViewById(R.id.user_tv_content)).setText(info.getUserContent());
		StringBuilder tags = new StringBuilder();
		List<TagModel> list = model.UserTag;
		for (int i = 0; list != null && i < list.size(); i++) {
			// Tags are separated by single spaces with none in front: the tags "run" and "swim"
			// give "run swim", and a null or empty list gives "".
			tags.append(i == 0 ? "" : " ").append(list.get(i).getTagname());
		}
		((TextView) page.findViewById(R.id.user_tv_tags)).setText(tags);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_btn_back:
			finish();
			break;
		case R.id.other_btn_invite:
			// userName is still null if the detail has not arrived or had no UserInfo, so no
			// invitation is sent.
			if (userName != null) {
				UserEngine.sendInvert(userId, userName);
			}
			break;
		}
	}
}
