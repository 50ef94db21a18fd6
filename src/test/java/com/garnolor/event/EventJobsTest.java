/*
 * Runs the event flows end to end against the stub server: publishing a normal and a charity event
 * through the menu and pickers, editing one, joining, cancelling, reporting and reviewing, the
 * organiser's approvals, and inviting friends. Each test logs in, drives the screens and checks
 * both what they show and what the server store then holds; detail builds the intent that opens an
 * event's page by its id.
 */
package com.garnolor.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garnolor.R;
import com.garnolor.activity.EventAddGuideActivity;
import com.garnolor.activity.EventChangeAddActivity;
import com.garnolor.activity.EventDetialActivity;
import com.garnolor.activity.EventHeartAddActivity;
import com.garnolor.activity.EventHeartAddDescActivity;
import com.garnolor.activity.InviteFriendActivity;
import com.garnolor.activity.MainActivity;
import com.garnolor.activity.SelectButton3Activity;
import com.garnolor.activity.SelectSingleWheelActivity;
import com.garnolor.activity.SelectTimeHalfHourActivity;

import handmark.pulltorefresh.library.PullToRefreshListView;
import stubserver.Event;

public class EventJobsTest extends EventTestCase {

	private static Intent detail(int id) {
		return new Intent(RuntimeEnvironment.getApplication(), EventDetialActivity.class).putExtra("selected_id", id);
	}

	@Test
	public void publishAnEventWithAPhotoThenEditIt() throws Exception {
		MainActivity main = loginToMain("13800138000", "run2024go");
		EventAddGuideActivity guide = menu(main, R.id.main_menu_publish);
		click(guide, R.id.guide_btn_normal);
		EventChangeAddActivity add = open(nextStarted(guide));
		type(add, R.id.event_add_et_title, "周末骑行");
		// Wheel item 7 is stored as typeid 8, the item index plus one.
		pick(add, R.id.event_add_ll_type, SelectSingleWheelActivity.class, R.id.select_wv_single, 7, R.id.select_btn_ok);
		pick(add, R.id.event_add_ll_begintime, SelectTimeHalfHourActivity.class, R.id.select_wv_day, 3, R.id.select_btn_ok);
		// Passing 0 for both wheel and item confirms the end picker as it opens.
		pick(add, R.id.event_add_ll_endtime, SelectTimeHalfHourActivity.class, 0, 0, R.id.select_btn_ok);
		type(add, R.id.event_add_et_address, "奥森南门");
		type(add, R.id.event_add_et_desc, "环奥森两圈");
		GridView photos = (GridView) add.findViewById(R.id.event_add_gv_photo);
		// Position 0 of the photo grid is the add slot; after one photo the grid holds the photo
		// and the slot, so it counts 2.
		photos.performItemClick(null, 0, 0);
		pickPhoto(add, 400, 300);
		assertEquals(2, photos.getAdapter().getCount());
		click(add, R.id.event_add_btn_enter);

		Intent shown = nextStarted(add);
		// Publishing opens the new event's page, whose id finds the event in the store; the normal
		// guide stores activitycategory 2.
		int id = shown.getIntExtra("selected_id", 0);
		Event ev = server.store.events.get(id);
		assertEquals("周末骑行", ev.title);
		assertEquals(8, ev.typeid);
		assertEquals(2, ev.activitycategory);
		assertEquals(1, ev.photos.size());
		EventDetialActivity page = open(shown);
		waitFor(() -> text(page).contains("环奥森两圈") && text(page).contains("林小跑  发起人"));

		// the feed's 编辑 opens the same screen for the organiser's event
		EventChangeAddActivity edit = open(new Intent(page, EventChangeAddActivity.class).putExtra("selected_item", true)
				.putExtra("selected_id", id));
		EditText title = (EditText) edit.findViewById(R.id.event_add_et_title);
		// The title is filled in from the server after the screen opens, so the test waits for it
		// before typing over it.
		waitFor(() -> "周末骑行".equals(title.getText().toString()));
		type(edit, R.id.event_add_et_title, "周日骑行");
		click(edit, R.id.event_add_btn_enter);
		assertEquals(id, nextStarted(edit).getIntExtra("selected_id", 0));
		// The same store object changes: the new title is in it and the earlier address is kept.
		assertEquals("周日骑行", ev.title);
		assertEquals("奥森南门", ev.address);
	}

