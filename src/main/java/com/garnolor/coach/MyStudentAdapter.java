/*
 * Binds students to rows that show face, name, sex and course, plus an arrow when the map passed
 * to setData holds bookings for that student. At most one row is expanded at a time. setState
 * records its position and a collapsed flag, and getView fills that row's child container with one
 * inflated line per booking, built by addChildren after sorting. Tapping the face or a booking
 * line opens CoachUnStudentActivity through one shared intent whose extras are overwritten on each
 * tap.
 */
package com.garnolor.coach;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.coach.model.CoachUserBookingItem;
import com.garnolor.coach.model.StudentItem;
import com.garnolor.common.ImageAsyncLoader;
import com.garnolor.common.SmallImageAsyncLoader;
import com.garnolor.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的学员列表适配器，可展开显示学员的预约时间
 */
@SuppressLint("UseSparseArrays")
public class MyStudentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageAsyncLoader loader;

	/**
	 * The adapter keeps its own copies of the rows and the booking map, refilled only through
	 * setData.
	 */
	private ArrayList<StudentItem> mList = new ArrayList<StudentItem>();
	private Map<Integer, List<CoachUserBookingItem>> myMap = new HashMap<Integer, List<CoachUserBookingItem>>();
	private Map<Integer, List<CoachUserBookingItem>> changeMap = new HashMap<Integer, List<CoachUserBookingItem>>();

	private Intent coachIntent;
	private Context context;
	/**
	 * True means collapsed. It only matters for the row at currentPosition.
	 */
	private boolean state = true;// 收缩
	private boolean add = true;
	/**
	 * -1 until the first setState, meaning no row has ever been toggled.
	 */
	private int currentPosition = -1;

	public MyStudentAdapter(LayoutInflater inflater, OnClickListener listener,
			Context context) {
		super();
		this.mList = mList;
		this.inflater = inflater;
		this.loader = SmallImageAsyncLoader.getInstance();
		this.context = context;
		// One intent is shared by every tap. Once a booking line has set selectactivity to 1,
		// later face taps also carry that extra.
		coachIntent = new Intent(context, CoachUnStudentActivity.class);
	}

	public  void setData( List<StudentItem> mList,  Map<Integer, List<CoachUserBookingItem>> myMap) {
		// Clears before copying, so each call replaces the old rows and bookings instead of
		// merging them.
		this.mList.clear();
		this.myMap.clear();
		this.mList.addAll(mList);
		this.myMap.putAll(myMap);
	}

	public void addCTime(Map<Integer, List<CoachUserBookingItem>> changeMap) {
		this.changeMap.clear();
		this.changeMap.putAll(changeMap);
	}

	public boolean isState() {
		return state;
	}

	/**
	 * The activity passes the adapter index, so rows other than this position are drawn collapsed.
	 */
	public void setState(boolean state, int position) {
		this.state = state;
		this.currentPosition = position;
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
		Holder holder;
		// Rows are inflated only when none is recycled. Their views are cached in a Holder stored
		// as the tag.
		if (null == convertView) {
			convertView = inflater
					.inflate(R.layout.item_my_student_list, null);
			holder = new Holder();
			holder.ivFace = (ImageView) convertView
					.findViewById(R.id.my_student_head_iv);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.my_student_name_tv);
			holder.tvSexAge = (TextView) convertView
					.findViewById(R.id.my_student_sex_tv);
			holder.tvClass = (TextView) convertView
					.findViewById(R.id.my_student_class_tv);
			holder.tvArrow = (TextView) convertView
					.findViewById(R.id.my_student_arrow_tv);
			holder.llChildren = (LinearLayout) convertView
					.findViewById(R.id.my_student_childern_ll);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final StudentItem item = mList.get(position);
		if (item.getUserface() != null && !item.getUserface().isEmpty()) {
			loader.loadBitmap(item.getUserface(), holder.ivFace);
		} else {
			// a recycled row drops the previous student's face, and any face still loading for it
			loader.loadBitmap((String) null, holder.ivFace);
			holder.ivFace.setImageResource(R.drawable.default_face);
		}
		holder.tvName.setText(item.getUsername());
		switch (item.getSex()) {
		case 1:
			holder.tvSexAge.setText("男");
			break;
		case 2:
			holder.tvSexAge.setText("女");
			break;
		default:
			holder.tvSexAge.setText("");
			break;
		}
		holder.tvClass.setText(item.getCourse());

		// A recycled row may still hold another student's booking lines, so they are removed
		// before every bind.
		holder.llChildren.removeAllViews();
		if (myMap.containsKey(item.getUserid())&& myMap.get(item.getUserid()).size() > 0) {
			// 有需要展开则显示展开／伸缩的箭头
			holder.tvArrow.setVisibility(View.VISIBLE);
			// Before any toggle, every row with bookings shows a collapsed arrow.
			if (currentPosition == -1) {
				remove(holder.llChildren);
				holder.tvArrow.setBackgroundResource(R.drawable.arrow_down);
			} else if (this.currentPosition == position) {
				if (this.state) {
					remove(holder.llChildren);
					holder.tvArrow.setBackgroundResource(R.drawable.arrow_down);
				} else {
					holder.tvArrow.setBackgroundResource(R.drawable.arrow_up);
					int key = item.getUserid();
					ComparatorMyStudent comparatorMyStudent = new ComparatorMyStudent();
					// Sorting is done in place with ComparatorMyStudent on each expanded bind.
					// Because the list is shared with the activity's map, the activity's list is
					// reordered too.
					Collections.sort(myMap.get(key), comparatorMyStudent);
					ArrayList<CoachUserBookingItem> list = (ArrayList<CoachUserBookingItem>) myMap.get(key);
					for (int i = 0; i < list.size(); i++) {
						// Only the final booking line is flagged as last, which decides its
						// background.
						if (i != list.size() - 1) {
							addChildren(key, holder.llChildren, i, false,
									item.getUserid());
						} else {
							addChildren(key, holder.llChildren, i, true,
									item.getUserid());
						}
					}
				}
			}
		} else {
			holder.tvArrow.setVisibility(View.INVISIBLE);
		}

		// The listener is set again on every bind, so it always opens the student now shown in
		// this row.
		holder.ivFace.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				coachIntent.putExtra("peopletype", 1);
				coachIntent.putExtra("selected_id", item.getUserid());
				context.startActivity(coachIntent);
			}
		});

		return convertView;
	}

	public static class Holder {
		public ImageView ivFace;
		public TextView tvName, tvSexAge, tvClass, tvArrow;
		LinearLayout llChildren;
	}

	public void remove(LinearLayout group) {
		group.removeAllViews();
	}

	public void addChildren(final int key, LinearLayout group,
			int childPosition, boolean last, final int studentid) {
		// The context must be an Activity, because its layout inflater is used.
		LinearLayout ll = (LinearLayout) ((Activity) context)
				.getLayoutInflater().inflate(
						R.layout.item_my_coach_children, null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) context.getResources().getDimension(R.dimen.item_height));
		// Negative top and bottom margins let neighbouring lines overlap by one pixel.
		lp.setMargins(0, -1, 0, -1);
		if (last) {
			ll.setBackgroundDrawable(null);
		} else {
			ll.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.rectangle_radius_white_middle));
		}
		TextView tvNum = (TextView) ll.findViewById(R.id.num_2);

		// placedate is read as year-month-day with a space before any time part: dash part 1 is
		// the month, and dash part 2 up to the space is the day. Fewer than three dash parts
		// throws an index error.
		String month = myMap.get(key).get(childPosition).getPlacedate()
				.split("-")[1];
		String day = myMap.get(key).get(childPosition).getPlacedate()
				.split("-")[2].split(" ")[0];
		String time = CalendarUtils.AddZero(myMap.get(key)
				.get(childPosition).getPlacetime());
		tvNum.setText("预约时间："
				+ CalendarUtils.RemoveZero(month) + "月"
				+ CalendarUtils.RemoveZero(day) + "日" + time + ":00");

		group.addView(ll, lp);
		// A booking line opens the same detail page as the face, but also sets selectactivity to
		// 1.
		ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				coachIntent.putExtra("selectactivity", 1);
				coachIntent.putExtra("peopletype", 1);
				coachIntent.putExtra("selected_id", studentid);
				context.startActivity(coachIntent);
			}
		});
	}

}
