/*
 * Builds, in code, a row of a minus button, the value's text and a plus button, and keeps the
 * value clamped to min..max on every change. Both buttons share one click handler, and every
 * setter goes through setValue so that the text and the buttons' enabled states stay in step.
 */
package com.garnolor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A number between a minimum and a maximum, set with "-" and "+" on either side of it. */
public class HorizontalPicker extends LinearLayout implements View.OnClickListener {

	private final Button btnMinus;
	private final Button btnPlus;
	private final TextView tvValue;
	/**
	 * min and max both start at 0, so the value is held at 0 until they are set.
	 */
	private int min;
	private int max;
	private int value;

	public HorizontalPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		btnMinus = new Button(context);
		btnMinus.setText("-");
		tvValue = new TextView(context);
		tvValue.setMinEms(3);
		tvValue.setGravity(Gravity.CENTER);
		btnPlus = new Button(context);
		btnPlus.setText("+");
		addView(btnMinus);
		addView(tvValue);
		addView(btnPlus);
		btnMinus.setOnClickListener(this);
		btnPlus.setOnClickListener(this);
	}

	public void setMinValue(int min) {
		this.min = min;
		setValue(value);
	}

	public void setMaxValue(int max) {
		this.max = max;
		setValue(value);
	}

	/** kept within the minimum and the maximum */
	public void setValue(int value) {
		// If max is below min, min wins: with min 1 and max still 0, the value becomes 1 and both
		// buttons are disabled. With a range of 1 to 5, setValue(7) gives 5.
		this.value = Math.max(min, Math.min(max, value));
		tvValue.setText(String.valueOf(this.value));
		btnMinus.setEnabled(this.value > min);
		btnPlus.setEnabled(this.value < max);
	}

	public int getValue() {
		return value;
	}

	@Override
	public void onClick(View v) {
		// Any click that isn't on the plus button counts as minus.
		setValue(value + (v == btnPlus ? 1 : -1));
	}
}
