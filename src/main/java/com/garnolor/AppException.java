/*
 * Hands the exception's text to L.e and never rethrows it.
 */
package com.garnolor;

import com.garnolor.utils.L;

public class AppException {

	public static void handle(Exception e) {
		L.e(String.valueOf(e));
	}
}
