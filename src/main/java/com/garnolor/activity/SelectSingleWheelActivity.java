/*
 * Shows a list of strings on one wheel and returns the chosen index and text to the caller. The
 * strings come from the string-array resource in extra ArrayRes when that id is non-zero,
 * otherwise from the StringArray extra. The wheel adapter and onClick both read the items field,
 * so a wheel index is always an index into that same array.
 */
package com.garnolor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnolor.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * One wheel of texts: a string-array resource (extra ArrayRes) or a String[] (extra StringArray).
 * Returns selected_item (the index) and selected_item_string.
 */
public class SelectSingleWheelActivity extends BasicActivity implements View.OnClickListener {

	private String[] items;
	private WheelView wheel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_single_wheel);
		int arrayRes = getIntent().getIntExtra("ArrayRes", 0);
		items = arrayRes != 0 ? getResources().getStringArray(arrayRes) : getIntent().getStringArrayExtra("StringArray");
		// Neither extra was given, so an empty array keeps the adapter and onClick from
		// dereferencing null; the wheel then shows no rows.
		if (items == null) {
			items = new String[0];
		}
		wheel = (WheelView) findViewById(R.id.select_wv_single);
		wheel.setViewAdapter(new AbstractWheelTextAdapter(this) {
			@Override
			protected CharSequence getItemText(int index) {
				return items[index];
			}

			@Override
			public int getItemsCount() {
				return items.length;
			}
		});
		findViewById(R.id.select_btn_ok).setOnClickListener(this);
		findViewById(R.id.select_btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With an empty list there is no index to read, so OK finishes without setting a result,
		// just as cancel does.
		if (v.getId() == R.id.select_btn_ok && items.length > 0) {
			int index = wheel.getCurrentItem();
			setResult(RESULT_OK, new Intent().putExtra("selected_item", index).putExtra("selected_item_string", items[index]));
		}
		finish();
	}
}
