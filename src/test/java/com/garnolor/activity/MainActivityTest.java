/*
 * Drives the main screen that login opens: tab switching that keeps the feed view, the circle
 * menu's pages, the system config lists, paging, refreshing and filtering of the feed and home
 * lists, the ad banner, and the join, cancel, like and open actions on feed rows. Its static
 * helpers are shared with FeedRulesTest; they unwrap the list adapter and build each row fresh, so
 * assertions see the current model rather than a recycled view. Replies come asynchronously from
 * the stub server, so most steps wait with waitFor before asserting.
 */
package com.garnolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnolor.AppContext;
import com.garnolor.AppTestCase;
import com.garnolor.R;
import com.garnolor.model.EventChangeInfoModel;
import com.garnolor.model.sys.ActivityType;
import com.garnolor.model.sys.AdvertisementModel;
import com.garnolor.model.sys.HotArea;
import com.garnolor.model.sys.SystemeTag;
import com.garnolor.net.NetCache;
import com.garnolor.topic.TopicDetialActivity;
import com.garnolor.utils.SysConfigAnalysis;
import com.garnolor.venue.VenueSearchInitialActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import handmark.pulltorefresh.library.PullToRefreshListView;
import stubserver.Event;
import stubserver.StubServer;

/** The main screen as login opens it: the feed, the home lists, the menu. */
public class MainActivityTest extends AppTestCase {

	@Before
	public void forgetOtherServersAnswers() {
		// Cached replies and the static location are cleared so that answers from an earlier
		// test's server are not reused.
		NetCache.clearCaches();
		AppContext.location = null;
	}

	/** logs in and opens the main screen, once the feed came in */
	static MainActivity loginToFeed(String account, String password) {
		MainActivity activity = loginToMain(account, password);
		// loginToMain returns once main is open; waiting for a non-empty feed makes sure the first
		// page arrived before callers index rows.
		waitFor(() -> adapter(activity, R.id.eventchange_lv).getCount() > 0);
		return activity;
	}

	static PullToRefreshListView pull(MainActivity main, int id) {
		return (PullToRefreshListView) main.findViewById(id);
	}

	static ListAdapter adapter(MainActivity main, int id) {
		// The list wraps its adapter in a HeaderViewListAdapter for its headers, such as the
		// banner, so the wrapped adapter is used to make index 0 the first event rather than a
		// header.
		return ((HeaderViewListAdapter) list(main, id).getAdapter()).getWrappedAdapter();
	}

	/** the row as the list shows it */
	static View row(MainActivity main, int id, int index) {
		// A null convertView makes the adapter inflate a new row on every call, so each call
		// reflects the model as it stands now.
		return adapter(main, id).getView(index, null, list(main, id));
	}

	static String rowText(MainActivity main, int id, int index) {
		return screenText(row(main, id, index));
	}

	/** taps a view of a feed row (rows by start time: 10 started, 5, 2 own, 6, 4 full, 1) */
	static void tapInRow(MainActivity main, int index, int viewId) {
		// performClick returns true only when the view has a click listener, so the assertion also
		// catches a row view that lost its handler.
		assertTrue(row(main, R.id.eventchange_lv, index).findViewById(viewId).performClick());
	}

	/** a tab or radio button: checks it as a tap does */
	static void check(MainActivity main, int id) {
		main.findViewById(id).performClick();
		// Idling the main looper runs the work the checked change posts, such as swapping the tab
		// content, before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	static String started(MainActivity main) {
		return nextStarted(main).getComponent().getClassName();
	}

	@Test
	public void tabsAreKeptAndTheMenuPublishes() {
		MainActivity main = loginToFeed("13800138000", "run2024go");
		ViewGroup content = (ViewGroup) main.findViewById(R.id.main_content);
		View feed = content.getChildAt(0);
		check(main, R.id.main_tab_home);
		// The home tab adds a second child and hides the feed; going back reuses the same first
		// child, so the feed keeps its loaded rows.
		assertEquals(2, content.getChildCount());
		assertEquals(View.GONE, feed.getVisibility());
		check(main, R.id.main_tab_event);
		assertEquals(2, content.getChildCount());
		assertEquals(feed, content.getChildAt(0));
		assertEquals(View.VISIBLE, feed.getVisibility());
		assertEquals(View.GONE, content.getChildAt(1).getVisibility());

		View menu = main.findViewById(R.id.main_circle_menu);
		click(main, R.id.main_btn_menu);
		assertEquals(View.VISIBLE, menu.getVisibility());
		// Tapping the feed title while the menu is open must also close the menu.
		click(main, R.id.eventchange_tv_title);
		assertEquals(View.GONE, menu.getVisibility());

		click(main, R.id.main_btn_menu);
		click(main, R.id.main_menu_publish);
		assertEquals(EventAddGuideActivity.class.getName(), started(main));
		// Opening a page from the menu closes the menu as well.
		assertEquals(View.GONE, menu.getVisibility());
		click(main, R.id.main_menu_heart);
		assertEquals(EventHeartAddActivity.class.getName(), started(main));
		click(main, R.id.main_menu_venue);
		assertEquals(VenueSearchInitialActivity.class.getName(), started(main));
		click(main, R.id.main_btn_me);
		assertEquals(UserSelfDetialActivity.class.getName(), started(main));
	}

