/*
 * Shows a coach's working hours for one day with the students booked into each, paging one day at
 * a time. onCreate fetches the coach's settings once and builds the hour list from them. loadDay
 * requests the day's bookings and, only after they arrive, the coach's students. show then joins
 * both into maps for the adapter. Paging changes only date; hours, coach and today stay as first
 * set.
 */
package com.garnolor.coach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garnolor.R;
import com.garnolor.activity.BasicActivity;
import com.garnolor.coach.model.CoachSearchStudentMoadel;
import com.garnolor.coach.model.CoachSettingRModel;
import com.garnolor.coach.model.CoachUserBookingItem;
import com.garnolor.coach.model.CoachUserBookingRModel;
import com.garnolor.coach.model.MyStudentListModel;
import com.garnolor.coach.model.StudentItem;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.utils.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教练的时间管理：某天（默认今天）的工作钟点与各钟点约定的学员（CoachTimeManagementAdapter）。
 * 钟点上的"添加学员"进入 MyStudentActivity（selectactivity 2）为该钟点预约学员，以结果码 1 返回后重新加载。
 */
public class CoachTimeManagementActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * One day in milliseconds, 86,400,000, used to step the shown date.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private String date, today;
	private CoachSettingRModel coach;
	private List<Integer> hours = new ArrayList<Integer>();
	private CoachTimeManagementAdapter adapter;
	private TextView tvDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_time_management);
		// Keeps only the text before the first space of the current time, its date part.
		today = CalendarUtils.getCurrentTime().split(" ")[0];
		date = today;
		findViewById(R.id.page_btn_back).setOnClickListener(this);
		findViewById(R.id.coach_time_tv_prev).setOnClickListener(this);
		findViewById(R.id.coach_time_tv_next).setOnClickListener(this);
		tvDate = (TextView) findViewById(R.id.coach_time_tv_date);
		adapter = new CoachTimeManagementAdapter(getLayoutInflater(), this);
		((ExpandableListView) findViewById(R.id.coach_time_elv)).setAdapter(adapter);
		Net.request(null, "coach/getcoachuserdetail", new ResponseHandler(true) {
			@Override
			public void onSuccess(String content) {
				coach = JSON.getObject(content, CoachSettingRModel.class);
				// Hours run from starttime up to but excluding endtime: starttime 8 and endtime 12
				// give 8, 9, 10 and 11, and an endtime not above starttime gives no hours.
				for (int h = coach.getStarttime(); h < coach.getEndtime(); h++) {
					hours.add(h);
				}
				loadDay();
			}
		});
	}

	/** 当天我的预约，再取我的全部学员（pagesize 0：不分页） */
	private void loadDay() {
		tvDate.setText(date);
		RequestParams params = new RequestParams();
		params.put("date", date);
		params.put("coashid", "" + MyinfoManager.getUserInfo().getUserID());
		Net.request(params, "coach/getuserbooking", new ResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// The students request starts only inside this callback, so show always receives
				// this day's bookings together with the student list.
				final ArrayList<CoachUserBookingItem> bookings = JSON.getObject(content,
						CoachUserBookingRModel.class).CoachUserBookingItem;
				Net.request(new CoachSearchStudentMoadel(), "coach/searchstudent", new ResponseHandler() {
					@Override
					public void onSuccess(String students) {
						show(bookings, JSON.getObject(students, MyStudentListModel.class).StudentItem);
					}

					@Override
					public void onFailure(Throwable error, int statusCode, String content) {
						super.onFailure(error, statusCode, content);
						// A 400 still draws the day with no students, so every hour shows empty;
						// any other failure leaves the list as it was.
						if (400 == statusCode) {// 还没有学员
							show(bookings, null);
						}
					}
				});
			}
		});
	}

	/** 每个工作钟点状态 2（可添加学员）；预约成功的学员按钟点归组 */
	private void show(List<CoachUserBookingItem> bookings, List<StudentItem> students) {
		Map<Integer, ArrayList<StudentItem>> studentMap = new HashMap<Integer, ArrayList<StudentItem>>();
		// Each student becomes a one-element list under its userid; a repeated userid replaces the
		// earlier entry.
		for (StudentItem s : students == null ? new ArrayList<StudentItem>() : students) {
			ArrayList<StudentItem> one = new ArrayList<StudentItem>();
			one.add(s);
			studentMap.put(s.getUserid(), one);
		}
		Map<Integer, Integer> myMap = new HashMap<Integer, Integer>();
		for (int h : hours) {
			myMap.put(h, 2);
		}
		Map<Integer, List<Integer>> myBooking = new HashMap<Integer, List<Integer>>();
		for (CoachUserBookingItem b : bookings == null ? new ArrayList<CoachUserBookingItem>() : bookings) {
			// A booking counts only when it has status 2, was made by one of this coach's
			// students, and falls in a working hour; with hours 8 to 11, a booking at 12 is
			// dropped.
			if (b.getBookingstatus() == 2 && studentMap.containsKey(b.getUserid()) && myMap.containsKey(b.getPlacetime())) {
				if (!myBooking.containsKey(b.getPlacetime())) {
					myBooking.put(b.getPlacetime(), new ArrayList<Integer>());
				}
				myBooking.get(b.getPlacetime()).add(b.getUserid());
			}
		}
		// The flags tell the adapter whether the day is today and whether it lies before today;
		// the string comparison orders dates only when both share one zero-padded, year-first
		// form.
		adapter.setData(hours, myMap, myBooking, studentMap, date.equals(today), date.compareTo(today) < 0,
				coach.getBookingtype(), date);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1) {// MyStudentActivity 预约成功
			loadDay();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_btn_back:
			finish();
			break;
		case R.id.coach_time_tv_prev:
		case R.id.coach_time_tv_next:
			long day = CalendarUtils.parseDate(date) + (v.getId() == R.id.coach_time_tv_next ? DAY : -DAY);
			// Adding half a day before formatting keeps the instant inside the target day rather
			// than on its edge.
			date = CalendarUtils.formatYMD(CalendarUtils.formatServer(day + DAY / 2));
			// Before the settings arrive, the date still changes but nothing loads; the first
			// settings response then loads whichever date is current.
			if (coach != null) {
				loadDay();
			}
			break;
		default:
			break;
		}
	}
}
