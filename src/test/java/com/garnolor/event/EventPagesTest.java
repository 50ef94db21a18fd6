/*
 * Tests the phone check, the in-app web page and the own profile's event list. The phone check
 * sends codes by SMS, counted from the server's daily counters. The web page is driven through its
 * shadow WebView, its clients and its JavaScript bridge, which is called by reflection the way the
 * page's script calls it. The profile list is read row by row through its adapter.
 */
package com.garnolor.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;

import com.garnolor.R;
import com.garnolor.activity.EventChangeAddActivity;
import com.garnolor.activity.EventDetialActivity;
import com.garnolor.activity.EventJoinerVerifyActivity;
import com.garnolor.activity.MainActivity;
import com.garnolor.activity.MyFundActivity;
import com.garnolor.activity.UserSelfDetialActivity;
import com.garnolor.activity.WebHeartAcitivity;
import com.garnolor.engine.user.MyinfoManager;

public class EventPagesTest extends EventTestCase {

	/** one press of Enter on the field: the key goes down, then up */
	static void enter(Activity a, int id) {
		View field = a.findViewById(id);
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	private int smsSent(String phone) {
		// Sums every daily counter whose key ends with sms/ and the phone, so sends are counted
		// across days and key prefixes.
		return server.store.dailyCounts.entrySet().stream().filter(e -> e.getKey().endsWith("sms/" + phone))
				.mapToInt(Map.Entry::getValue).sum();
	}

	@Test
	public void verifyPhoneAndRealNameBySmsCode() {
		MainActivity main = loginToMain("suqing@example.com", "qing2024");
		EventJoinerVerifyActivity verify = menu(main, R.id.main_menu_publish);
		// Reaching publish without a checked phone opens the check screen with VerifyState 1, the
		// real name already known.
		assertEquals(1, verify.getIntent().getIntExtra("VerifyState", 0));
		assertTrue(text(verify).contains("苏晴"));
		type(verify, R.id.event_verify_et_phone, "13900139000");
		// Enter on the phone field sends the first code and shows the resend button.
		enter(verify, R.id.event_verify_et_phone);
		View resend = verify.findViewById(R.id.event_verify_btn_resendcode);
		waitFor(() -> resend.getVisibility() == View.VISIBLE);
		settle();
		assertEquals(1, smsSent("13900139000"));
		assertEquals(View.GONE, verify.findViewById(R.id.event_verify_et_realname).getVisibility());

		// Sixty seconds on the main looper run the countdown out and turn the button back to
		// resend.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals(verify.getString(R.string.ret_resend), text(verify, R.id.event_verify_btn_resendcode));
		click(verify, R.id.event_verify_btn_resendcode);
		waitFor(() -> smsSent("13900139000") == 2);
		String code = server.store.lastCode("13900139000", "2");
		// At this step the same field takes the code. A wrong code is made by changing only the
		// first digit, 9 to 0 and anything else to 9, so it always differs: 4821 becomes 9821.
		type(verify, R.id.event_verify_et_phone, code.charAt(0) == '9' ? "0" + code.substring(1) : "9" + code.substring(1));
		enter(verify, R.id.event_verify_et_phone);
		waitToast(verify.getString(R.string.warn_code_wrong));
		type(verify, R.id.event_verify_et_phone, code);
		enter(verify, R.id.event_verify_et_phone);
		// The right code closes the screen and marks the phone as checked both locally and on the
		// server.
		waitFor(verify::isFinishing);
		assertTrue(MyinfoManager.getUserInfo().isMobileV());
		assertEquals("13900139000", MyinfoManager.getUserInfo().getUserPhone());
		assertEquals("苏晴", server.store.users.get(2).UserRelName);
	}

	/** calls a bridge method as the page's script does: only methods marked for JavaScript are reachable */
	private static void js(Object bridge, String name, Object... args) throws Exception {
		// Uses the first public method with that name; a name not found fails the test, and idling
		// the main looper runs any work the call posted.
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(name)) {
				assertNotNull(name, m.getAnnotation(JavascriptInterface.class));
				m.setAccessible(true);
				m.invoke(bridge, args);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		fail(name);
	}

	@Test
	public void promotionPageSharesCopiesAndBridgesToTheApp() throws Exception {
		loginToMain("13800138000", "run2024go");
		String url = server.baseUrl() + "page/ad1";
		ActivityController<WebHeartAcitivity> controller = Robolectric.buildActivity(WebHeartAcitivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WebHeartAcitivity.class).putExtra("url", url)).setup();
		WebHeartAcitivity web = controller.get();
		WebView view = (WebView) web.findViewById(R.id.wb_venue_webpay);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, "周末篮球联赛");
		assertTrue(text(web).contains("周末篮球联赛"));
		Object bridge = shadowOf(view).getJavascriptInterface("GarnolorInterface");
		// Sets what a share sends; the copy below still gives the page's own address.
		js(bridge, "SetShareVariable", url + "?from=share", "篮球联赛", "", "快来报名");

