/*
 * Exercises the venue screens: search from the main menu, the venue list, a venue's page with its
 * sessions, the cart and the map. Screens are opened by Intents carrying ids the stub data knows.
 * Checks read the rendered text once waitFor sees that the data has loaded. The distance shown and
 * the nearby search depend on AppContext.location, which tests set to a fixed BDLocation and which
 * is reset after every test.
 */
package com.garnolor.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.garnolor.AppContext;
import com.garnolor.AppTestCase;
import com.garnolor.R;
import com.garnolor.activity.LoginActivity;
import com.garnolor.activity.MainActivity;
import com.garnolor.activity.SelectSingleWheelActivity;
import com.garnolor.venue.model.SiteVenueItem;

public class VenueTest extends AppTestCase {

	@After
	public void forgetLocation() {
		AppContext.location = null;
	}

	/**
	 * Opens a venue's page by selected_id without waiting for its data.
	 */
	private static VenueDetialActivity openVenue(int venueId) {
		return open(new Intent(RuntimeEnvironment.getApplication(), VenueDetialActivity.class).putExtra("selected_id",
				venueId));
	}

	/**
	 * Clicks an adapter item by position with no view, which is enough to run the item listener.
	 */
	private static void clickItem(Activity a, int listId, int position) {
		((AdapterView<?>) a.findViewById(listId)).performItemClick(null, position, 0);
	}

