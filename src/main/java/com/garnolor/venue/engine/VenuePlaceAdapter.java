/*
 * ListView adapter over a venue's sessions, showing each session's time, price and free units. The
 * list is stored as given, so changes the screen makes to it, for example through setRemainder,
 * appear once the adapter is notified. The Context passed in must also be a View.OnClickListener,
 * because it receives every order-button click.
 */
package com.garnolor.venue.engine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.venue.model.PlaceStatisticModel;

import java.util.ArrayList;

/** A venue's sessions; the order button (tag = position) goes to the screen, which is its listener. */
public class VenuePlaceAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PlaceStatisticModel> mList;

	public VenuePlaceAdapter(Context context, ArrayList<PlaceStatisticModel> list) {
		this.context = context;
		mList = list;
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
		// Item ids are the session ids, not the positions.
		return mList.get(position).getPlacestatisticid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_venue_place, null);
			// This cast throws ClassCastException if the context isn't a View.OnClickListener. The
			// listener is attached only when a row is first inflated.
			convertView.findViewById(R.id.place_sub_btn_order).setOnClickListener((View.OnClickListener) context);
		}
		PlaceStatisticModel item = mList.get(position);
		((TextView) convertView.findViewById(R.id.place_sub_tv_time)).setText(VenueEngine.getPlaceTime(item.getPlacetime()));
		((TextView) convertView.findViewById(R.id.place_sub_tv_price)).setText("￥" + item.getPrice());
		((TextView) convertView.findViewById(R.id.place_sub_tv_remainder)).setText("剩余" + item.getRemainder());
		Button order = (Button) convertView.findViewById(R.id.place_sub_btn_order);
		// The tag is reset on each bind because rows are recycled; the listener reads it to find
		// which session to order.
		order.setTag(position);
		// A session with no free units can't be ordered.
		order.setEnabled(item.getRemainder() > 0);
		return convertView;
	}
}
