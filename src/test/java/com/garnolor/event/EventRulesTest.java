/*
 * Drives the event screens through Robolectric against the stub server and checks that each form
 * refuses bad input with the matching toast. Most tests log in first, open a screen directly or by
 * Intent, type into fields and click. They then wait for a toast or for text to appear, because
 * the stub's answers arrive asynchronously. Afterwards the server's store is read to prove that a
 * refused action left no trace, such as a second charity event or a changed phone state. Pickers
 * are answered by handing a started Intent's result back to the screen that started it.
 */
package com.garnolor.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.garnolor.R;
import com.garnolor.activity.EventChangeAddActivity;
import com.garnolor.activity.EventChangePhotoCancelActivity;
import com.garnolor.activity.EventDetialActivity;
import com.garnolor.activity.EventHeartAddActivity;
import com.garnolor.activity.EventHeartAddDescActivity;
import com.garnolor.activity.EventJoinerVerifyActivity;
import com.garnolor.activity.InviteFriendActivity;

import handmark.pulltorefresh.library.PullToRefreshListView;
import stubserver.User;

public class EventRulesTest extends EventTestCase {

	/**
	 * Clicks the view, then blocks until a toast with exactly this text appears, so each check
	 * waits for the app's asynchronous answer.
	 */
	private static void toast(Activity a, int id, String expected) {
		click(a, id);
		waitToast(expected);
	}

	/**
	 * Opens the event detail page for the given id and returns it only once its text holds the
	 * title, so later clicks act on a page whose data has loaded.
	 */
	private static EventDetialActivity detail(int id, String title) {
		EventDetialActivity page = open(new Intent(RuntimeEnvironment.getApplication(), EventDetialActivity.class)
				.putExtra("selected_id", id));
		waitFor(() -> text(page).contains(title));
		return page;
	}

