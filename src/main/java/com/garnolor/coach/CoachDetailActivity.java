/*
 * Shows a coach and that coach's hourly slots for one day, and lets a student book a free slot.
 * The calls run as a chain: loadCoach fetches the coach, showCoach fills the header and builds
 * hours, and loadHours fetches that day's bookings into myMap and allMap for
 * CoachDetailTimeAdapter. The day arrows move date by one day and reload only the slots. A tap on
 * a free slot books it and then reloads. date and today are compared as strings, which orders them
 * by day when both are zero-padded year-month-day.
 */
package com.garnolor.coach;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garnolor.R;
import com.garnolor.activity.BasicActivity;
import com.garnolor.coach.model.CoachDetailMessageModel;
import com.garnolor.coach.model.CoachDetailRModel;
import com.garnolor.coach.model.CoachUserBookingItem;
import com.garnolor.coach.model.CoachUserBookingRModel;
import com.garnolor.common.SmallImageAsyncLoader;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.model.ResultModel;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.Toast;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.utils.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教练详情：教练信息与某天的钟点（CoachDetailTimeAdapter），点空闲钟点即预约。
 * extras: peopletype（1 学员查看，可预约）、coachid（教练的 userid）、choosetime（yyyy-MM-dd，默认今天）；
 * 返回 RESULT_OK 与 selectboolean（是否该教练的学员）。
 */
