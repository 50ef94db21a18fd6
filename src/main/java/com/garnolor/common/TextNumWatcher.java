/*
 * Keeps a counter view showing the typed length against a fixed maximum.
 */
package com.garnolor.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.garnolor.utils.Utils;

/** Shows how many characters are typed of the most allowed, as "12/500". */
public class TextNumWatcher implements TextWatcher {
	private final TextView counter;
	private final int max;

	public TextNumWatcher(TextView counter, int max) {
		this.counter = counter;
		this.max = max;
		// Shows 0 before any typing, since afterTextChanged runs only on change.
		counter.setText("0/" + max);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Length comes from Utils.getStringLength; the count is only displayed, so text past max
		// can read 510/500.
		counter.setText(Utils.getStringLength(s.toString()) + "/" + max);
	}
}