	@Test
	public void charityEventRefusesMissingOrBadInputAndARepeat() throws Exception {
		loginToMain("13800138000", "run2024go");
		EventHeartAddActivity heart = open(EventHeartAddActivity.class);
		int enter = R.id.eventHeart_add_btn_enter;
		toast(heart, enter, heart.getString(R.string.warn_event_title_empty));
		// A one-character title gets the bad-format warning, while an empty title has a warning of
		// its own.
		type(heart, R.id.eventHeart_add_et_title, "捐");
		toast(heart, enter, heart.getString(R.string.warn_event_title_formatewrong));
		// A two-character title passes the format check, so a later press stops at the empty
		// description.
		type(heart, R.id.eventHeart_add_et_title, "捐书");
		click(heart, enter);
		toast(heart, enter, heart.getString(R.string.warn_event_desc_empty));

		click(heart, R.id.eventHeart_add_ll_desc);
		EventHeartAddDescActivity desc = open(nextStarted(heart));
		type(desc, R.id.eventHeart_desc_et_content, "太短的描述");
		toast(desc, R.id.eventHeart_desc_btn_enter, desc.getString(R.string.warn_event_desc_formatewrong));
		click(desc, R.id.page_btn_back);
		// Backing out of the description screen returns no result, as the null asserts, and the
		// next press then warns about the missing bill.
		assertNull(shadowOf(desc).getResultIntent());
		toast(heart, enter, heart.getString(R.string.warn_event_bill_empty));

		// A temporary file set to 5242881 bytes, one byte past 5 x 1024 x 1024 = 5242880, is
		// returned as the picked bill so the form refuses it as too big.
		File big = File.createTempFile("bill", ".jpg");
		try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
			f.setLength(5242881);
		}
		click(heart, R.id.eventHeart_add_ll_bill);
		Intent started = nextStarted(heart);
		// The picker is skipped here: its started Intent is answered directly with an OK result
		// carrying the file's path as imagePath.
		shadowOf(heart).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("imagePath", big.getPath()));
		toast(heart, enter, heart.getString(R.string.warn_event_bill_toobig));
		click(heart, R.id.eventHeart_add_ll_bill);
		// A real 40 x 30 picture then goes through the photo picker, the press succeeds, and the
		// screen it starts is consumed.
		pickPhoto(heart, 40, 30);
		click(heart, enter);
		nextStarted(heart);

		// the same title again within a minute
		EventHeartAddActivity again = open(EventHeartAddActivity.class);
		type(again, R.id.eventHeart_add_et_title, "捐书");
		click(again, enter);
		click(again, R.id.eventHeart_add_ll_desc);
		nextStarted(again);
		click(again, R.id.eventHeart_add_ll_bill);
		pickPhoto(again, 40, 30);
		toast(again, enter, again.getString(R.string.warn_event_busy));
		// The store must hold exactly one event with this title, which proves the refused repeat
		// created nothing.
		assertEquals(1, server.store.events.values().stream().filter(e -> "捐书".equals(e.title)).count());
	}

	@Test
	public void friendsPageThatFailedIsAskedForAgain() {
		loginToMain("13800138000", "run2024go");
		// 林小跑 has 16 friends: a page of 15, then one
		for (int id = 101; id <= 113; id++) {
			User friend = new User();
			friend.UserID = id;
			friend.UserName = "好友" + id;
			friend.UserFace = server.store.users.get(3).UserFace;
			server.store.users.put(id, friend);
			server.store.eventData.friends.get(1).add(id);
		}
		InviteFriendActivity invite = open(new Intent(RuntimeEnvironment.getApplication(), InviteFriendActivity.class)
				.putExtra("selected_id", 1));
		ListView list = list(invite, R.id.ll_invite_friend);
		PullToRefreshListView ptr = (PullToRefreshListView) invite.findViewById(R.id.ll_invite_friend);
		// The adapter counts one more row than there are friends, so the first page is complete
		// when the count minus one reaches 15.
		waitFor(() -> list.getAdapter().getCount() - 1 == 15);
		pullUpWhileTheServerFails(ptr);
		// After the failed pull-up, pullUpToRefresh must return true again, so the page is asked
		// for once more and brings the last friend: 15 + 1 = 16.
		assertTrue(ptr.pullUpToRefresh());
		waitFor(() -> !refreshing(list));
		assertEquals(16, list.getAdapter().getCount() - 1);
	}

	@Test
	public void publishingChecksTheFormAndKeepsAtMostFourPhotos() throws Exception {
		loginToMain("13800138000", "run2024go");
		EventChangeAddActivity add = open(EventChangeAddActivity.class);
		// Each press stops at the first missing field: the title first, then the activity type.
		toast(add, R.id.event_add_btn_enter, add.getString(R.string.warn_event_title_empty));
		type(add, R.id.event_add_et_title, "夜跑");
		toast(add, R.id.event_add_btn_enter, add.getString(R.string.event_warn_type));
		// Choosing an end time before any begin time is refused.
		toast(add, R.id.event_add_ll_endtime, add.getString(R.string.event_warn_begin_first));
		GridView photos = (GridView) add.findViewById(R.id.event_add_gv_photo);
		// Each pass clicks the grid position where the next photo goes, 0 to 3, and answers the
		// picker, adding one photo.
		for (int i = 0; i < 4; i++) {
			photos.performItemClick(null, i, 0);
			pickPhoto(add, 40, 30);
		}
		// With four photos, a click at position 4 starts nothing, so a fifth photo cannot be
		// added.
		photos.performItemClick(null, 4, 0);
		assertNull(shadowOf(add).getNextStartedActivity());
		// Clicking an existing photo opens the photo screen; after it is deleted there and the
		// result is passed back, the grid still counts 4 cells.
		photos.performItemClick(null, 1, 0);
		Intent started = nextStarted(add);
		EventChangePhotoCancelActivity photo = open(started);
		click(photo, R.id.photo_btn_delete);
		answer(add, started, photo);
		assertEquals(4, photos.getAdapter().getCount());
	}

	@Test
	public void joinAndCancelRefusalsShowTheirReasons() {
		loginToMain("13800138000", "run2024go");
		// Each join refusal comes from a different event in the stub data: one closed for sign-up,
		// one clashing with an event already joined, and one that is full.
		toast(detail(10, "篮球热身赛"), R.id.event_detial_btn_join, "活动已不能报名");
		toast(detail(6, "乒乓球约战"), R.id.event_detial_btn_join, "与您已报名的活动时间冲突");
		toast(detail(4, "篮球训练营"), R.id.event_detial_btn_join, "活动人数已满");

		EventDetialActivity soon = detail(5, "午间游泳打卡");
		toast(soon, R.id.event_detial_btn_cancel, "请填写取消原因");
		// 151 characters, one past the 150 limit; new char[151] holds only zero chars, and each is
		// replaced with 'x'.
		type(soon, R.id.event_detial_et_reason, new String(new char[151]).replace('\0', 'x'));
		toast(soon, R.id.event_detial_btn_cancel, "字数在150个字以内");
		type(soon, R.id.event_detial_et_reason, "有事");
		// With a valid reason, cancelling event 5 is refused because it starts within two hours.
		toast(soon, R.id.event_detial_btn_cancel, "对不起,活动开始前2小时内不能取消报名!");
		// Event 3's sign-up is already approved, so cancelling it is refused.
		EventDetialActivity approved = detail(3, "周末篮球3v3");
		type(approved, R.id.event_detial_et_reason, "有事");
		toast(approved, R.id.event_detial_btn_cancel, "对不起,审核已通过,不能操作了!");

		// Logs in as the second user, whose record of two missed sign-ups blocks joining event 6.
		loginToMain("suqing@example.com", "qing2024");
		toast(detail(6, "乒乓球约战"), R.id.event_detial_btn_join, "您已两次报名未参加，暂不能报名");
	}

	@Test
	public void reviewAndReportCheckTheirTextAndTheCaptcha() {
		loginToMain("13800138000", "run2024go");
		EventDetialActivity page = detail(1, "周六羽毛球双打");
		toast(page, R.id.event_detial_btn_report, "请填写举报原因");
		// 201 characters, one past the 200 limit for a report reason.
		type(page, R.id.event_detial_et_reason, new String(new char[201]).replace('\0', 'x'));
		toast(page, R.id.event_detial_btn_report, "字数在200个字以内");
		// The remark has its own checks: empty first, then one character, which falls outside the
		// 2 to 200 range.
		toast(page, R.id.event_detial_btn_remark, "请输入内容");
		type(page, R.id.event_detial_et_remark, "好");
		toast(page, R.id.event_detial_btn_remark, "字数在2-200个字");
		type(page, R.id.event_detial_et_remark, "很好");
		click(page, R.id.event_detial_btn_remark);
		waitFor(() -> text(page).contains("林小跑：很好"));

		// A second remark needs a captcha: the first press only warns that the code is empty, and
		// it makes the server store a code.
		type(page, R.id.event_detial_et_remark, "还想再来");
		toast(page, R.id.event_detial_btn_remark, page.getString(R.string.warn_code_empty));
		waitFor(() -> server.store.eventData.codes.size() == 1);
		String code = server.store.eventData.codes.values().iterator().next();
		toast(page, R.id.event_detial_btn_remark, page.getString(R.string.warn_code_empty));
		type(page, R.id.event_detial_et_code, "12");
		toast(page, R.id.event_detial_btn_remark, page.getString(R.string.warn_code_formatwrong));
		// Types a code that always differs from the stored one, so the server must call it wrong.
		type(page, R.id.event_detial_et_code, code.equals("0000") ? "1111" : "0000");
		toast(page, R.id.event_detial_btn_remark, page.getString(R.string.warn_code_wrong));
		waitFor(() -> server.store.eventData.codes.size() == 1 && page.findViewById(R.id.event_detial_ll_code).isShown());
		// Reads the stored code afresh instead of reusing code, so the test holds whether or not
		// the wrong attempt replaced it.
		type(page, R.id.event_detial_et_code, server.store.eventData.codes.values().iterator().next());
		click(page, R.id.event_detial_btn_remark);
		waitFor(() -> text(page).contains("林小跑：还想再来"));
		// Once a code is accepted, the code row is hidden again.
		assertEquals(View.GONE, page.findViewById(R.id.event_detial_ll_code).getVisibility());
	}

	@Test
	public void verificationRefusesBadNamePhoneAndCodes() {
		loginToMain("suqing@example.com", "qing2024");
		EventJoinerVerifyActivity verify = open(EventJoinerVerifyActivity.class);
		int send = R.id.event_verify_btn_sendcode;
		type(verify, R.id.event_verify_et_phone, "123");
		toast(verify, send, verify.getString(R.string.warn_phone_formatwrong));
		type(verify, R.id.event_verify_et_phone, "13900139000");
		type(verify, R.id.event_verify_et_realname, "");
		toast(verify, send, verify.getString(R.string.warn_realname_empty));
		type(verify, R.id.event_verify_et_realname, "苏晴");
		// A phone number already registered to another account is refused.
		type(verify, R.id.event_verify_et_phone, "13800138000");
		toast(verify, send, verify.getString(R.string.warn_phone_registered));
		type(verify, R.id.event_verify_et_phone, "13900139000");
		click(verify, send);
		// The code is stored under type "2", and the resend button must show before the next
		// checks run.
		waitFor(() -> server.store.lastCode("13900139000", "2") != null
				&& verify.findViewById(R.id.event_verify_btn_resendcode).isShown());
		type(verify, R.id.event_verify_et_phone, "123");
		toast(verify, send, verify.getString(R.string.warn_code_formatwrong));
		// Setting expires to 0 makes the stored code count as expired, so entering it is refused
		// as timed out.
		server.store.smsCodes.get("13900139000/2").expires = 0;
		type(verify, R.id.event_verify_et_phone, server.store.lastCode("13900139000", "2"));
		toast(verify, send, verify.getString(R.string.warn_code_timeout));
		// The logged-in user's mobile state is still 0 after all these refusals.
		assertEquals(0, server.store.users.get(2).UserMobileState);
	}
}
