/*
 * Feeds a wheel widget with text built from an int array, with an optional label appended to each
 * value.
 */
package com.garnolor.adapter;

import android.content.Context;
import android.text.TextUtils;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class IntWheelAdapter extends AbstractWheelTextAdapter {
	private int[] items;
	/**
	 * Stays empty unless a non-empty label is passed, so a null label adds nothing.
	 */
	private String label = "";

	public IntWheelAdapter(Context context, int[] items) {
		super(context);
		this.items = items;
	}

	public IntWheelAdapter(Context context, int[] items, String label) {
		this(context, items);
		if (!TextUtils.isEmpty(label)) {
			this.label = label;
		}
	}

	@Override
	public CharSequence getItemText(int index) {
		// Example: items {5, 10} with label "min" give "10min" at index 1; any index outside the
		// array gives null.
		if (index >= 0 && index < items.length) {
			String item = items[index] + label;
			if (item instanceof CharSequence) {
				return item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
