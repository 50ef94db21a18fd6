/*
 * Response handler that carries an optional typed callback, which subclasses reach through
 * doCallBack with a success flag and result.
 */
package com.garnolor.net;

import com.garnolor.engine.BasicEngine;

public class CallBackHandler<T> extends ResponseHandler {

	protected BasicEngine.CallBack<T> callback = null;
	
	public CallBackHandler() {
		super();
	}
	
	public CallBackHandler(boolean isShowProgress) {
		super(isShowProgress);
	}
	
	public CallBackHandler(boolean isShowProgress, BasicEngine.CallBack<T> callback) {
		super(isShowProgress);
		this.callback = callback;
	}
	
	/**
	 * Does nothing when no callback was given, as with the first two constructors.
	 */
	protected void doCallBack(boolean isSuccess, T data) {
		if (this.callback != null) {
			this.callback.onCallBack(isSuccess, data);
		}
	}
}
