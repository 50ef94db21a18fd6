/*
 * RelativeLayout subclass that adds no behaviour; its only constructor is the one that layout
 * inflation calls with attributes.
 */
package com.garnolor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 布局容器（layouts name it for a form's root）
 */
public class CustomRelativeLayout extends RelativeLayout {

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
