/*
 * Counts a button down once per second on the main looper, keeping it disabled, and at zero
 * restores its saved text and enables it.
 */
package com.garnolor.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时：start() 后按钮不可点，显示“剩余秒数+后缀”，到 0 时恢复原文字并可点。
 */
public class Countdown implements Runnable {

	private final int seconds;

	private final Button button;

	private final String suffixText;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private CharSequence buttonText;

	private int left;

	public Countdown(int seconds, Button button, String suffixText) {
		this.seconds = seconds;
		this.button = button;
		this.suffixText = suffixText;
	}

	public void start() {
		// Dropping any pending tick, and saving the text only when idle, lets start restart a
		// running countdown without two chains or saving a count as the text.
		handler.removeCallbacks(this);
		if (left <= 0) {
			buttonText = button.getText();
		}
		left = seconds;
		button.setEnabled(false);
		run();
	}

	@Override
	public void run() {
		if (left > 0) {
			button.setText(left + suffixText);
			left--;
			handler.postDelayed(this, 1000);
		} else {
			button.setText(buttonText);
			button.setEnabled(true);
		}
	}
}
