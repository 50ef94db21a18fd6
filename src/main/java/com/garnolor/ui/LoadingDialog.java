/*
 * Keeps one static loading dialog and the context it was built for. getDialog reuses the dialog
 * while the same context asks and builds a new one when another does.
 */
package com.garnolor.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.garnolor.AppContext;
import com.garnolor.R;

import java.lang.ref.WeakReference;

/**
 * 加载中对话框。同一界面共用一个。
 */
public class LoadingDialog extends Dialog {

	private static LoadingDialog dialog;

	/**
	 * Held weakly, so this field by itself does not keep the context alive.
	 */
	private static WeakReference<Context> owner = new WeakReference<Context>(null);

	private LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		// A touch outside does not close it; ResponseHandler.onFinish dismisses it.
		setCanceledOnTouchOutside(false);
	}

	/** 当前界面的加载框 */
	public static LoadingDialog getDialog() {
		return getDialog(AppContext.curActivity);
	}

	public static LoadingDialog getDialog(Context context) {
		// Compared by identity: a different activity, or an owner already collected, gets a fresh
		// dialog, and the old one is simply dropped.
		if (dialog == null || owner.get() != context) {
			dialog = new LoadingDialog(context);
			owner = new WeakReference<Context>(context);
		}
		return dialog;
	}
}
