/*
 * Two wheels of whole hours: starts run 0–23 and ends run 1–24, so an end can be midnight at the
 * close of the day. The wheels open at 8:00 and 18:00. OK rejects an end at or before the start
 * with a toast and keeps the screen open. Otherwise it returns minutes since midnight and the hour
 * strings.
 */
package com.garnolor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnolor.R;
import com.garnolor.adapter.IntWheelAdapter;
import com.garnolor.ui.Toast;
import com.garnolor.utils.CalendarUtils;

import kankan.wheel.widget.WheelView;

/**
 * 选择起止钟点（如教练工作时间）：两个钟点轮，返回 earliest_time / latest_time（分钟）
 * 与 earliest_time_string / latest_time_string（"08:00"）
 */
public class SelectDoubleHourActivity extends BasicActivity implements View.OnClickListener {

	private int[] begins = new int[24];
	private int[] ends = new int[24];
	private WheelView wvBegin, wvEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_double_hour);
		for (int i = 0; i < 24; i++) {
			begins[i] = i;
			// The ends are shifted by one, so end index i means hour i + 1.
			ends[i] = i + 1;
		}
		wvBegin = (WheelView) findViewById(R.id.select_hour_wv_begin);
		wvEnd = (WheelView) findViewById(R.id.select_hour_wv_end);
		wvBegin.setViewAdapter(new IntWheelAdapter(this, begins, ":00"));
		wvEnd.setViewAdapter(new IntWheelAdapter(this, ends, ":00"));
		wvBegin.setCurrentItem(8);
		// End index 17 is hour 18.
		wvEnd.setCurrentItem(17);
		findViewById(R.id.select_hour_btn_ok).setOnClickListener(this);
		findViewById(R.id.page_btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.page_btn_back) {
			finish();
			return;
		}
		int begin = begins[wvBegin.getCurrentItem()];
		int end = ends[wvEnd.getCurrentItem()];
		// For example, start 9 with end 9 is refused, because an empty range is not allowed.
		if (end <= begin) {
			Toast.show(R.string.select_hour_end_early);
			return;
		}
		Intent data = new Intent();
		// Hours become minutes since midnight: 8 gives 480, and 18 gives 1080.
		data.putExtra("earliest_time", begin * 60);
		data.putExtra("latest_time", end * 60);
		data.putExtra("earliest_time_string", CalendarUtils.AddZero(begin) + ":00");
		data.putExtra("latest_time_string", CalendarUtils.AddZero(end) + ":00");
		setResult(RESULT_OK, data);
		finish();
	}
}