		click(web, R.id.page_btn_more);
		click(web, R.id.web_tv_share);
		ShadowNotificationManager notes = shadowOf((NotificationManager) web.getSystemService(Context.NOTIFICATION_SERVICE));
		// Sharing ends in one notification with the completed text, gone again two seconds later.
		waitFor(() -> notes.size() == 1);
		Notification note = notes.getAllNotifications().get(0);
		assertEquals(web.getString(R.string.share_completed), note.extras.getString(Notification.EXTRA_TEXT));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(0, notes.size());

		click(web, R.id.page_btn_more);
		click(web, R.id.web_tv_copy);
		// Copy gives the loaded page's address, not the share address set above.
		assertEquals(url, ((ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		click(web, R.id.page_btn_more);
		click(web, R.id.web_tv_browser);
		Intent browser = nextStarted(web);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(url, browser.getDataString());

		// a link to the site's own page opens here; one to another site, and a download, open outside
		WebViewClient client = shadowOf(view).getWebViewClient();
		// True means the view handles the link itself: the same site loads in place.
		assertTrue(client.shouldOverrideUrlLoading(view, url + "?page=2"));
		assertEquals(url + "?page=2", shadowOf(view).getLastLoadedUrl());
		// Another site goes to an outside app, and the view stays on its page.
		assertTrue(client.shouldOverrideUrlLoading(view, "http://elsewhere.example/news"));
		assertEquals(url + "?page=2", shadowOf(view).getLastLoadedUrl());
		assertEquals("http://elsewhere.example/news", nextStarted(web).getDataString());
		// With activity checks on, an intent no app takes cannot start; the link is still claimed,
		// and the page neither moves nor closes.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);// a link that no app on the phone takes
		assertTrue(client.shouldOverrideUrlLoading(view, "weixin://dl/chat"));
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		assertFalse(web.isFinishing());
		assertEquals(url + "?page=2", shadowOf(view).getLastLoadedUrl());
		// A download also goes to an outside app, with the file's address.
		shadowOf(view).getDownloadListener().onDownloadStart(server.baseUrl() + "files/guide.pdf",
				"", "", "application/pdf", 100);
		assertEquals(server.baseUrl() + "files/guide.pdf", nextStarted(web).getDataString());
		// back from the background: the page stays where it was, and the app's mark is in the user agent once
		controller.pause().stop().restart().start().resume();
		assertEquals(url + "?page=2", shadowOf(view).getLastLoadedUrl());
		// Splitting on the space-padded mark gives one more piece than marks, so one mark gives 2
		// pieces; resuming must not add it again.
		assertEquals(1, view.getSettings().getUserAgentString().split(" JuyouApp ").length - 1);

		// The earlier notification has been cleared, so sharing from the bridge shows one again.
		js(bridge, "OpenShareView");
		waitFor(() -> notes.size() == 1);
		js(bridge, "OpenMyMoney");
		assertEquals(MyFundActivity.class.getName(), nextStarted(web).getComponent().getClassName());
		js(bridge, "OpenPublishActivity");
		assertEquals(EventChangeAddActivity.class.getName(), nextStarted(web).getComponent().getClassName());
		// Opening the publish screen from the bridge also closes the web page.
		assertTrue(web.isFinishing());
	}

	@Test
	public void ownPageListsMyEventsEachOpeningItsDetail() {
		MainActivity main = loginToMain("13700137000", "zhuang2024");
		// Event 8 gets a picture and event 12 category 1, the instant kind; the user's four events
		// list with event 8 first.
		server.store.events.get(8).activitypicture = "ev3a";
		server.store.events.get(12).activitycategory = 1;
		click(main, R.id.main_btn_me);
		UserSelfDetialActivity self = open(nextStarted(main));
		ListView events = (ListView) self.findViewById(R.id.self_lv_events);
		waitFor(() -> events.getAdapter() != null && events.getAdapter().getCount() == 4);
		// This list has no extra position: position 0 is the first event.
		View first = events.getAdapter().getView(0, null, events);
		assertTrue(screenText(first).startsWith("[骑行]\n环湖骑行\n"));
		ImageView picture = (ImageView) first.findViewById(R.id.item_event_iv_pill);
		waitFor(() -> picture.getDrawable() != null);
		// the row taken again, as the list does, for an event without a picture
		events.getAdapter().getView(1, first, events);
		assertNull(picture.getDrawable());
		// an instant event reached and over offers to end its showing
		assertTrue(screenText(events.getAdapter().getView(2, null, events)).contains("关闭展示"));
		// Tapping the first row opens the detail of event 8.
		events.performItemClick(null, 0, 0);
		Intent detail = nextStarted(self);
		assertEquals(8, detail.getIntExtra("selected_id", 0));
		View row = events.getAdapter().getView(1, null, events);
		// The joiner link on the second row starts a screen for event 3.
		assertTrue(row.findViewById(R.id.item_event_tv_joiner_mgr).performClick());
		assertEquals(3, nextStarted(self).getIntExtra("selected_id", 0));
		EventDetialActivity page = open(detail);
		waitFor(() -> text(page).contains("环湖骑行"));
	}
}
