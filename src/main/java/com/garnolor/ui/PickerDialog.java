/*
 * Follows MessageDialog's pattern around dialog_picker, adding a HorizontalPicker that callers set
 * up and read through getPicker. One listener can serve several of these dialogs: it takes the
 * PickerDialog from v.getTag(), then reads getPicker() and getTag() from it.
 */
package com.garnolor.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.garnolor.R;
import com.garnolor.widget.HorizontalPicker;

/**
 * 数字选择对话框：一个 HorizontalPicker 和左右两个按钮。按钮的 tag 是对话框本身；点按钮先关闭对话框，
 * 再执行按钮的监听（可为 null）。setTag 带一个值给监听。
 */
public class PickerDialog<T> {

	private final Dialog dialog;
	private final HorizontalPicker picker;
	/**
	 * Generic so a listener gets its value back without a cast; null until setTag is called.
	 */
	private T tag;

	public PickerDialog(Context context) {
		dialog = new Dialog(context);
		// Must precede setContentView, as in MessageDialog.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_picker);
		picker = (HorizontalPicker) dialog.findViewById(R.id.dialog_picker);
	}

	public void setLeftButton(String text, View.OnClickListener listener) {
		setButton(R.id.dialog_left, text, listener);
	}

	public void setRightButton(String text, View.OnClickListener listener) {
		setButton(R.id.dialog_right, text, listener);
	}

	private void setButton(int id, String text, final View.OnClickListener listener) {
		Button button = (Button) dialog.findViewById(id);
		// Unlike MessageDialog, the button's visibility is left as the layout sets it.
		button.setText(text);
		button.setTag(this);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing does not discard the views, so the listener can still read the
				// picker's value.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	public HorizontalPicker getPicker() {
		return picker;
	}

	public void setTag(T tag) {
		this.tag = tag;
	}

	public T getTag() {
		return tag;
	}

	public void show() {
		dialog.show();
	}
}
