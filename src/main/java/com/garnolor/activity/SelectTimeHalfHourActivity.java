/*
 * Lets the user pick a time on a half-hour grid between two instants, using two linked wheels.
 * onCreate rounds earliest up to the next whole or half hour and stores it in first. It then lists
 * the midnight of every day from first's day for as long as that midnight is not after latest.
 * Each change of the day wheel, plus one forced call at start, rebuilds times from that day's 48
 * half-hour slots, kept within [first, latest]. OK returns the chosen slot in milliseconds and in
 * server format.
 */
package com.garnolor.activity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnolor.R;
import com.garnolor.utils.CalendarUtils;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 选择时间（整点或半点）：一个日期轮和一个时间轮，范围为 earliest_time 到 latest_time（毫秒）。
 * 返回 selected_time_millis 和服务器格式的 selected_time_String。
 */
public class SelectTimeHalfHourActivity extends BasicActivity implements View.OnClickListener,
		WheelView.OnWheelChangedListener {

	private final List<Long> days = new ArrayList<Long>();
	private final List<Long> times = new ArrayList<Long>();
	private long first;
	private long latest;
	private WheelView dayWheel;
	private WheelView timeWheel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_time_half_hour);
		long earliest = getIntent().getLongExtra("earliest_time", CalendarUtils.getNewCalendar().getTimeInMillis());
		latest = getIntent().getLongExtra("latest_time", earliest);
		// the first whole or half hour not before earliest
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		// Subtracting 1 ms keeps an instant that is already on the grid: 10:30:00.000 becomes
		// 10:29:59.999, then minute 29 plus 30 - 29 = 1 gives 10:30. A time of 10:31 becomes
		// 10:30:59.999, then minute 30 plus 30 gives 11:00.
		cal.setTimeInMillis(earliest - 1);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.MINUTE, 30 - cal.get(Calendar.MINUTE) % 30);
		first = cal.getTimeInMillis();
		// Reuses cal at midnight of first's day and steps one calendar day at a time. For example,
		// first at 23:30 on day D with latest at 01:00 on D+1 gives the days D and D+1.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		for (; cal.getTimeInMillis() <= latest; cal.add(Calendar.DAY_OF_MONTH, 1)) {
			days.add(cal.getTimeInMillis());
		}
		dayWheel = (WheelView) findViewById(R.id.select_wv_day);
		timeWheel = (WheelView) findViewById(R.id.select_wv_time);
		dayWheel.setViewAdapter(new TimeAdapter(this, days, "M月d日 EEE"));
		dayWheel.addChangingListener(this);
		// Fills the time wheel for the day wheel's initial item, index 0, before the user touches
		// anything.
		onChanged(dayWheel, 0, 0);
		findViewById(R.id.select_btn_ok).setOnClickListener(this);
		findViewById(R.id.select_btn_cancel).setOnClickListener(this);
	}

	/** a new day: its half hours within the range */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// times is shared with onClick, so it is cleared and refilled for the newly chosen day
		// rather than replaced.
		times.clear();
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		cal.setTimeInMillis(days.get(newValue));
		// 48 steps of 30 minutes cover one day from its midnight. The range test drops slots
		// before first on the first day and slots after latest on the last day.
		for (int i = 0; i < 48; i++, cal.add(Calendar.MINUTE, 30)) {
			if (cal.getTimeInMillis() >= first && cal.getTimeInMillis() <= latest) {
				times.add(cal.getTimeInMillis());
			}
		}
		// TimeAdapter copies the list, so the rows it shows do not change when times is cleared on
		// the next day change.
		timeWheel.setViewAdapter(new TimeAdapter(this, times, "HH:mm"));
	}

	@Override
	public void onClick(View v) {
		// A day with no slot left in range gives an empty times list; OK then finishes without a
		// result.
		if (v.getId() == R.id.select_btn_ok && !times.isEmpty()) {
			// The time wheel's index maps directly into times, because the adapter was built from
			// the same entries in the same order.
			long time = times.get(timeWheel.getCurrentItem());
			setResult(RESULT_OK, new Intent().putExtra("selected_time_millis", time).putExtra("selected_time_String",
					CalendarUtils.formatServer(time)));
		}
		finish();
	}

	/**
	 * Formats each millisecond value with the given pattern in the China locale. Days use month,
	 * day and weekday; times use hours and minutes.
	 */
	private static class TimeAdapter extends AbstractWheelTextAdapter {
		private final List<Long> items;
		private final SimpleDateFormat format;

		TimeAdapter(Context context, List<Long> items, String pattern) {
			super(context);
			this.items = new ArrayList<Long>(items);
			format = new SimpleDateFormat(pattern, Locale.CHINA);
		}

		@Override
		protected CharSequence getItemText(int index) {
			return format.format(new Date(items.get(index)));
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}
	}
}
