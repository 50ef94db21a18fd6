/*
 * Friend rows for inviting, each with a check mark, a face and a name. The click listener is
 * attached once per new row. Because rows are reused, the current position is written as a tag on
 * every getView call, keyed by that view's own id, so the listener can read it. The check mark's
 * selected state shows item.isChecked(), and this adapter never changes that flag.
 */
package com.garnolor.adapter;

import java.util.List;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.common.SmallImageAsyncLoader;
import com.garnolor.model.UserListItemModel;

/**
 * 邀请好友列表：each row's check mark and face carry the row index as tag (under their own ids) for the
 * listener.
 */
public class InviteFriendListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<UserListItemModel> mList;
	private final View.OnClickListener listener;

	public InviteFriendListAdapter(LayoutInflater inflater, List<UserListItemModel> list, View.OnClickListener listener) {
		this.inflater = inflater;
		this.mList = list;
		this.listener = listener;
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
			convertView = inflater.inflate(R.layout.item_invite_friend, parent, false);
			// Listeners are set only on new rows, because reused views already have them.
			convertView.findViewById(R.id.cb_single).setOnClickListener(listener);
			convertView.findViewById(R.id.user_iv_face).setOnClickListener(listener);
		}
		UserListItemModel item = mList.get(position);
		View check = convertView.findViewById(R.id.cb_single);
		// getTag(R.id.cb_single) on this view returns the row index for the data it now shows.
		check.setTag(R.id.cb_single, position);
		// The check mark is treated as a plain View, and its selected state shows the item's
		// checked flag.
		check.setSelected(item.isChecked());
		ImageView face = (ImageView) convertView.findViewById(R.id.user_iv_face);
		// The face gets its own position tag under its own id, so a tap on the face can also be
		// traced to its row.
		face.setTag(R.id.user_iv_face, position);
		SmallImageAsyncLoader.getInstance().loadBitmap(item.getUserface(), face);
		((TextView) convertView.findViewById(R.id.user_tv_name)).setText(item.getUsername());
		return convertView;
	}
}
