/*
 * A process-wide map from request key to reply body. Entries stay until clearCaches empties it.
 * Every access locks on the class, so it can be used from any thread.
 */
package com.garnolor.net;

import java.util.HashMap;
import java.util.Map;

/** Bodies of cached requests, by action and parameters, until the next change. */
public class NetCache {

	private static final Map<String, String> caches = new HashMap<String, String>();

	static synchronized String get(String key) {
		return caches.get(key);
	}

	static synchronized void put(String key, String content) {
		caches.put(key, content);
	}

	public static synchronized void clearCaches() {
		caches.clear();
	}
}
