/*
 * Wraps one shared Gson instance; a parse failure is logged and returned as null instead of
 * thrown.
 */
package com.garnolor.utils;

import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/** JSON by field name: a model's fields are the keys. */
public class JSON {

	private static final Gson gson = new Gson();

	/** null for a body that does not parse */
	public static <T> T getObject(String json, Class<T> c) {
		try {
			return gson.fromJson(json, c);
		} catch (JsonParseException e) {
			L.w("JSON", e.toString());
			return null;
		}
	}

	public static <T> ArrayList<T> getList(String json, Class<T> c) {
		try {
			// A Class alone loses the element type, so the ArrayList-of-c type is built
			// explicitly; otherwise the elements would come back as maps.
			return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, c).getType());
		} catch (JsonParseException e) {
			L.w("JSON", e.toString());
			return null;
		}
	}

	public static String toJson(Object o) {
		return gson.toJson(o);
	}
}