	@Test
	public void loginLoadsTheSystemConfig() {
		// The static lists are emptied first, so the values asserted below can only come from this
		// login's config load; the second ad has position 8.
		SysConfigAnalysis.ActivityTypeList = new ArrayList<ActivityType>();
		SysConfigAnalysis.TopicsTagList = new ArrayList<SystemeTag>();
		SysConfigAnalysis.HotAreaList = new ArrayList<HotArea>();
		SysConfigAnalysis.AdvertisementModelList = new ArrayList<AdvertisementModel>();
		loginToFeed("13800138000", "run2024go");
		assertEquals("篮球", SysConfigAnalysis.ActivityTypeList.get(0).getActivitytypename());
		assertEquals("装备", SysConfigAnalysis.TopicsTagList.get(0).getSystemname());
		assertEquals("新手友好", SysConfigAnalysis.SystemeTagList.get(0).getSystemname());
		assertEquals("朝阳区", SysConfigAnalysis.HotAreaList.get(0).getHotareaname());
		assertEquals(8, SysConfigAnalysis.AdvertisementModelList.get(1).getPosition());
	}

	@Test
	public void feedPagesRefreshesAndFilters() {
		MainActivity main = loginToFeed("13800138000", "run2024go");
		PullToRefreshListView feed = pull(main, R.id.eventchange_lv);
		assertEquals(6, adapter(main, R.id.eventchange_lv).getCount());
		assertTrue(rowText(main, R.id.eventchange_lv, 0).contains("[ 篮球 ]  已经开始的比赛"));
		// a page that failed to load is asked for again
		pullUpWhileTheServerFails(feed);
		// After the failed attempt, pulling up is still allowed and loads the second page, taking
		// the feed from 6 to 10 rows; the following pull up is refused because that page was the
		// last, and pulling down returns to the first page's 6.
		assertTrue(feed.pullUpToRefresh());
		waitFor(() -> adapter(main, R.id.eventchange_lv).getCount() == 10);
		assertFalse("the last page ends paging", feed.pullUpToRefresh());
		assertTrue(feed.pullDownToRefresh());
		waitFor(() -> adapter(main, R.id.eventchange_lv).getCount() == 6);

		// The title opens a filter: my events gives 4 rows and renames the title, and invites
		// gives the one event that invited this user.
		click(main, R.id.eventchange_tv_title);
		click(main, R.id.eventchange_my_event);
		waitFor(() -> adapter(main, R.id.eventchange_lv).getCount() == 4);
		assertEquals("我的活动", ((TextView) main.findViewById(R.id.eventchange_tv_title)).getText().toString());
		click(main, R.id.eventchange_tv_title);
		click(main, R.id.eventchange_invite_event);
		waitFor(() -> adapter(main, R.id.eventchange_lv).getCount() == 1);
		assertTrue(rowText(main, R.id.eventchange_lv, 0).contains("中级水平，对拉练习"));

		// Clearing event 9's invited list in the store makes the invite filter return no rows,
		// which must show the empty text view.
		server.store.events.get(9).invited.clear();
		click(main, R.id.eventchange_tv_title);
		click(main, R.id.eventchange_invite_event);
		waitFor(() -> adapter(main, R.id.eventchange_lv).getCount() == 0);
		TextView empty = (TextView) main.findViewById(R.id.eventchange_tv_empty);
		assertEquals("暂时还没有活动哦~", empty.getText().toString());
		assertEquals(View.VISIBLE, empty.getVisibility());
	}

	@Test
	public void bannerShowsTheAdsAdvancesAndOpensTheirPages() {
		MainActivity main = loginToFeed("13800138000", "run2024go");
		// The banner is taken from the outer adapter at position 1 because it is a header and not
		// part of the wrapped event data.
		View banner = ((HeaderViewListAdapter) list(main, R.id.eventchange_lv).getAdapter())
				.getView(1, null, list(main, R.id.eventchange_lv));
		ViewPager pager = (ViewPager) banner.findViewById(R.id.banner_vp);
		assertEquals(2, pager.getAdapter().getCount());
		// With two ads, dot1 is visible and dot2 is hidden.
		assertEquals(View.VISIBLE, banner.findViewById(R.id.v_dot1).getVisibility());
		assertEquals(View.GONE, banner.findViewById(R.id.v_dot2).getVisibility());

		// The pager advances to the second ad by itself; the url opened matches the current item,
		// ad2 while item 1 is shown and ad1 after going back to item 0, each under the stub's base
		// url.
		waitFor(() -> pager.getCurrentItem() == 1);
		assertTrue(pager.getChildAt(0).performClick());
		Intent web = nextStarted(main);
		assertEquals(WebHeartAcitivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.baseUrl() + "page/ad2", web.getStringExtra("url"));
		pager.setCurrentItem(0);
		assertTrue(pager.getChildAt(0).performClick());
		assertEquals(server.baseUrl() + "page/ad1", nextStarted(main).getStringExtra("url"));
	}

