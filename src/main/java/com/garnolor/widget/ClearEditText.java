/*
 * Plain EditText subclass that adds no behaviour and has only the constructor that layout
 * inflation uses.
 */
package com.garnolor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框（layouts name it for the phone field）
 */
public class ClearEditText extends EditText {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
