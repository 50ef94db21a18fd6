/*
 * Opens a date picker on the given time, or on CalendarUtils.getNewCalendar when the extra is
 * absent. OK returns the start of the picked day. Cancel only finishes, so the caller gets no
 * result.
 */
package com.garnolor.activity;

import java.util.Calendar;
import java.util.Locale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.garnolor.R;
import com.garnolor.utils.CalendarUtils;

/** 选择日期，从 default_time_millis 开始；返回 selected_time_millis 和 selected_time_String（yyyy-MM-dd） */
public class SelectDateActivity extends BasicActivity implements View.OnClickListener {

	private DatePicker picker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_date);
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		cal.setTimeInMillis(getIntent().getLongExtra("default_time_millis", CalendarUtils.getNewCalendar()
				.getTimeInMillis()));
		picker = (DatePicker) findViewById(R.id.select_date_picker);
		picker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		findViewById(R.id.select_btn_ok).setOnClickListener(this);
		findViewById(R.id.select_btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.select_btn_ok) {
			Calendar cal = Calendar.getInstance(Locale.CHINA);
			// clear zeroes the time fields, so the millis are midnight of the picked day in the
			// default time zone rather than the picked day at the current time.
			cal.clear();
			cal.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
			long time = cal.getTimeInMillis();
			setResult(RESULT_OK, new Intent().putExtra("selected_time_millis", time).putExtra("selected_time_String",
					CalendarUtils.formatYMD(CalendarUtils.formatServer(time))));
		}
		// Both buttons end here; cancel arrives without a setResult.
		finish();
	}
}