	@Test
	public void elevenAdsTurnPastTheTenDots() {
		JsonObject config = server.store.config();
		JsonArray ads = config.getAsJsonObject("Advertisement").getAsJsonArray("Advertisement");
		// Nine copies of the first ad make eleven in total, and AdVersion is raised to 3 so the
		// login fetches the ads again instead of keeping the seeded two.
		for (int i = 3; i <= 11; i++) {
			ads.add(ads.get(0).deepCopy());
		}
		config.addProperty("AdVersion", 3);
		MainActivity main = loginToFeed("13800138000", "run2024go");
		View banner = ((HeaderViewListAdapter) list(main, R.id.eventchange_lv).getAdapter())
				.getView(1, null, list(main, R.id.eventchange_lv));
		ViewPager pager = (ViewPager) banner.findViewById(R.id.banner_vp);
		assertEquals(11, pager.getAdapter().getCount());
		// Index 10 lies beyond the ten dots; the pager must still reach it, and dot0 stays hidden.
		pager.setCurrentItem(10);
		assertEquals(10, pager.getCurrentItem());
		assertEquals(View.GONE, banner.findViewById(R.id.v_dot0).getVisibility());
	}

	@Test
	public void rowsJoinCancelLikeAndOpenPages() {
		MainActivity main = loginToFeed("13800138000", "run2024go");
		// the join button shows on the light list; the row's photos load by their ids
		assertNotNull(row(main, R.id.eventchange_lv, 5).findViewById(R.id.item_eventchange_tv_entry).getBackground());
		GridView photos = (GridView) row(main, R.id.eventchange_lv, 5).findViewById(R.id.item_eventchange_img);
		ImageView photo = (ImageView) photos.getAdapter().getView(0, null, photos);
		waitFor(() -> photo.getDrawable() != null);
		// Row 5 is event 1; its entry button joins, a second tap cancels, and the joined mark in
		// the row text follows each reply.
		tapInRow(main, 5, R.id.item_eventchange_tv_entry);
		waitToast("报名成功啦！");
		assertTrue(rowText(main, R.id.eventchange_lv, 5).contains("已报名"));
		tapInRow(main, 5, R.id.item_eventchange_tv_entry);
		waitToast("活动取消成功!");
		assertFalse(rowText(main, R.id.eventchange_lv, 5).contains("已报名"));
		// joined on the feed, cancelled elsewhere: pulling down shows it
		tapInRow(main, 5, R.id.item_eventchange_tv_entry);
		waitToast("报名成功啦！");
		// The cancel is posted straight to the server, so the row only loses its mark after a pull
		// down reloads it.
		post("activity/cancelactivity", "activityid", "1", "cancelremarkcomment", "临时加班");
		assertTrue(pull(main, R.id.eventchange_lv).pullDownToRefresh());
		waitFor(() -> !rowText(main, R.id.eventchange_lv, 5).contains("已报名"));
		// joined and reloaded, then cancelled on the feed: loading more keeps it cancelled
		tapInRow(main, 5, R.id.item_eventchange_tv_entry);
		waitFor(() -> rowText(main, R.id.eventchange_lv, 5).contains("已报名"));
		assertTrue(pull(main, R.id.eventchange_lv).pullDownToRefresh());
		// The test waits until the reload has finished before cancelling so the cancel is not
		// overwritten by the reload's rows; loading the second page afterwards must keep the row
		// cancelled.
		waitFor(() -> !refreshing(list(main, R.id.eventchange_lv)));
		tapInRow(main, 5, R.id.item_eventchange_tv_entry);
		waitToast("活动取消成功!");
		assertTrue(pull(main, R.id.eventchange_lv).pullUpToRefresh());
		waitFor(() -> adapter(main, R.id.eventchange_lv).getCount() == 10);
		assertFalse(rowText(main, R.id.eventchange_lv, 5).contains("已报名"));

		// Row 3 is event 6, whose join the server refuses because of a time clash.
		tapInRow(main, 3, R.id.item_eventchange_tv_entry);
		String conflict = main.getString(R.string.warn_event_join_time_conflict);
		waitToast(conflict);

		tapInRow(main, 5, R.id.item_eventchange_tv_like);
		// the row made again after the reply still shows the mark and the new count
		waitFor(() -> row(main, R.id.eventchange_lv, 5).findViewById(R.id.item_eventchange_tv_like).isSelected());
		TextView heart = (TextView) row(main, R.id.eventchange_lv, 5).findViewById(R.id.item_eventchange_tv_like);
		// The like count is shown with two leading spaces; the store now lists user 1 among event
		// 1's interested users, and tapping an already-liked heart only shows a warning.
		assertEquals("  2", heart.getText().toString());
		assertTrue(server.store.events.get(1).interested.contains(1));
		assertTrue(heart.performClick());
		assertEquals(main.getString(R.string.warn_event_interested), ShadowToast.getTextOfLatestToast());

		// The head image in row 3 opens the poster's profile, passing user id 23.
		tapInRow(main, 3, R.id.item_eventchange_iv_headimg);
		Intent poster = nextStarted(main);
		assertEquals(UserOtherDetialActivity.class.getName(), poster.getComponent().getClassName());
		assertEquals(23, poster.getIntExtra("selected_id", 0));

		// Row 2 is this user's own event, so its entry button reads edit and opens
		// EventChangeAddActivity in edit mode with event 2's model as a serializable extra.
		assertTrue(rowText(main, R.id.eventchange_lv, 2).contains("编辑"));
		tapInRow(main, 2, R.id.item_eventchange_tv_entry);
		Intent edit = nextStarted(main);
		assertEquals(EventChangeAddActivity.class.getName(), edit.getComponent().getClassName());
		assertTrue(edit.getBooleanExtra("selected_item", false));
		assertEquals(2, edit.getIntExtra("selected_id", 0));
		assertEquals(2, ((EventChangeInfoModel) edit.getSerializableExtra("selectmodel")).getActivityid());
	}