public class CoachDetailActivity extends BasicActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Coach grade 1 to 5 picks one of these names; any other grade shows an empty level.
	 */
	private static final String[] RATES = { "初级教练", "中级教练", "高级教练", "国家级教练", "国际教练" };
	/**
	 * One day in milliseconds, used to step date with the arrows.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private int peopletype, coachid;
	private String date, today;
	private CoachDetailMessageModel coach;
	private List<Integer> hours = new ArrayList<Integer>();
	/** 钟点 → 我的状态：-1 可预约，1 等待确认，2 预约成功，4 已过；一对一时他人已约的钟点不在其中 */
	private Map<Integer, Integer> myMap = new HashMap<Integer, Integer>();
	/** 钟点 → 预约人数 */
	private Map<Integer, Integer> allMap = new HashMap<Integer, Integer>();
	private CoachDetailTimeAdapter adapter;
	private TextView tvDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_detail);
		Intent intent = getIntent();
		// When the extra is missing, the viewer is treated as type 1, the student who may book.
		peopletype = intent.getIntExtra("peopletype", 1);
		coachid = intent.getIntExtra("coachid", 0);
		// The date part, before the space, of the current time string.
		today = CalendarUtils.getCurrentTime().split(" ")[0];
		date = intent.getStringExtra("choosetime");
		// Without choosetime the page opens on today; a given value is normalised by formatYMD.
		date = date == null ? today : CalendarUtils.formatYMD(date);
		findViewById(R.id.page_btn_back).setOnClickListener(this);
		findViewById(R.id.coach_detail_tv_prev).setOnClickListener(this);
		findViewById(R.id.coach_detail_tv_next).setOnClickListener(this);
		tvDate = (TextView) findViewById(R.id.coach_detail_tv_date);
		adapter = new CoachDetailTimeAdapter(LayoutInflater.from(this));
		ListView lv = (ListView) findViewById(R.id.coach_detail_lv_time);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		// Slots are loaded only after the coach arrives, because building hours needs its start
		// and end times.
		loadCoach();
	}

	private void loadCoach() {
		Net.request("coachid", "" + coachid, "coach/getcoachdetail", new ResponseHandler(true) {
			@Override
			public void onSuccess(String content) {
				// coach must be set before showCoach and loadHours run, since both read it; the
				// arrows and onBack check it for null.
				coach = JSON.getObject(content, CoachDetailRModel.class).getCoachdetail();
				showCoach();
				loadHours();
			}
		});
	}

	private void showCoach() {
		((TextView) findViewById(R.id.coach_detail_tv_name)).setText(coach.getCoashname());
		TextView tvAge = (TextView) findViewById(R.id.coach_detail_tv_age);
		tvAge.setText(coach.getCoashage() + "岁");
		// Sex 1 uses the male badge, and any other value uses the female badge.
		tvAge.setBackgroundResource(coach.getCoashsex() == 1 ? R.drawable.sex_man : R.drawable.sex_woman);
		// The honesty icon is visible only for state 1; INVISIBLE keeps its space in the layout.
		findViewById(R.id.coach_detail_iv_honesty).setVisibility(
				coach.getUserhonestystate() == 1 ? View.VISIBLE : View.INVISIBLE);
		int level = coach.getCoashgrade();
		((TextView) findViewById(R.id.coach_detail_tv_level)).setText(
				level > 0 && level <= RATES.length ? RATES[level - 1] : "");
		((TextView) findViewById(R.id.coach_detail_tv_price)).setText((int) coach.getCoashcost() + "元/小时");
		((TextView) findViewById(R.id.coach_detail_tv_venue)).setText(
				coach.getVenuename() + "  " + String.format("%.1fKM", coach.getVenuedistance()));
		((TextView) findViewById(R.id.coach_detail_tv_info)).setText(CalendarUtils.AddZero(coach.getStarttime())
				+ ":00 - " + CalendarUtils.AddZero(coach.getEndtime()) + ":00  "
				+ (coach.getBookingtype() == 1 ? "1对1教练" : "1对多教练") + "  提前" + coach.getAheadtime() + "小时不可取消预约");
		SmallImageAsyncLoader.getInstance().loadBitmap(coach.getUserface(),
				(ImageView) findViewById(R.id.coach_detail_iv_face));
		// The no-booking notice shows unless showbooktime is 1, which is the same flag that lets
		// onItemClick book.
		findViewById(R.id.coach_detail_tv_nobook).setVisibility(
				coach.getShowbooktime() == 1 ? View.GONE : View.VISIBLE);
		hours.clear();
		// Hours run from starttime up to, but not including, endtime: 8 to 12 gives 8, 9, 10 and
		// 11, each the hour that begins there.
		for (int h = coach.getStarttime(); h < coach.getEndtime(); h++) {
			hours.add(h);
		}
	}

	/** 该教练当天的预约 → myMap / allMap */
	private void loadHours() {
		// Shows the date being loaded, which may be a day an arrow has just chosen.
		tvDate.setText(date);
		RequestParams params = new RequestParams();
		params.put("date", date);
		params.put("coashid", "" + coachid);
		Net.request(params, "coach/getuserbooking", new ResponseHandler() {
			@Override
			public void onSuccess(String content) {
				ArrayList<CoachUserBookingItem> list = JSON.getObject(content,
						CoachUserBookingRModel.class).CoachUserBookingItem;
				// The current hour is taken from the time part after the space, split at the first
				// colon.
				int now = Integer.parseInt(CalendarUtils.getCurrentTime().split(" ")[1].split(":")[0]);
				myMap.clear();
				allMap.clear();
				for (int h : hours) {
					// A slot is past on any earlier day, or today when its hour is not after the
					// current hour. At 14:20, hour 14 is past (4) and hour 15 is bookable (-1).
					boolean past = date.compareTo(today) < 0 || (date.equals(today) && h <= now);
					myMap.put(h, past ? 4 : -1);
				}
				// The current user's own bookings on this day, by hour with their status; these
				// later override the defaults.
				Map<Integer, Integer> mine = new HashMap<Integer, Integer>();
				for (CoachUserBookingItem item : list == null ? new ArrayList<CoachUserBookingItem>() : list) {
					int h = item.getPlacetime();
					if (item.getUserid() == MyinfoManager.getUserInfo().getUserID()) {
						mine.put(h, item.getBookingstatus());
					}
					// Only waiting (1) and booked (2) count toward allMap. For example, two
					// waiting bookings and one booked at 10 give 10 → 3.
					if (item.getBookingstatus() == 1 || item.getBookingstatus() == 2) {
						allMap.put(h, allMap.containsKey(h) ? allMap.get(h) + 1 : 1);
					}
				}
				// For a one-to-one coach, an hour that anyone else holds is removed from myMap,
				// while hours the user holds stay.
				for (Integer h : allMap.keySet()) {
					if (coach.getBookingtype() == 1 && !mine.containsKey(h)) {
						myMap.remove(h);// 一对一：已被他人预定
					}
				}
				// Own bookings are applied last, so their status wins over the free or past
				// default, even for past hours.
				myMap.putAll(mine);
				// Whether date is today is passed as the string "true" or "false", together with
				// the booking type.
				adapter.setData(hours, myMap, allMap, date.equals(today) ? "true" : "false", coach.getBookingtype());
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int hour = hours.get(position);
		// Booking is allowed only for a student view (type 1) on a coach with showbooktime 1, and
		// only on an hour whose status is -1. Comparing against Integer.valueOf(-1) lets a removed
		// hour, which gives null, be ignored without unboxing.
		if (peopletype != 1 || coach.getShowbooktime() != 1 || !Integer.valueOf(-1).equals(myMap.get(hour))) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("coachid", "" + coachid);
		params.put("placedate", date);
		params.put("placetime", "" + hour);
		Net.request(params, "coach/usermakesubscribe", new ResponseHandler(true) {
			@Override
			public void onSuccess(String content) {
				ResultModel result = JSON.getObject(content, ResultModel.class);
				// A reply counted as success means the request waits for the coach; otherwise the
				// slot was taken. Either way the day is reloaded to show the current state.
				Toast.show(result.isSuccess() ? "预约已提交，等待教练确认" : "该时段已被预定");
				loadHours();
			}

			@Override
			public void onFailure(Throwable error, int statusCode, String content) {
				// The base handler runs first, then the booking-specific toast.
				super.onFailure(error, statusCode, content);
				Toast.show("预约失败");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_btn_back:
			onBack();
			break;
		case R.id.coach_detail_tv_prev:
		case R.id.coach_detail_tv_next:
			// Parses date into milliseconds and moves it forward or back by one day.
			long day = CalendarUtils.parseDate(date) + (v.getId() == R.id.coach_detail_tv_next ? DAY : -DAY);
			// Adding half a day before formatting lands in mid-day, so an hour's shift either way
			// still formats to the intended date.
			date = CalendarUtils.formatYMD(CalendarUtils.formatServer(day + DAY / 2));
			// Before the coach arrives, only date changes; loadCoach's callback later loads
			// whichever day date then holds.
			if (coach != null) {
				loadHours();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean onBack() {
		// selectboolean is false when the coach never loaded; otherwise it is the coach's
		// isstudent flag.
		setResult(RESULT_OK, new Intent().putExtra("selectboolean", coach != null && coach.isIsstudent()));
		finish();
		return true;
	}
}
