/*
 * Lists the members of an event, one row each with an avatar and a name. The constructor replaces
 * a null list with an empty one, so getCount never sees null. Event state 2 adds 已参加 ("attended")
 * after the name, and any other state adds 已报名 ("signed up").
 */
package com.garnolor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.common.SmallImageAsyncLoader;
import com.garnolor.model.AttendMemberModel;

import java.util.ArrayList;

/**
 * 活动参与者列表适配器（发起人在活动列表中看到）；a null list shows no rows.
 */
public class AttendMemberListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<AttendMemberModel> mList;
	/** the event's state: 2 已达成, 3 招募中 */
	private int eventStatus;

	public AttendMemberListAdapter(LayoutInflater inflater, ArrayList<AttendMemberModel> list, int eventStatus) {
		this.inflater = inflater;
		// This is the only null check, so getItem and getView can assume mList is non-null.
		this.mList = list != null ? list : new ArrayList<AttendMemberModel>();
		this.eventStatus = eventStatus;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when none can be reused. Reused rows have their avatar
			// and name rewritten below, so no earlier member shows through.
			convertView = inflater.inflate(R.layout.item_attend_member, parent, false);
		}
		AttendMemberModel item = mList.get(position);
		// The avatar is requested by the member's avatar version value, into the row's own
		// ImageView.
		SmallImageAsyncLoader.getInstance().loadBitmap(item.getUseravatarversion(),
				(ImageView) convertView.findViewById(R.id.item_attend_iv_head));
		((TextView) convertView.findViewById(R.id.item_attend_tv_name)).setText(item.getUsername()
				+ (eventStatus == 2 ? "  已参加" : "  已报名"));
		return convertView;
	}
}