	@Test
	public void publishACharityEventWithItsReceipt() throws Exception {
		EventHeartAddActivity heart = menu(loginToMain("13800138000", "run2024go"), R.id.main_menu_heart);
		type(heart, R.id.eventHeart_add_et_title, "山区小学图书捐赠");
		// an end picked first is cleared by a begin less than an hour before it
		pick(heart, R.id.eventHeart_add_ll_endtime, SelectTimeHalfHourActivity.class, R.id.select_wv_day, 5, R.id.select_btn_ok);
		// The begin's result is kept to check the stored begintime below.
		Intent begin = pick(heart, R.id.eventHeart_add_ll_begintime, SelectTimeHalfHourActivity.class,
				R.id.select_wv_day, 5, R.id.select_btn_ok);
		assertEquals("", text(heart, R.id.eventHeart_add_tv_endtime));
		pick(heart, R.id.eventHeart_add_ll_endtime, SelectTimeHalfHourActivity.class, 0, 0, R.id.select_btn_ok);
		// Wheel item 2 is stored as paytype 3.
		pick(heart, R.id.eventHeart_add_ll_paytype, SelectSingleWheelActivity.class, R.id.select_wv_single, 2, R.id.select_btn_ok);
		// This submit comes before sex and age are picked and the test checks nothing about it;
		// the later submit is the one that publishes.
		click(heart, R.id.eventHeart_add_btn_enter);
		pick(heart, R.id.eventHeart_add_ll_sex, SelectButton3Activity.class, 0, 0, R.id.select_btn_1);
		// select_btn_1 stores sex 2; age item 2 shows 18-25岁 and stores minage 18 and maxage 25.
		pick(heart, R.id.eventHeart_add_ll_age, SelectSingleWheelActivity.class, R.id.select_wv_single, 2, R.id.select_btn_ok);
		assertTrue(text(heart).contains("18-25岁"));

		click(heart, R.id.eventHeart_add_ll_desc);
		Intent started = nextStarted(heart);
		EventHeartAddDescActivity desc = open(started);
		// The description screen opens with the charity template text, and its result is handed
		// back to the form.
		assertTrue(text(desc).contains("资助学校的名称"));
		type(desc, R.id.eventHeart_desc_et_content, "资助学校的名称：希望小学，需要图书五百册");
		click(desc, R.id.eventHeart_desc_btn_enter);
		answer(heart, started, desc);

		click(heart, R.id.eventHeart_add_ll_bill);
		pickPhoto(heart, 800, 300);
		// 0 is View.VISIBLE: the receipt shows once picked.
		assertEquals(0, ((ImageView) heart.findViewById(R.id.eventHeart_add_iv_bill)).getVisibility());
		click(heart, R.id.eventHeart_add_btn_enter);

		Event ev = server.store.events.get(nextStarted(heart).getIntExtra("selected_id", 0));
		assertEquals(heart.getString(R.string.warn_event_add_success), ShadowToast.getTextOfLatestToast());
		// Charity events get typeid 19, and the receipt is saved as the event's picture, not among
		// its photos.
		assertEquals(19, ev.typeid);
		assertEquals(begin.getStringExtra("selected_time_String"), ev.begintime);
		assertEquals(3, ev.paytype);
		assertEquals(2, ev.sex);
		assertEquals(18, ev.minage);
		assertEquals(25, ev.maxage);
		assertEquals("资助学校的名称：希望小学，需要图书五百册", ev.activitydescription);
		assertTrue(server.store.images.containsKey(ev.activitypicture));
		assertTrue(ev.photos.isEmpty());
	}

	@Test
	public void joinCancelReportAndReviewAnEvent() {
		loginToMain("13800138000", "run2024go");
		EventDetialActivity page = open(detail(1));
		// Event 1 already has one applicant waiting.
		waitFor(() -> text(page).contains("周六羽毛球双打") && text(page).contains("周大壮  待审核"));
		ImageView photo = (ImageView) ((android.view.ViewGroup) page.findViewById(R.id.event_detial_ll_photos)).getChildAt(0);
		waitFor(() -> photo.getDrawable() != null);
		click(page, R.id.event_detial_btn_join);
		waitFor(() -> text(page).contains("林小跑  待审核"));
		// Joining adds this user as waiting and hides the join button, 8 being View.GONE.
		assertEquals(8, page.findViewById(R.id.event_detial_btn_join).getVisibility());

		// Cancel and report both read the same reason field, so it is typed again before each.
		type(page, R.id.event_detial_et_reason, "临时加班");
		click(page, R.id.event_detial_btn_cancel);
		waitFor(() -> text(page).contains("林小跑  已取消"));
		assertEquals("活动取消成功!", ShadowToast.getTextOfLatestToast());

		type(page, R.id.event_detial_et_reason, "活动信息不实");
		click(page, R.id.event_detial_btn_report);
		waitFor(() -> !server.store.eventData.reports.isEmpty());
		// The server keeps a report as the two ids, both 1 here, and the reason.
		assertEquals("1 on 1: 活动信息不实", server.store.eventData.reports.get(0));

		type(page, R.id.event_detial_et_remark, "场地很好，下次还来");
		click(page, R.id.event_detial_btn_remark);
		waitFor(() -> text(page).contains("林小跑：场地很好，下次还来"));
		// the second review asks for the captcha
		type(page, R.id.event_detial_et_remark, "再补充一句：教练很专业");
		click(page, R.id.event_detial_btn_remark);
		ImageView code = (ImageView) page.findViewById(R.id.event_detial_iv_code);
		// The captcha image and the server's stored code must both exist before the code is read
		// from the store and typed; the third tap posts the review, making two comments.
		waitFor(() -> code.getDrawable() != null && server.store.eventData.codes.size() == 1);
		type(page, R.id.event_detial_et_code, server.store.eventData.codes.values().iterator().next());
		click(page, R.id.event_detial_btn_remark);
		waitFor(() -> text(page).contains("林小跑：再补充一句：教练很专业"));
		assertEquals(2, server.store.events.get(1).comments.size());
	}

