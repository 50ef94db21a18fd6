/*
 * Shared groundwork for the coach screen tests: before each test the network cache and the stored
 * location are cleared, so answers fetched in one test never show in the next. row reads a freshly
 * built list row as text, and choose drives either the single-wheel picker or the begin/end hour
 * picker and returns its result.
 */
package com.garnolor.coach;

import static org.junit.Assert.assertEquals;

import org.junit.Before;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.garnolor.AppContext;
import com.garnolor.AppTestCase;
import com.garnolor.R;
import com.garnolor.net.NetCache;

import kankan.wheel.widget.WheelView;

/** Logging in and the pickers, for the coach screens' tests. */
abstract class CoachTestBase extends AppTestCase {

	@Before
	public void forgetOtherServersAnswers() {
		NetCache.clearCaches();
		AppContext.location = null;
	}

	/** the row's texts as the list shows them */
	static String row(ListView lv, int position) {
		// A null recycled view makes the adapter build a new row, so the text reflects the current
		// data.
		return screenText(lv.getAdapter().getView(position, null, lv));
	}

	/** Opens the picker the row starts, turns its wheel(s) to the items and hands its answer back. */
	static Intent choose(Activity from, int rowId, Class<?> picker, int... items) {
		// One item means the single wheel; otherwise items[0] and items[1] are begin and end, and
		// an empty array fails at items[0].
		if (items.length == 1) {
			return pick(from, rowId, picker, R.id.select_wv_single, items[0], R.id.select_btn_ok);
		}
		click(from, rowId);
		Intent started = nextStarted(from);
		assertEquals(picker.getName(), started.getComponent().getClassName());
		Activity p = open(started);
		((WheelView) p.findViewById(R.id.select_hour_wv_begin)).setCurrentItem(items[0]);
		((WheelView) p.findViewById(R.id.select_hour_wv_end)).setCurrentItem(items[1]);
		click(p, R.id.select_hour_btn_ok);
		return answer(from, started, p);
	}
}
