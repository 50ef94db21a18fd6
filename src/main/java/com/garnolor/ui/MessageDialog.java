/*
 * Wraps a plain Dialog built from dialog_message with the title bar removed. The constructor looks
 * up the title and message views once. Every setter then writes straight to the views, so changes
 * made after show reach the open dialog.
 */
package com.garnolor.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garnolor.R;

/**
 * 提示对话框：标题、内容和左右两个按钮。点按钮先关闭对话框，再执行按钮的监听（可为 null）。
 * 没有设置的标题和按钮不显示。
 */
public class MessageDialog {

	private final Dialog dialog;

	private final TextView tvTitle;

	private final TextView tvMessage;

	public MessageDialog(Context context) {
		dialog = new Dialog(context);
		// requestWindowFeature has to come before setContentView; the platform throws if a feature
		// is requested after content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_message);
		tvTitle = (TextView) dialog.findViewById(R.id.dialog_title);
		tvMessage = (TextView) dialog.findViewById(R.id.dialog_message);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
		tvTitle.setVisibility(View.VISIBLE);
	}

	public void setMessage(String message) {
		// Unlike setTitle, this does not change the message view's visibility.
		tvMessage.setText(message);
	}

	public void setLeftButton(String text, View.OnClickListener listener) {
		setButton(R.id.dialog_left, text, listener);
	}

	public void setRightButton(String text, View.OnClickListener listener) {
		setButton(R.id.dialog_right, text, listener);
	}

	private void setButton(int id, String text, final View.OnClickListener listener) {
		Button button = (Button) dialog.findViewById(id);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		// Each call installs a new wrapper that replaces the button's previous listener, so only
		// the last one set runs. The listener receives the button itself as v.
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
