/*
 * Reply status and message; isSuccess holds only when result is 1, so 0 or 2 count as failure.
 */
package com.garnolor.model;

public class ResultModel {
	private int result;
	private String message;

	public int getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return result == 1;
	}
}
