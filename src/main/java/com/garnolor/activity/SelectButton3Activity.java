/*
 * Labels three buttons from intent extras through index-matched arrays and returns which one was
 * tapped.
 */
package com.garnolor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garnolor.R;

/**
 * Two choices and a third, "no preference" button (extras button_0_text, button_1_text,
 * button_cancle_text). Returns selected_item 0, 1, or -1 for the third, and the button's text as
 * selected_item_string.
 */
public class SelectButton3Activity extends BasicActivity implements View.OnClickListener {

	/**
	 * BUTTONS[i] takes its text from EXTRAS[i], so the two arrays must keep the same order and
	 * length.
	 */
	private static final int[] BUTTONS = { R.id.select_btn_0, R.id.select_btn_1, R.id.select_btn_cancle };
	private static final String[] EXTRAS = { "button_0_text", "button_1_text", "button_cancle_text" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_button3);
		for (int i = 0; i < BUTTONS.length; i++) {
			Button button = (Button) findViewById(BUTTONS[i]);
			button.setText(getIntent().getStringExtra(EXTRAS[i]));
			button.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Any button other than the two choices maps to -1. Only the third button also has this
		// listener.
		int index = v.getId() == R.id.select_btn_0 ? 0 : v.getId() == R.id.select_btn_1 ? 1 : -1;
		setResult(RESULT_OK, new Intent().putExtra("selected_item", index)
				.putExtra("selected_item_string", ((Button) v).getText().toString()));
		finish();
	}
}
