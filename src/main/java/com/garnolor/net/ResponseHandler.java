package com.garnolor.net;

import org.apache.http.Header;

import com.garnolor.AppContext;
import com.garnolor.ui.LoadingDialog;
import com.garnolor.utils.L;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * loopj's handler with a progress dialog, a cache entry for cached requests, and the app's failure form
 * onFailure(Throwable, int, String), which every failure reaches before loopj's onFailure(Throwable, String).
 */
public class ResponseHandler extends AsyncHttpResponseHandler {

	private boolean isShowProgress;
	private LoadingDialog dialog;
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
	public void onStart() {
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

	public void onFailure(Throwable error, int statusCode, String content) {
		L.w("Net", "failure " + statusCode + " " + error + " " + content);
	}
}
