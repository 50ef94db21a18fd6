/*
 * Checks the refusals and edge cases behind the main screen's event feed: joins and cancels that
 * the stub store rejects, a page whose event has no organiser and an unknown type, and the config
 * load when main is opened without the start screens. Each test logs in through the static helpers
 * of MainActivityTest and taps rows by index, so the tests depend on the row order seeded in the
 * stub store. Static state such as cached replies and the config lists is shared across tests and
 * is reset where a test depends on it.
 */
package com.garnolor.activity;

import static com.garnolor.activity.MainActivityTest.adapter;
import static com.garnolor.activity.MainActivityTest.loginToFeed;
import static com.garnolor.activity.MainActivityTest.rowText;
import static com.garnolor.activity.MainActivityTest.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

import com.garnolor.AppContext;
import com.garnolor.AppTestCase;
import com.garnolor.R;
import com.garnolor.model.sys.ActivityType;
import com.garnolor.net.NetCache;
import com.garnolor.utils.SysConfigAnalysis;

import stubserver.Event;

/** The rules under the feed's rows and the config load. */
public class FeedRulesTest extends AppTestCase {

	@Before
	public void forgetOtherServersAnswers() {
		// Cached replies and the static location would carry over from earlier tests whose stub
		// server answered differently, so both are cleared before every test.
		NetCache.clearCaches();
		AppContext.location = null;
	}

	@Test
	public void joinRefusals() {
		MainActivity main = loginToFeed("13800138000", "run2024go");
		// Following the order documented on tapInRow, row 4 is the full event and row 0 the one
		// already started.
		tapInRow(main, 4, R.id.item_eventchange_tv_entry);
		waitToast(main.getString(R.string.warn_event_join_full));
		tapInRow(main, 0, R.id.item_eventchange_tv_entry);
		waitToast(main.getString(R.string.warn_event_join_unavailable));
		Event.Member me = new Event.Member();
		me.userid = 1;
		// Adding user id 1 to event 1's members directly in the store means the next join on row
		// 5, which is event 1, gets the server's already-joined answer.
		server.store.events.get(1).members.add(me);
		tapInRow(main, 5, R.id.item_eventchange_tv_entry);
		waitToast("您已报名该活动");

		// The second account has its own history in the store, and that history draws the
		// limit-on-repeated-joins refusal on row 3.
		MainActivity suqing = loginToFeed("suqing@example.com", "qing2024");
		tapInRow(suqing, 3, R.id.item_eventchange_tv_entry);
		waitToast(suqing.getString(R.string.warn_event_join_over2times));
	}

	@Test
	public void cancelRefusals() {
		MainActivity main = loginToFeed("13800138000", "run2024go");
		// Row 1 starts within two hours, so its cancel is refused; row 6 appears only after
		// loading the second page, which takes the feed from 6 to 10 rows.
		tapInRow(main, 1, R.id.item_eventchange_tv_entry);
		waitToast("对不起,活动开始前2小时内不能取消报名!");
		MainActivityTest.pull(main, R.id.eventchange_lv).pullUpToRefresh();
		waitFor(() -> adapter(main, R.id.eventchange_lv).getCount() == 10);
		assertTrue(rowText(main, R.id.eventchange_lv, 6).contains("已报名"));
		tapInRow(main, 6, R.id.item_eventchange_tv_entry);
		waitToast("对不起,审核已通过,不能操作了!");
	}

	@Test
	public void aPageWithoutOrganisersOrAKnownTypeStillReplacesTheRows() {
		MainActivity main = loginToFeed("13800138000", "run2024go");
		// With every initiator removed and a type id outside the config, the row must still render
		// and replace the feed; the expected text shows the type bracket left blank.
		server.store.events.get(9).members.removeIf(m -> m.initiator);
		// a type that the loaded config does not hold
		server.store.events.get(9).typeid = 99;
		click(main, R.id.eventchange_tv_title);
		click(main, R.id.eventchange_invite_event);
		waitFor(() -> adapter(main, R.id.eventchange_lv).getCount() == 1);
		assertTrue(rowText(main, R.id.eventchange_lv, 0).contains("[  ]  中级水平，对拉练习"));
	}

	@Test
	public void mainReachedWithoutTheStartScreenLoadsTheConfigFirst() {
		// ads and grid unchanged since the seeded versions: the reply carries only Systems
		server.store.config().addProperty("AdVersion", 1);
		server.store.config().addProperty("ModelVersion", 1);
		loginWithoutScreens("13800138000", "run2024go");
		// Emptying the static type list before opening main means the basketball type in row 0 can
		// only come from a config load that main starts itself.
		SysConfigAnalysis.ActivityTypeList = new ArrayList<ActivityType>();
		MainActivity main = open(MainActivity.class);
		waitFor(() -> main.findViewById(R.id.eventchange_lv) != null && adapter(main, R.id.eventchange_lv).getCount() == 6);
		assertTrue(rowText(main, R.id.eventchange_lv, 0).contains("[ 篮球 ]"));
	}

	@Test
	public void loginWithTheConfigUpToDateStillOpensMain() {
		loginToMain("13800138000", "run2024go");
		// After a full login, the stub's config leaves system version 2 and interval 30 in the
		// static fields.
		assertEquals(2, SysConfigAnalysis.SysVersion);
		assertEquals(30, SysConfigAnalysis.Interval);
		// a restarted app: the versions are read back from the saved config
		SysConfigAnalysis.AdVersion = SysConfigAnalysis.SysVersion = SysConfigAnalysis.ModelVersion = 0;
		SysConfigAnalysis.Interval = 0;
		// Even with the zeroed versions differing from the saved ones, the login must still end on
		// the feed of MainActivity.
		assertEquals(MainActivity.class, loginToFeed("13800138000", "run2024go").getClass());
	}
}