	@Test
	public void organiserApprovesAndRefusesApplicants() {
		// User 1 applies first, so the organiser sees two applicants.
		loginToMain("13800138000", "run2024go");
		EventDetialActivity joining = open(detail(1));
		waitFor(() -> text(joining).contains("周六羽毛球双打"));
		click(joining, R.id.event_detial_btn_join);
		waitFor(() -> text(joining).contains("林小跑  待审核"));

		loginToMain("suqing@example.com", "qing2024");
		EventDetialActivity page = open(detail(1));
		waitFor(() -> text(page).contains("周大壮  待审核\n同意\n拒绝\n林小跑  待审核\n同意\n拒绝"));
		// For the organiser both join and cancel are hidden, 8 being View.GONE.
		assertEquals(8, page.findViewById(R.id.event_detial_btn_join).getVisibility());
		assertEquals(8, page.findViewById(R.id.event_detial_btn_cancel).getVisibility());
		android.view.ViewGroup members = (android.view.ViewGroup) page.findViewById(R.id.event_detial_ll_members);
		// Member row 1 is the first applicant and its child 1 approves; row 2 is the second
		// applicant and its child 2 refuses. performClick returns true only when a listener is
		// set.
		assertTrue(((android.view.ViewGroup) members.getChildAt(1)).getChildAt(1).performClick());
		waitFor(() -> text(page).contains("周大壮  已通过\n林小跑  待审核"));
		assertTrue(((android.view.ViewGroup) members.getChildAt(2)).getChildAt(2).performClick());
		waitFor(() -> text(page).contains("周大壮  已通过\n林小跑  已拒绝"));
		// Member 3 is the applicant who was there before, member 1 the one who joined in this
		// test.
		assertEquals(Event.APPROVED, server.store.events.get(1).member(3).joinstate);
		assertEquals(Event.REFUSED, server.store.events.get(1).member(1).joinstate);
	}

	@Test
	public void inviteFriendsToAnEvent() {
		loginToMain("13800138000", "run2024go");
		EventDetialActivity page = open(detail(1));
		click(page, R.id.event_detial_btn_invite);
		InviteFriendActivity invite = open(nextStarted(page));
		ListView list = ((PullToRefreshListView) invite.findViewById(R.id.ll_invite_friend)).getRefreshableView();
		waitFor(() -> text(invite).contains("苏晴\n周大壮\n王磊"));
		PullToRefreshListView ptr = (PullToRefreshListView) invite.findViewById(R.id.ll_invite_friend);
		// A pull down reloads, a pull up finds no more friends and turns paging off, and another
		// pull down reloads without doubling rows: three friends plus the extra position.
		assertTrue(ptr.pullDownToRefresh());
		waitFor(() -> !refreshing(list));
		assertTrue(ptr.pullUpToRefresh());
		waitFor(() -> !refreshing(list));
		assertFalse(ptr.pullUpToRefresh());
		assertTrue(ptr.pullDownToRefresh());
		waitFor(() -> !refreshing(list));
		assertEquals(3, list.getAdapter().getCount() - 1);
		click(invite, R.id.next);
		// Sending with nobody picked only warns.
		assertEquals("请选择好友", ShadowToast.getTextOfLatestToast());
		click(invite, R.id.rl_check_all);
		assertTrue(invite.findViewById(R.id.cb_all).isSelected());
		// Unticking one friend after ticking all clears the all box, so only the other two, users
		// 2 and 21, are invited.
		list.performItemClick(list.getChildAt(2), 2, 0);
		assertFalse(invite.findViewById(R.id.cb_all).isSelected());
		click(invite, R.id.next);
		waitFor(invite::isFinishing);
		assertEquals("邀请发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals("[2, 21]", server.store.events.get(1).invited.toString());
	}
}