	@Test
	public void homeListsPageAndOpenDetails() {
		MainActivity main = loginToFeed("13800138000", "run2024go");
		// sixteen events in the city: the last one on a second page
		for (int id = 101; id <= 106; id++) {
			// Each copy goes through a JSON round trip, so the six new events do not share member
			// lists with event 9.
			Event copy = StubServer.GSON.fromJson(StubServer.GSON.toJson(server.store.events.get(9)), Event.class);
			copy.activityid = id;
			server.store.events.put(id, copy);
		}
		check(main, R.id.main_tab_home);
		// Home shows 15 rows per page, so the sixteen city events fill one page plus one more,
		// which arrives only after a failed attempt.
		waitFor(() -> adapter(main, R.id.newhome_lv).getCount() == 15);
		assertTrue(rowText(main, R.id.newhome_lv, 1).startsWith("[游泳] 午间游泳打卡"));
		PullToRefreshListView home = pull(main, R.id.newhome_lv);
		pullUpWhileTheServerFails(home);
		assertTrue(home.pullUpToRefresh());
		waitFor(() -> adapter(main, R.id.newhome_lv).getCount() == 16);
		ListView lv = list(main, R.id.newhome_lv);
		// Item positions count the list's header, so position 2 is data row 1, which opens the
		// detail for event 5.
		lv.performItemClick(null, 2, 0);
		Intent detail = nextStarted(main);
		assertEquals(EventDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(5, detail.getIntExtra("selected_id", 0));

		// The topic button switches the same list to topics, which also page 15 then 16; after the
		// last page pull up is refused, and pull down returns to 15.
		check(main, R.id.newhome_rb_topic);
		waitFor(() -> adapter(main, R.id.newhome_lv).getCount() == 15);
		assertTrue(rowText(main, R.id.newhome_lv, 0).startsWith("[场地] 滑雪场推荐\n苏晴"));
		pullUpWhileTheServerFails(home);
		assertTrue(home.pullUpToRefresh());
		waitFor(() -> adapter(main, R.id.newhome_lv).getCount() == 16);
		assertFalse(home.pullUpToRefresh());
		assertTrue(home.pullDownToRefresh());
		waitFor(() -> adapter(main, R.id.newhome_lv).getCount() == 15);
		lv.performItemClick(null, 1, 0);
		Intent topic = nextStarted(main);
		assertEquals(TopicDetialActivity.class.getName(), topic.getComponent().getClassName());
		// Position 1 is the first topic row after the pull down, which is topic 16.
		assertEquals(16, topic.getIntExtra("selected_id", 0));

		// The header's show view opens this user's own profile.
		click(main, R.id.header_show);
		assertEquals(UserSelfDetialActivity.class.getName(), started(main));
	}

	@Test
	public void scanButtonOpensTheScanner() {
		MainActivity main = loginToFeed("13800138000", "run2024go");
		click(main, R.id.page_btn_scancode);
		assertEquals(ScanCodeActivity.class.getName(), started(main));
	}
}
