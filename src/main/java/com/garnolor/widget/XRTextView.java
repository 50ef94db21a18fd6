/*
 * TextView subclass that adds no behaviour and has only the inflation constructor.
 */
package com.garnolor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文本（layouts name it for a verified phone's line）
 */
public class XRTextView extends TextView {

	public XRTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
