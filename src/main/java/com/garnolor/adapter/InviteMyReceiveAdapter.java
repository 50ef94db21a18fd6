/*
 * Rows of invitations, each showing the other party's name, the agreed time, the content and the
 * state text. getUserName is the only part that differs: here it returns the sender, and in
 * InviteMySendAdapter the receiver. This lets both lists share one layout and one getView. The
 * activity argument is accepted but not stored.
 */
package com.garnolor.adapter;

import java.util.List;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.activity.MyInviteActivity;
import com.garnolor.model.InviteDetailListItem;
import com.garnolor.utils.CalendarUtils;

/** 收到的邀请：邀请人、约定时间、内容和状态 */
public class InviteMyReceiveAdapter extends BaseAdapter {

	private final List<InviteDetailListItem> list;
	private final LayoutInflater inflater;

	public InviteMyReceiveAdapter(List<InviteDetailListItem> list, LayoutInflater inflater, MyInviteActivity activity) {
		this.list = list;
		this.inflater = inflater;
	}

	/** the other side of the invitation */
	protected String getUserName(InviteDetailListItem item) {
		// For a received invitation, the other party is the sender.
		return item.getSendUserName();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when none can be reused; all four texts are rewritten
			// below.
			convertView = inflater.inflate(R.layout.item_invite_my, parent, false);
		}
		InviteDetailListItem item = list.get(position);
		((TextView) convertView.findViewById(R.id.item_invite_tv_name)).setText(getUserName(item));
		((TextView) convertView.findViewById(R.id.item_invite_tv_time)).setText(CalendarUtils.formatYMDHM(item
				.getInviteTime()));
		((TextView) convertView.findViewById(R.id.item_invite_tv_content)).setText(item.getInviteContent());
		((TextView) convertView.findViewById(R.id.item_invite_tv_state)).setText(item.getInviteStateStr());
		return convertView;
	}
}
