/*
 * Feeds a list of coaches into a ListView, one row per CoachList entry, and overlays each coach's
 * booking state from a map keyed by coach userid. setData replaces both the row list and the
 * status map with copies of the caller's data, and getCount, getItem and getView all read those
 * copies. getView reuses recycled rows through the Holder cached in each row's tag, fills the text
 * and icons from the coach, and starts an async avatar load. Because rows are recycled, any view
 * whose look depends on the coach has to be set again on every getView call.
 */
package com.garnolor.coach.engine;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.coach.model.CoachList;
import com.garnolor.common.ImageAsyncLoader;
import com.garnolor.common.SmallImageAsyncLoader;
import com.garnolor.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教练列表适配器
 */
public class CoachListAdapter extends BaseAdapter {

	private boolean showPoint;

	private boolean isStudent;

	private LayoutInflater inflater;

	private List<CoachList> mList = new ArrayList<CoachList>();

	private ImageAsyncLoader loader;

	/**
	 * Maps a coach's userid to a booking status code; a coach missing from this map gets no status
	 * badge.
	 */
	private Map<Integer, Integer> myBookingstatus = new HashMap<Integer, Integer>();

	public CoachListAdapter(LayoutInflater inflater) {

		this.inflater = inflater;

		loader = SmallImageAsyncLoader.getInstance();
	}

	/**
	 * @param listData
	 *            设置数据
	 */
	public void setData(List<CoachList> listData,
			Map<Integer, Integer> myBookingstatus, boolean isStudent) {

		// Both collections are cleared and refilled rather than replaced, so the adapter keeps its
		// own list and map and the caller's later edits to its arguments do not reach the rows; a
		// null list or map throws NullPointerException from addAll or putAll. The adapter does not
		// refresh itself, so the ListView redraws only after notifyDataSetChanged is called.
		mList.clear();
		this.myBookingstatus.clear();
		this.isStudent = isStudent;

		mList.addAll(listData);
		this.myBookingstatus.putAll(myBookingstatus);
	}

	@Override
	public int getCount() {
		return (mList == null ? 0 : mList.size());
	}

	@Override
	public Object getItem(int position) {

		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids follow list order and change whenever setData
		// reorders the data.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		// With no recycled row, the layout is inflated once, its child views are looked up and
		// stored in a Holder kept as the row's tag, so later reuse skips findViewById.
		if (convertView == null) {
			// 获得布局
			convertView = inflater.inflate(R.layout.item_coach_coacheslist,
					null);

			holder = new Holder();

			// 头像
			holder.ivFace = (ImageView) convertView
					.findViewById(R.id.item_coach_img_face);

			// 诚信度
			holder.ivHonestystate = (ImageView) convertView
					.findViewById(R.id.item_coach_img_honestystate);

			holder.tvName = (TextView) convertView
					.findViewById(R.id.item_coach_tv_nick);
			holder.tvSexAge = (TextView) convertView
					.findViewById(R.id.item_coach_tv_age);
			holder.tvLevel = (TextView) convertView
					.findViewById(R.id.item_coach_tv_level);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.item_coach_tv_price);
			holder.tvDistance = (TextView) convertView
					.findViewById(R.id.item_coach_tv_distence);
			holder.tvVenuename = (TextView) convertView
					.findViewById(R.id.item_coach_tv_venue);
			holder.tvState = (TextView) convertView
					.findViewById(R.id.item_coach_tv_state);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CoachList coach = mList.get(position);
		if (myBookingstatus.size() == 0 || myBookingstatus == null) {
			holder.tvState.setVisibility(View.INVISIBLE);
		}
		// Coaches absent from the status map get an INVISIBLE badge, which unlike GONE still keeps
		// its space in the row layout.
		if (myBookingstatus.containsKey(coach.getUserid())) {
			// 复用的行可能已被隐藏
			holder.tvState.setVisibility(View.VISIBLE);
			switch (myBookingstatus.get(coach.getUserid())) {
			case 1:
				holder.tvState.setText("等待确认");
				holder.tvState.setBackgroundResource(R.color.orange);
				break;
			case 2:
				holder.tvState.setText("预约成功");
				holder.tvState.setBackgroundResource(R.color.blue_button);
				break;

			default:
				break;
			}
		} else
			holder.tvState.setVisibility(View.INVISIBLE);

		holder.tvName.setText(coach.getUsername());
		holder.tvSexAge.setText(CalendarUtils.getAge(coach.getUserbirthday())
				+ "岁");

		// Level codes 1 to 5 select a label, e.g. coachlevel 3 shows 高级教练.
		switch (coach.getCoachlevel()) {
		case 1:
			holder.tvLevel.setText("初级教练");
			break;
		case 2:
			holder.tvLevel.setText("中级教练");
			break;
		case 3:
			holder.tvLevel.setText("高级教练");
			break;
		case 4:
			holder.tvLevel.setText("国家级教练");
			break;
		case 5:
			holder.tvLevel.setText("国际教练");
			break;

		default:
			break;
		}

		holder.tvVenuename.setText(coach.getVenueaddress());
		// Fee is printed as a whole number per hour, e.g. feescale 80 gives 80元/小时.
		holder.tvPrice.setText(coach.getFeescale() + "元/小时");
		// This raw float text is kept only for distances from 10 to 50 inclusive, e.g. 25.5 shows
		// 25.5; the range checks below replace it otherwise.
		holder.tvDistance.setText("" + coach.getSize());
		// 加载头像
		loader.loadBitmap(coach.getUserface(), holder.ivFace);

		// 诚信度
		int HonestystateID = coach.getUserhonestystate();

		// Only usersex 1 gets the sex_man background; every other value, including 0, gets
		// sex_woman.
		if (1 == coach.getUsersex()) {
			holder.tvSexAge.setBackgroundResource(R.drawable.sex_man);
		} else {
			holder.tvSexAge.setBackgroundResource(R.drawable.sex_woman);
		}

		// Below 0.1 shows 100m, below 10 is cast to int so 3.7 shows 3KM, and above 50 shows
		// >50KM.
		if (0.1 > coach.getSize()) {
			holder.tvDistance.setText("100m");
		} else if (10 > coach.getSize()) {
			holder.tvDistance.setText((int) coach.getSize() + "KM");
		} else if (coach.getSize() > 50) {
			holder.tvDistance.setText(">50KM");
		}

		// 加载诚信信息
		switch (HonestystateID) {
		// Honesty state 0 hides the icon, while 1 makes it visible with the idh drawable.
		case 0:
			holder.ivHonestystate.setVisibility(View.INVISIBLE);
			break;
		case 1:
			holder.ivHonestystate.setVisibility(View.VISIBLE);
			holder.ivHonestystate.setBackgroundResource(R.drawable.idh);
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Caches a row's child views so a recycled row is refilled without looking them up again; one
	 * instance lives in each inflated row's tag.
	 */
	public static class Holder {
		// 头像
		public ImageView ivFace;

		// 诚信度
		public ImageView ivHonestystate;

		public TextView tvName;

		public TextView tvSexAge;

		public TextView tvLevel;

		public TextView tvPrice;

		public TextView tvDistance;

		public TextView tvVenuename;

		public TextView tvState;
	}

}
