/*
 * Every request is sent as a POST of form fields through one shared AsyncHttpClient, to WebApi's
 * base URL followed by the action. A model becomes parameters by reflection over its non-static
 * fields, with null fields dropped. A RequestParams is passed through unchanged, and a null model
 * sends no parameters. cacheRequest first looks in NetCache under a key made from the action and
 * the parameters. On a hit it replays the stored body to the handler on the main thread instead of
 * posting. On a miss it posts, and ResponseHandler stores the reply under that key.
 */
package com.garnolor.net;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garnolor.WebApi;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/** Posts an action's form fields to the backend; the session travels as a cookie. */
public class Net {

	/**
	 * One client for the whole app, so every request shares the cookie store installed below.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		// Each request keeps its connection in its own child of the shared context (cookies are read
		// through it), so two requests at once do not take each other's connection.
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient http, HttpContext context, HttpUriRequest request,
				String contentType, ResponseHandlerInterface handler, Context owner) {
			return super.sendRequest(http, new BasicHttpContext(context), request, contentType, handler, owner);
		}
	};
	static {
		// An in-memory store: cookies set by one reply, such as the session, go with every later
		// request and are lost when the process ends.
		client.setCookieStore(new BasicCookieStore());
	}

	public static void request(Object model, String action, ResponseHandler handler) {
		client.post(WebApi.getBaseUrl() + action, toParams(model), handler);
	}

	public static void request(String key, String value, String action, ResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put(key, value);
		// The params go on as the model, and toParams returns them unchanged.
		request(params, action, handler);
	}

	/** Answers from the cache when the same request was answered since the last change. */
	public static void cacheRequest(Object model, String action, final ResponseHandler handler) {
		final RequestParams params = toParams(model);
		// The key is the action, "?", then the params' string form. It is set before the lookup so
		// that, on a miss, ResponseHandler stores the reply under this same key.
		handler.cacheKey = action + "?" + params;
		final String content = NetCache.get(handler.cacheKey);
		if (content == null) {
			request(params, action, handler);
			return;
		}
		// Replayed through the main looper so the callbacks run on the UI thread. This calls the
		// String form of onSuccess, so ResponseHandler's byte[] override, which writes the cache,
		// does not run and the entry is not rewritten.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				handler.onStart();
				handler.onSuccess(200, null, content);
				handler.onFinish();
			}
		});
	}

	/**
	 * Null fields are sent with an empty value.
	 */
	public static RequestParams getRequestParamsShowNull(Object model) {
		return getRequestParams(model, true);
	}

	/**
	 * Null fields are left out.
	 */
	public static RequestParams getRequestParamsWithoutNull(Object model) {
		return getRequestParams(model, false);
	}

	private static RequestParams toParams(Object model) {
		if (model instanceof RequestParams) {
			return (RequestParams) model;
		}
		// A null model sends no parameters rather than failing in getRequestParams, which needs
		// model.getClass().
		return model == null ? new RequestParams() : getRequestParamsWithoutNull(model);
	}

	/** a parameter for each field of the model, under the field's name */
	private static RequestParams getRequestParams(Object model, boolean showNull) {
		RequestParams params = new RequestParams();
		// Walks from the model's class up to Object so inherited fields are sent too; model must
		// not be null.
		for (Class<?> c = model.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// Static fields such as serialVersionUID and synthetic fields are skipped.
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(model);
					if (value != null || showNull) {
						// Values go as String.valueOf, so a tagid of 3 is sent as "3". With
						// showNull, a null field is sent with an empty value.
						params.put(field.getName(), value == null ? "" : String.valueOf(value));
					}
				} catch (IllegalAccessException e) {
					// Not expected after setAccessible(true); rethrown unchecked so the callers
					// need no catch.
					throw new IllegalStateException(e);
				}
			}
		}
		return params;
	}
}
