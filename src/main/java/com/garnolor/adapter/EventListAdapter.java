/*
 * Rows of city events, each with a typed title, start time, address and join count. The type names
 * come from the event_tags string array, read once in the constructor; typeid counts from 1 into
 * that array.
 */
package com.garnolor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.model.EventListItem;
import com.garnolor.utils.CalendarUtils;

import java.util.List;

/**
 * 城市活动列表适配器
 */
public class EventListAdapter extends BaseAdapter {

	private List<EventListItem> mList;
	private LayoutInflater inflater;
	private String[] types;

	public EventListAdapter(List<EventListItem> list, LayoutInflater inflater) {
		this.mList = list;
		this.inflater = inflater;
		types = AppContext.getRes().getStringArray(R.array.event_tags);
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
			// New rows only; every field is set below, so a reused row shows no earlier event.
			convertView = inflater.inflate(R.layout.item_event_list, parent, false);
		}
		EventListItem item = mList.get(position);
		// typeid 1 maps to types[0]. Values outside 1 to types.length, including 0, get no prefix.
		// For example, typeid 3 with five tags gives "[third tag] " before the title.
		String type = item.getTypeid() > 0 && item.getTypeid() <= types.length ? "[" + types[item.getTypeid() - 1] + "] " : "";
		((TextView) convertView.findViewById(R.id.item_event_list_tv_title)).setText(type + item.getTitle());
		((TextView) convertView.findViewById(R.id.item_event_list_tv_time)).setText(CalendarUtils.formatYMDHM(item.getBegintime()));
		((TextView) convertView.findViewById(R.id.item_event_list_tv_address)).setText(item.getAddress());
		((TextView) convertView.findViewById(R.id.item_event_list_tv_num)).setText(item.getJoinnum() + "人参加");
		// The count line, set just above, reads "N人参加" ("N joined").
		return convertView;
	}
}
