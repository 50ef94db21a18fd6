/*
 * Rows of free-time announcements, each showing the start and end time and the text. Each new row
 * is inflated from the parent's context, so the adapter needs only the list.
 */
package com.garnolor.adapter;

import java.util.List;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.model.FreeModel;
import com.garnolor.utils.CalendarUtils;

/** 闲人预告：起止时间和闲人宣言 */
public class FreeAdapter extends BaseAdapter {

	private final List<FreeModel> list;

	public FreeAdapter(List<FreeModel> list) {
		this.list = list;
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
			// Inflation happens only when there is no row to reuse; both texts are rewritten on
			// every call.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_free, parent, false);
		}
		// The time line reads "start - end", with both times formatted by
		// CalendarUtils.formatYMDHM.
		FreeModel free = list.get(position);
		((TextView) convertView.findViewById(R.id.item_free_tv_time)).setText(CalendarUtils.formatYMDHM(free
				.getFreetimestart()) + " - " + CalendarUtils.formatYMDHM(free.getFreetimeend()));
		((TextView) convertView.findViewById(R.id.item_free_tv_content)).setText(free.getFreetimecontent());
		return convertView;
	}
}
