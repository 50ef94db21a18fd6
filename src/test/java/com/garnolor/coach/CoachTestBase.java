package com.garnolor.coach;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garnolor.AppContext;
import com.garnolor.AppTestCase;
import com.garnolor.R;
import com.garnolor.engine.BasicEngine;
import com.garnolor.engine.user.UserEngine;
import com.garnolor.net.NetCache;

import kankan.wheel.widget.WheelView;

/** Logging in and the pickers, for the coach screens' tests. */
abstract class CoachTestBase extends AppTestCase {

	@Before
	public void forgetOtherServersAnswers() {
		NetCache.clearCaches();
		AppContext.location = null;
	}

	static void login(String account, String password) {
		boolean[] in = new boolean[1];
		UserEngine.login(account, password, false, new BasicEngine.CallBack<Object>() {
			@Override
			public void onCallBack() {
				in[0] = true;
			}
		});
		waitFor(() -> in[0]);
	}

	static <T extends Activity> T start(Class<T> cls) {
		return open(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** the row's texts as the list shows them */
	static String row(ListView lv, int position) {
		return screenText(lv.getAdapter().getView(position, null, lv));
	}

	/** Opens the picker the row starts, turns its wheel(s) to the items and hands its answer back. */
	static Intent pick(Activity from, int rowId, Class<?> picker, int... items) {
		click(from, rowId);
		Intent started = nextStarted(from);
		assertEquals(picker.getName(), started.getComponent().getClassName());
		Activity p = open(started);
		int[] wheels = items.length == 1 ? new int[] { R.id.select_wv_single }
				: new int[] { R.id.select_hour_wv_begin, R.id.select_hour_wv_end };
		for (int i = 0; i < items.length; i++) {
			((WheelView) p.findViewById(wheels[i])).setCurrentItem(items[i]);
		}
		click(p, items.length == 1 ? R.id.select_btn_ok : R.id.select_hour_btn_ok);
		ShadowActivity shadow = shadowOf(p);
		shadowOf(from).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
		return shadow.getResultIntent();
	}
}
