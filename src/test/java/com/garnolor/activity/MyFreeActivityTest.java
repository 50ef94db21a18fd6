/*
 * Tests the free-time notice list and its add form against the stub server. A notice submitted
 * from the form sends the user back to the list already open, with FLAG_ACTIVITY_CLEAR_TOP set,
 * and the list shows its time range and text. The form refuses a missing end time and text outside
 * 2 to 50 characters. The list refuses to open the form once five notices exist.
 */
package com.garnolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.utils.CalendarUtils;

public class MyFreeActivityTest extends ProfileTestCase {

	private static ListView list(MyFreeActivity page) {
		return (ListView) page.findViewById(R.id.myfree_listview);
	}

	@Test
	public void addedNoticeShowsInTheList() {
		login("13800138000", "run2024go");
		MyFreeActivity page = open(MyFreeActivity.class);
		click(page, R.id.myfree_btn_add);
		MyFreeAddActivity add = open(started());
		pickTime(add, R.id.myaf_ll_begin, 1);
		pickTime(add, R.id.myaf_ll_end, 0);
		type(add, R.id.event_desc_et_content, "明天全天有空，约球");
		click(add, R.id.event_desc_btn_enter);
		waitToast("发布成功");
		Intent back = started();
		// the list already open below is brought back, not stacked again
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		MyFreeActivity shown = open(back);
		waitFor(() -> list(shown).getCount() == 1);
		String row = screenText(list(shown).getAdapter().getView(0, null, list(shown)));
		// The expected date is derived from the server clock plus one day, so the check holds on
		// any day; the row reads the range, then the text, each followed by a newline.
		String tomorrow = CalendarUtils.formatYMD(CalendarUtils.formatServer(AppContext.serviceTimeMillis() + 24 * 3600 * 1000L));
		assertEquals(tomorrow + " 00:00 - " + tomorrow + " 01:00\n明天全天有空，约球\n", row);
	}

	@Test
	public void endBeforeBeginShortTextAndASixthNoticeAreRefused() {
		login("13800138000", "run2024go");
		MyFreeAddActivity add = open(MyFreeAddActivity.class);
		pickTime(add, R.id.myaf_ll_begin, 0);
		pickTime(add, R.id.myaf_ll_end, 0);
		pickTime(add, R.id.myaf_ll_begin, 2); // after the end picked
		// Picking a begin time later than the chosen end clears the end field.
		assertEquals("", ((TextView) add.findViewById(R.id.myaf_tv_end)).getText().toString());
		type(add, R.id.event_desc_et_content, "有空");
		// With the end cleared, the submit is refused for the missing end time even though the
		// two-character text is acceptable.
		click(add, R.id.event_desc_btn_enter);
		assertEquals("请输入结束时间", ShadowToast.getTextOfLatestToast());
		pickTime(add, R.id.myaf_ll_end, 0);
		type(add, R.id.event_desc_et_content, "空");
		// A one-character text is refused because notices must be 2 to 50 characters long.
		click(add, R.id.event_desc_btn_enter);
		assertEquals("闲人宣言为2-50个字", ShadowToast.getTextOfLatestToast());

		long day = 24 * 3600 * 1000L, now = AppContext.serviceTimeMillis();
		// Five notices posted straight to the server, each one hour long and starting one to five
		// days ahead, reach the limit, so the add button then shows the five-notice warning.
		for (int i = 1; i <= 5; i++) {
			assertEquals("{\"result\":1}", post("user/addmyfree", "freetimestart", CalendarUtils.formatServer(now + i * day),
					"freetimeend", CalendarUtils.formatServer(now + i * day + 3600 * 1000L), "freetimecontent", "第" + i + "天有空"));
		}
		MyFreeActivity page = open(MyFreeActivity.class);
		waitFor(() -> list(page).getCount() == 5);
		click(page, R.id.myfree_btn_add);
		assertEquals("最多只能发布5条闲人预告", ShadowToast.getTextOfLatestToast());
	}
}