	@Test
	public void searchFromTheMainMenuOffersDistrictsSportsAndNearby() {
		MainActivity main = loginToMain("13800138000", "run2024go");
		click(main, R.id.main_btn_menu);
		click(main, R.id.main_menu_venue);
		VenueSearchInitialActivity search = open(nextStarted(main));
		// The three hot districts must load before their items are clicked.
		waitFor(() -> ((GridView) search.findViewById(R.id.venue_search_gv_hot_area)).getCount() == 3);

		clickItem(search, R.id.venue_search_gv_hot_area, 0);
		Intent area = nextStarted(search);
		// A district search uses state 2 with the district code and name; the sport search below
		// uses state 3 with the sport's id.
		assertEquals(2, area.getIntExtra("state", 0));
		assertEquals(110105, area.getIntExtra("selected_id", 0));
		assertEquals("朝阳区", area.getStringExtra("Snippet"));

		clickItem(search, R.id.venue_search_gv_activity_type, 1);
		Intent sport = nextStarted(search);
		assertEquals(3, sport.getIntExtra("state", 0));
		assertEquals(5, sport.getIntExtra("selected_id", 0));
		assertEquals("网球", sport.getStringExtra("Snippet"));

		AppContext.location = null;// no sport search instead of a nearby one
		click(search, R.id.venue_search_ll_nearby);
		assertEquals("网络定位失败,请检查网络情况", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
		AppContext.location = new BDLocation(39.93, 116.45);
		// With a location set, the nearby search opens with state 1 and its own title.
		click(search, R.id.venue_search_ll_nearby);
		VenueSearchActivity nearby = open(nextStarted(search));
		assertEquals(1, nearby.getIntent().getIntExtra("state", 0));
		assertEquals("附近场馆", text(nearby, R.id.page_tv_title));
		// a venue with no sessions shows its own price
		ListView lv = (ListView) nearby.findViewById(R.id.venue_search_lv);
		waitFor(() -> lv.getCount() == 3);
		// The row's texts come out one per line, so the check fixes their order: the name first,
		// then the ￥200.0/时 price.
		assertTrue(screenText(lv.getAdapter().getView(1, null, lv)).startsWith("朝阳足球公园\n￥200.0/时\n"));
	}

	@Test
	public void venueListShowsPricesDistancesAndFreeSessionsAndOpensPageAndMap() {
		// The location is fixed, so the venue's distance comes out as 420m.
		AppContext.location = new BDLocation(39.93, 116.45);
		VenueSearchActivity list = open(new Intent(RuntimeEnvironment.getApplication(), VenueSearchActivity.class)
				.putExtra("state", 3).putExtra("selected_id", 5).putExtra("Snippet", "网球"));
		ListView lv = (ListView) list.findViewById(R.id.venue_search_lv);
		waitFor(() -> lv.getCount() == 1);
		View row = lv.getAdapter().getView(0, null, lv);
		String shown = screenText(row);
		assertTrue(shown, shown.startsWith("朝阳羽网中心\n￥40.0/时\n朝阳区工体北路8号\n420m\n"));
		// The row shows its count of free sessions and a link to see more.
		assertTrue(shown, shown.contains("空闲6场") && shown.contains("查看更多场次"));

		// The show-more link opens the venue page with its id, its title and venuetype 2; tapping
		// the address opens the map with the row's venue.
		row.findViewById(R.id.rl_show_more).performClick();
		Intent page = shadowOf(list).getNextStartedActivity();
		assertEquals(VenueDetialActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(1, page.getIntExtra("selected_id", 0));
		assertEquals("朝阳羽网中心", page.getStringExtra("Title"));
		assertEquals(2, page.getIntExtra("venuetype", 0));

		row.findViewById(R.id.item_tv_site_address).performClick();
		Intent map = shadowOf(list).getNextStartedActivity();
		assertEquals(1, ((SiteVenueItem) map.getSerializableExtra("selected_item")).getVenueid());
	}

	@Test
	public void venuePageShowsDetailSessionsByTypeAndDayAndMoreInfo() {
		VenueDetialActivity page = openVenue(1);
		// 剩余4 appears once the sessions have loaded.
		waitFor(() -> text(page).contains("剩余4"));
		String shown = text(page);
		assertTrue(shown, shown.contains("朝阳羽网中心\n4.3分\n羽毛球 网球\n08:00-22:00\n010-65001234\n朝阳区工体北路8号\n羽毛球场\n"));
		// Four sessions for the first court type plus two more rows; filtering to the tennis court
		// below leaves 2 + 2.
		assertEquals(4 + 2, ((ListView) page.findViewById(R.id.venue_detial_lv)).getCount());

		click(page, R.id.venue_detial_btn_types);
		Intent wheel = shadowOf(page).getNextStartedActivity();
		assertEquals(SelectSingleWheelActivity.class.getName(), wheel.getComponent().getClassName());
		// The court types wheel offers the tennis court second, so answering with index 1 selects
		// it.
		assertEquals("网球场", wheel.getStringArrayExtra("StringArray")[1]);
		shadowOf(page).receiveResult(wheel, Activity.RESULT_OK,
				new Intent().putExtra("selected_item", 1).putExtra("selected_item_string", "网球场"));
		waitFor(() -> ((ListView) page.findViewById(R.id.venue_detial_lv)).getCount() == 2 + 2);
		assertTrue(text(page).contains("网球场\n"));

		click(page, R.id.venue_detial_btn_dates);
		Intent dates = shadowOf(page).getNextStartedActivity();
		// The dates wheel offers seven days; the chosen label, here at index 6, is then shown on
		// the page.
		assertEquals(7, dates.getStringArrayExtra("StringArray").length);
		shadowOf(page).receiveResult(dates, Activity.RESULT_OK,
				new Intent().putExtra("selected_item", 6).putExtra("selected_item_string", "第七天"));
		waitFor(() -> text(page).contains("第七天"));

		click(page, R.id.page_btn_right);
		VenueMoeInfoActivity more = open(shadowOf(page).getNextStartedActivity());
		assertTrue(text(more).contains("室内羽毛球场8片"));
		GridView photos = (GridView) more.findViewById(R.id.venue_more_gv_photos);
		// The more-info page shows two photos, and opening the second shows its position as 2/2.
		assertEquals(2, photos.getCount());
		photos.getAdapter().getView(1, null, photos).performClick();
		VenuPhotoCancelActivity photo = open(shadowOf(more).getNextStartedActivity());
		assertTrue(text(photo).contains("2/2"));
	}

	@Test
	public void cartTakesSessionsAndGivesThemBack() {
		LoginActivity login = launch();
		submitLogin(login, "13800138000", "run2024go");
		nextStarted(login);
		VenueDetialActivity page = openVenue(1);
		waitFor(() -> text(page).contains("剩余4"));
		ListView lv = (ListView) page.findViewById(R.id.venue_detial_lv);
		View row = lv.getAdapter().getView(1, null, lv);
		row.findViewById(R.id.place_sub_btn_order).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ViewGroup numbers = (ViewGroup) picker.findViewById(R.id.dialog_picker);
		// Two taps on the dialog's third child and one on the left button put 3 in the cart, and
		// the row's remaining count drops from 4 to 4 - 3 = 1.
		numbers.getChildAt(2).performClick();
		numbers.getChildAt(2).performClick();
		picker.findViewById(R.id.dialog_left).performClick();
		assertEquals("3", ((TextView) page.findViewById(R.id.venue_detial_tv_place_num)).getText().toString());
		waitFor(() -> text(page).contains("剩余1"));

		click(page, R.id.venue_detial_rl_cart);
		Intent cartIntent = shadowOf(page).getNextStartedActivity();
		CartActivity cart = open(cartIntent);
		waitFor(() -> text(cart).contains("朝阳羽网中心 羽毛球场"));
		assertTrue(text(cart).contains("09:00-10:00\n￥40.0 x 3"));
		ListView items = (ListView) cart.findViewById(R.id.cart_lv);
		items.getAdapter().getView(0, null, items).findViewById(R.id.cart_item_btn_delete).performClick();
		waitFor(() -> cart.findViewById(R.id.cart_tv_empty).getVisibility() == View.VISIBLE);

		cart.onBackPressed();
		// The cart's result code and Intent are passed back to the page by hand; Robolectric does
		// not deliver results between activities.
		shadowOf(page).receiveResult(cartIntent, shadowOf(cart).getResultCode(), shadowOf(cart).getResultIntent());
		// Emptying the cart hides the count badge and gives the 3 sessions back, so 剩余1
		// disappears.
		waitFor(() -> page.findViewById(R.id.venue_detial_tv_place_num).getVisibility() == View.GONE);
		waitFor(() -> !text(page).contains("剩余1"));
	}

	@Test
	public void mapShowsVenuesAroundAndThePopUpOpensAPage() {
		SiteVenueItem at = new SiteVenueItem();
		at.setAddress("朝阳区工体北路8号");
		at.setLatitude(39.933);
		at.setLongitude(116.447);
		VenueAddrMapActivity map = open(new Intent(RuntimeEnvironment.getApplication(), VenueAddrMapActivity.class)
				.putExtra("selected_item", at));
		MapView mv = (MapView) map.findViewById(R.id.venue_map_mv);
		waitFor(() -> !mv.getOverlays().isEmpty());
		// The map must hold three markers, one for each venue within 10 km of the given point.
		assertEquals("markers of the three venues within 10 km", 3, mv.getChildCount());
		VenueOverlay overlay = (VenueOverlay) mv.getOverlays().get(0);
		// each pop-up, near an edge too, stays inside the map
		for (int i = 2; i > 0; i--) {
			overlay.tap(i);
			ShadowLooper.idleMainLooper();
			View shown = (View) mv.findViewById(R.id.popview_event_tv_title).getParent().getParent();
			assertTrue(shown.getLeft() >= 0 && shown.getTop() >= 0 && shown.getRight() <= mv.getWidth() && shown.getBottom() <= mv.getHeight());
		}
		overlay.tap(0);
		View pop = mv.findViewById(R.id.popview_event_tv_title);
		// The pop-up text lists the name, the sports and the address, each followed by a newline.
		assertEquals("朝阳羽网中心\n羽毛球 网球\n朝阳区工体北路8号\n", screenText((View) pop.getParent()));
		((View) pop.getParent().getParent()).performClick();
		Intent page = shadowOf(map).getNextStartedActivity();
		assertEquals(1, page.getIntExtra("selected_id", 0));
		assertEquals("朝阳羽网中心", page.getStringExtra("Title"));
		// Clicking the pop-up opens the venue page with id 1 and removes the pop-up from the map.
		assertNull(mv.findViewById(R.id.popview_event_tv_title));
		// back on the map, a tap on the same venue shows its pop-up again
		int again = 0;
		// Searches for the item whose snippet is "1" instead of assuming it is still at index 0.
		while (!"1".equals(overlay.getItem(again).getSnippet())) {
			again++;
		}
		overlay.tap(again);
		assertEquals("朝阳羽网中心", ((TextView) mv.findViewById(R.id.popview_event_tv_title)).getText().toString());
	}

	@Test
	public void emptyStatesAndTapsBeforeTheDataLoads() {
		VenueDetialActivity closed = openVenue(3);
		// Venue 3 offers no online booking and venue 4 has no sessions; on venue 4 the court types
		// button starts nothing.
		waitFor(() -> text(closed).contains("很抱歉，该场馆暂不提供网上预订服务"));
		VenueDetialActivity unpublished = openVenue(4);
		waitFor(() -> text(unpublished).contains("该场馆暂未发布场次，可电话进行咨询预订"));
		click(unpublished, R.id.venue_detial_btn_types);
		assertNull(shadowOf(unpublished).getNextStartedActivity());

		// Points the server at port 1 of the local host so venue 1's data never arrives; every tap
		// made before the data loads must start nothing and must leave the page open.
		System.setProperty("garnolor.server", "http://127.0.0.1:1/");
		VenueDetialActivity loading = openVenue(1);
		click(loading, R.id.venue_detial_btn_types);
		click(loading, R.id.venue_detial_btn_dates);
		click(loading, R.id.venue_detial_tv_addr);
		assertNull(shadowOf(loading).getNextStartedActivity());
		assertFalse(loading.isFinishing());
	}
}
