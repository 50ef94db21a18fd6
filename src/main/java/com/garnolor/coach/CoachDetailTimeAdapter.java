/*
 * Builds the rows of a list of hourly time slots. There is one row per hour in the list that
 * setData copies in. Each row shows the hour as "HH:00" and shades hours already begun when the
 * today flag is "true". allMap and myMap, both keyed by hour, decide which of the marker, state
 * and count views appear, and the booking type splits that choice further. setData only replaces
 * the stored data and does not refresh the list itself.
 */
package com.garnolor.coach;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoachDetailTimeAdapter extends BaseAdapter implements
		View.OnClickListener {

	private LayoutInflater inflater;
	/**
	 * Maps an hour to a status code that picks the visible views; allMap maps an hour to the count
	 * shown as "N人预约", and its key alone selects the outer branch in getView.
	 */
	private Map<Integer, Integer> myMap = new HashMap<Integer, Integer>();
	private Map<Integer, Integer> allMap = new HashMap<Integer, Integer>();
	private ArrayList<Integer> myTimeList = new ArrayList<Integer>();
	/**
	 * Compared against the literal "true", so setData must run before the first getView or equals
	 * fails on null.
	 */
	private String isToday;
	/**
	 * A value of 1 takes the first inner branch in getView; every other value takes the second.
	 */
	private int bookingTyep;
	private int clickPositon;// 被点击的item的position

	public CoachDetailTimeAdapter(LayoutInflater inflater) {
		super();
		new Date();
		this.inflater = inflater;
	}

	public void setData(List<Integer> myTimelist, Map<Integer, Integer> myMap,
			Map<Integer, Integer> allMap, String todayFlag, int type) {
		// Clears before copying, so repeated calls replace rather than merge, and later edits to
		// the caller's collections do not reach this adapter.
		myTimeList.clear();
		this.myMap.clear();
		this.allMap.clear();

		myTimeList.addAll(myTimelist);
		this.myMap.putAll(myMap);
		this.allMap.putAll(allMap);
		isToday = todayFlag;
		bookingTyep = type;

	}

	public void setPositon(int positon) {
		clickPositon = positon;
	}

	@Override
	public int getCount() {
		return myTimeList.size();
	}

	@Override
	public Object getItem(int pos) {
		return myTimeList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// New rows are inflated once and keep their Holder in the tag; recycled rows reuse it
		// without looking views up again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_coach_detail_time,
					null);
			holder = new Holder();
			convertView.setTag(holder);
			holder.tvRight = (TextView) convertView.findViewById(R.id.tv_right);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			holder.vShadow = (Button) convertView.findViewById(R.id.v_shadow1);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Recycled views still carry the tag of their previous row, so each one is retagged with
		// the current position.
		holder.tvRight.setTag(position);
		holder.tvTime.setTag(position);
		holder.tvState.setTag(position);
		holder.tvNum.setTag(position);
		holder.vShadow.setTag(position);
		int time = myTimeList.get(position);
		// Takes the second space-separated field of the current time and the part before its
		// colon, so a field "14:05" yields 14.
		int hour = Integer.parseInt(CalendarUtils.getCurrentTime().split(" ")[1]
				.split(":")[0]);
		// 今天已过的时段加阴影
		if (isToday.equals("true")) {
			// With hour 14, the 14:00 slot is shaded too, since that hour has already started.
			if (time <= hour) {
				holder.vShadow.setVisibility(View.VISIBLE);
			} else {
				holder.vShadow.setVisibility(View.GONE);
			}
		} else {
			holder.vShadow.setVisibility(View.GONE);
		}
		holder.tvTime.setText(CalendarUtils.AddZero(time) + ":00");
		// Codes without a matching case fall to default and leave the three views as the recycled
		// row had them.
		if (allMap.containsKey(myTimeList.get(position))) {
			holder.tvNum.setText(allMap.get(time) + "人预约");
			if (bookingTyep == 1) {
				if (myMap.containsKey(time)) {
					switch (myMap.get(time)) {
					case 1:
						holder.tvRight.setVisibility(View.VISIBLE);
						holder.tvState.setVisibility(View.GONE);
						holder.tvNum.setVisibility(View.VISIBLE);
						break;
					case 2:
						// 已预定
						holder.tvRight.setVisibility(View.GONE);
						holder.tvState.setVisibility(View.VISIBLE);
						holder.tvNum.setVisibility(View.GONE);
						holder.tvState.setText("预约成功");
						break;
					case 3:
						holder.tvRight.setVisibility(View.GONE);
						holder.tvState.setVisibility(View.GONE);
						holder.tvNum.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				} else {
					// In type 1, an hour with a count but no status entry shows the "被预定" state
					// and is shaded even if still in the future.
					holder.tvRight.setVisibility(View.GONE);
					holder.tvState.setVisibility(View.VISIBLE);
					holder.tvNum.setVisibility(View.GONE);
					holder.tvState.setText("被预定");
					holder.vShadow.setVisibility(View.VISIBLE);
				}

			} else {
				if (myMap.containsKey(time)) {
					switch (myMap.get(time)) {
					case -1:
						holder.tvRight.setVisibility(View.VISIBLE);
						holder.tvState.setVisibility(View.GONE);
						holder.tvNum.setVisibility(View.VISIBLE);
						break;
					case 1:
						holder.tvRight.setVisibility(View.VISIBLE);
						holder.tvState.setVisibility(View.GONE);
						holder.tvNum.setVisibility(View.VISIBLE);
						break;
					// Unlike type 1, code 2 here keeps the count visible beside the state text.
					case 2:
						// 已预定
						holder.tvRight.setVisibility(View.GONE);
						holder.tvState.setVisibility(View.VISIBLE);
						holder.tvNum.setVisibility(View.VISIBLE);
						holder.tvState.setText("预约成功");
						break;
					case 3:
						holder.tvRight.setVisibility(View.GONE);
						holder.tvState.setVisibility(View.GONE);
						holder.tvNum.setVisibility(View.VISIBLE);
						break;
					case 4:
						holder.tvRight.setVisibility(View.GONE);
						holder.tvState.setVisibility(View.GONE);
						holder.tvNum.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				} else {
					// INVISIBLE keeps the marker's space in the layout, whereas GONE would
					// collapse it.
					holder.tvRight.setVisibility(View.INVISIBLE);
					holder.tvState.setVisibility(View.GONE);
					holder.tvNum.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// No count exists for this hour, so the count view stays hidden in each listed case.
			if (myMap.containsKey(time)) {
				switch (myMap.get(time)) {
				case -1:
					holder.tvRight.setVisibility(View.VISIBLE);
					holder.tvState.setVisibility(View.GONE);
					holder.tvNum.setVisibility(View.GONE);
					break;
				case 1:
					holder.tvRight.setVisibility(View.VISIBLE);
					holder.tvState.setVisibility(View.GONE);
					holder.tvNum.setVisibility(View.GONE);
					break;
				case 3:
					holder.tvRight.setVisibility(View.GONE);
					holder.tvState.setVisibility(View.GONE);
					holder.tvNum.setVisibility(View.GONE);
					break;
				case 4:
					holder.tvRight.setVisibility(View.GONE);
					holder.tvState.setVisibility(View.VISIBLE);
					holder.tvNum.setVisibility(View.GONE);
					// Cleared so text set for an earlier row does not stay visible on a recycled
					// view.
					holder.tvState.setText("");
					break;
				default:
					break;
				}
			} else {
				holder.tvRight.setVisibility(View.INVISIBLE);
				holder.tvState.setVisibility(View.VISIBLE);
				holder.tvNum.setVisibility(View.GONE);
				holder.tvState.setText("");
			}
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}

	}

	/**
	 * Caches the five child views of one row.
	 */
	class Holder {
		public TextView tvRight, tvState, tvTime, tvNum;
		public Button vShadow;
	}
}
