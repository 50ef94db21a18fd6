/*
 * Extends loopj's handler with three things tied to the message flow. Each handler is held in a
 * static set from its first sent message until its FINISH message is handled. onStart and onFinish
 * show and hide the shared loading dialog. A successful body is written to NetCache when
 * Net.cacheRequest gave the handler a key.
 */
package com.garnolor.net;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;

import android.os.Message;

import com.garnolor.AppContext;
import com.garnolor.ui.LoadingDialog;
import com.garnolor.utils.L;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * loopj's handler with a progress dialog, a cache entry for cached requests, and the app's failure form
 * onFailure(Throwable, int, String), which every failure reaches before loopj's onFailure(Throwable, String).
 */
public class ResponseHandler extends AsyncHttpResponseHandler {

	/**
	 * loopj 1.4.4 reaches a handler only through a weak reference once its request has run, so a reply
	 * could be lost to the garbage collector: each handler is kept here from its first message to its last.
	 */
	private static final Set<ResponseHandler> inFlight = Collections.synchronizedSet(new HashSet<ResponseHandler>());

	/**
	 * Read only in onStart, so changing it after a request has started does not affect that
	 * request's dialog.
	 */
	private boolean isShowProgress;
	private LoadingDialog dialog;
	/**
	 * Set only by Net.cacheRequest and never cleared, so every later success of this handler is
	 * stored under the same key.
	 */
	String cacheKey;

	public ResponseHandler() {
		this(false);
	}

	public ResponseHandler(boolean isShowProgress) {
		this.isShowProgress = isShowProgress;
	}

	public void setShowProgress(boolean isShowProgress) {
		this.isShowProgress = isShowProgress;
	}

	@Override
	protected void sendMessage(Message msg) {
		inFlight.add(this);
		super.sendMessage(msg);
	}

	@Override
	protected void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
		} finally {
			// Removed in finally so a callback that throws still releases the handler; only FINISH
			// ends its stay, since the result messages come before it.
			if (msg.what == FINISH_MESSAGE) {
				inFlight.remove(this);
			}
		}
	}

	@Override
	public void onStart() {
		// No dialog is shown without a current activity, and onFinish then has nothing to dismiss.
		if (isShowProgress && AppContext.curActivity != null) {
			dialog = LoadingDialog.getDialog(AppContext.curActivity);
			dialog.show();
		}
	}

	@Override
	public void onFinish() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A null body is not cached, so the next cacheRequest with this key goes to the network
		// again.
		if (cacheKey != null && responseBody != null) {
			NetCache.put(cacheKey, new String(responseBody));
		}
		super.onSuccess(statusCode, headers, responseBody);
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String content) {
		onFailure(error, statusCode, content);
		super.onFailure(statusCode, error, content);
	}

	/**
	 * Subclasses override this form to handle failures; the default only logs a warning.
	 */
	public void onFailure(Throwable error, int statusCode, String content) {
		L.w("Net", "failure " + statusCode + " " + error + " " + content);
	}
}
