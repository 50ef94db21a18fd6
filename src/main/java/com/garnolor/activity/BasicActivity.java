/*
 * Base for the app's screens: it keeps this as context for subclasses, sends the back key to an
 * overridable onBack instead of the platform default, and offers a start-by-class shortcut; the
 * shared static set is filled by AppContext's lifecycle callbacks.
 */
package com.garnolor.activity;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BasicActivity extends Activity {

	/** every activity created; AppContext adds them */
	public static final Set<WeakReference<Activity>> wActivitySet = new HashSet<WeakReference<Activity>>();

	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	/** Back; true when handled */
	protected boolean onBack() {
		finish();
		return true;
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}
}
