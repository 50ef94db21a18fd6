/*
 * Drives the coach-side screens against the stub server. Each test writes coaches and bookings
 * straight into the server store, logs in as a pupil or a coach, opens a screen and waits for its
 * list to reach an expected size before reading rows as text. A booking's status decides where it
 * shows: 1 is a pending request, 2 an accepted booking and 3 a refused one. The paged lists count
 * one more than their entries, with entries from position 1, and the tests expect fifteen entries
 * per page.
 */
package com.garnolor.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.activity.PrivateDetailActivity;
import com.garnolor.activity.UserSelfDetialActivity;
import com.garnolor.utils.CalendarUtils;

import handmark.pulltorefresh.library.PullToRefreshListView;
import stubserver.CoachApi;

/** My coaches, my students, a student's page, answering a booking request and a coach's hours. */
public class StudentJobsTest extends CoachTestBase {

	/**
	 * The id is the list size plus one, so with an empty store the first booking gets id 1 and the
	 * second id 2; intents later refer to bookings by these ids.
	 */
	private CoachApi.Booking book(int user, int coach, String date, int hour, int status) {
		CoachApi.Booking b = new CoachApi.Booking();
		b.id = server.store.coaches.bookings.size() + 1;
		b.userid = user;
		b.coachuserid = coach;
		b.placedate = date;
		b.placetime = hour;
		b.bookingstatus = status;
		// This fixed time is what the student page shows as the moment the user became a student.
		b.createtime = "2020-04-30 08:00:00";
		server.store.coaches.bookings.add(b);
		return b;
	}

	/** a coach of the type with a booking of user 1 */
	private void myNewCoach(int type) {
		// Each call adds a fresh user as a coach with an accepted future booking of user 1, so
		// each call adds one entry to user 1's coach list.
		CoachApi.Coach c = new CoachApi.Coach();
		c.userid = server.store.addUser(new stubserver.User()).UserID;
		c.coachtype = type;
		server.store.coaches.coaches.put(c.userid, c);
		book(1, c.userid, "2030-01-01", 10, 2);
	}

	/**
	 * Builds a new row for the position, finds the group of views by id and clicks the child at
	 * the index, so no layout pass is needed.
	 */
	private static void clickChild(ListView lv, int position, int group, int child) {
		((ViewGroup) lv.getAdapter().getView(position, null, lv).findViewById(group)).getChildAt(child).performClick();
	}

	/** Binds the row at position into the view of the row at from once that row's picture has loaded: the picture goes. */
	private static void bindAgain(ListView lv, int from, int position, int image) {
		View row = lv.getAdapter().getView(from, null, lv);
		ImageView face = (ImageView) row.findViewById(image);
		// Waiting first makes sure there is a drawable to compare; the later bind of a row with no
		// picture must replace it, even with null, or a reused row would keep the earlier row's
		// picture.
		waitFor(() -> face.getDrawable() != null);
		Drawable before = face.getDrawable();
		lv.getAdapter().getView(position, row, lv);
		assertNotSame("the earlier row's picture", before, face.getDrawable());
	}

	private static String tomorrow() {
		// Adds one day, 24 * 3600 * 1000 = 86,400,000 ms (the L keeps the product a long), to the
		// server's clock, so the date follows the server rather than the device.
		return CalendarUtils.formatYMD(CalendarUtils.formatServer(AppContext.serviceTimeMillis() + 24 * 3600 * 1000L));
	}

	@Test
	public void myCoachesWithMyBookingTimes() {
		loginWithoutScreens("13800138000", "run2024go");
		UserSelfDetialActivity self = open(UserSelfDetialActivity.class);
		click(self, R.id.self_tv_my_coach);
		// Built through a controller rather than opened, so the screen can later be taken through
		// pause and back to resume.
		ActivityController<MyCoachActtivity> ctl = Robolectric.buildActivity(MyCoachActtivity.class, nextStarted(self)).setup();
		MyCoachActtivity my = ctl.get();
		// With no bookings yet the empty view shows, and its find-coach link opens the coach
		// search.
		waitFor(() -> my.findViewById(R.id.tv_tv_empty).getVisibility() == View.VISIBLE);
		click(my, R.id.tv_findcoach);
		assertEquals(CoachSearchActivity.class.getName(), nextStarted(my).getComponent().getClassName());

		// Coach 21 gets two bookings, 23 one and 22 only a refused one, so the list holds two
		// coaches and counts 3; the pending booking still counts toward 21.
		book(1, 21, "2030-03-05", 9, 2);
		book(1, 21, "2030-01-20", 15, 1);
		book(1, 23, "2030-02-01", 8, 2);
		book(1, 22, "2030-02-01", 8, 3);// refused: not my coach
		server.store.users.get(23).UserFace = null;
		// The list goes from empty to three only after this restart, so the return to the screen
		// is what reloads it.
		ctl.pause().stop().restart().start().resume();// back from finding coaches
		ListView lv = list(my, R.id.my_coach_lv);
		waitFor(() -> lv.getAdapter().getCount() == 3);
		assertEquals(View.VISIBLE, my.findViewById(R.id.my_coach_lv).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.tv_tv_empty).getVisibility());
		// A closed row shows only name, coach type and phone.
		assertEquals("王磊\n篮球教练\n13600136001\n", row(lv, 1));
		bindAgain(lv, 1, 2, R.id.my_coach_head_iv);// 周强 has no picture
		// Tapping the row opens it to list that coach's booking times in date order: 1月20日 comes
		// before 3月5日 though 3月5日 was booked first, and the pending booking is among them.
		lv.performItemClick(null, 1, 0);
		assertEquals("王磊\n篮球教练\n13600136001\n预约时间：1月20日15:00\n预约时间：3月5日09:00\n", row(lv, 1));

		// Child 1 is the second time, 3月5日, so the detail screen receives coach 21 and that
		// booking's date.
		clickChild(lv, 1, R.id.my_coach_childern_ll, 1);
		Intent detail = nextStarted(my);
		assertEquals(CoachDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(21, detail.getIntExtra("coachid", 0));
		assertEquals("2030-03-05", detail.getStringExtra("choosetime"));
		assertEquals("周强\n健身教练\n13600136003\n", row(lv, 2));
		// The picture opens the same detail screen with only the coach, so no date is preset.
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.my_coach_head_iv).performClick();
		Intent head = nextStarted(my);
		assertEquals(23, head.getIntExtra("coachid", 0));
		assertNull(head.getStringExtra("choosetime"));
	}

	@Test
	public void myCoachesPageOnAndStopAtTheEnd() {
		loginWithoutScreens("13800138000", "run2024go");
		// Fifteen coaches fill exactly one page, which counts 16 with the extra position.
		for (int i = 0; i < 15; i++) {
			myNewCoach(4);
		}
		MyCoachActtivity my = open(MyCoachActtivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) my.findViewById(R.id.my_coach_lv);
		ListView lv = ptr.getRefreshableView();
		waitFor(() -> lv.getAdapter().getCount() == 16);
		// The first pull up is accepted, finds no second page and turns paging off, so the next
		// pull up is refused.
		assertTrue(ptr.pullUpToRefresh());// no page 2: paging ends
		waitFor(() -> !refreshing(lv));
		assertFalse(ptr.pullUpToRefresh());

		// A sixteenth coach and a pull down start again from page 1 and turn paging back on; the
		// pull up then brings the new coach alone on page 2, so the count is 17 and it sits last
		// at position 16.
		myNewCoach(8);
		assertTrue(ptr.pullDownToRefresh());
		waitFor(() -> !refreshing(lv));
		assertTrue(ptr.pullUpToRefresh());
		waitFor(() -> lv.getAdapter().getCount() == 17);
		assertTrue(row(lv, 1).contains("羽毛球教练") && row(lv, 16).contains("台球教练"));
		assertFalse(ptr.pullUpToRefresh());// a short page was the last
	}

	@Test
	public void myStudentsWithTheirBookingsSearchedByName() {
		// The coach logged in below is user 21: users 1 and 2 are its students, while user 3 has
		// only a pending request with it and a booking with coach 22, so the list counts 3.
		book(1, 21, "2030-03-05", 9, 2);
		book(1, 21, "2030-01-20", 15, 2);
		book(2, 21, "2030-01-20", 16, 2);
		book(3, 21, "2030-01-21", 10, 1);// a request, not yet a student
		book(3, 22, "2030-01-21", 10, 2);// another coach's student
		server.store.users.get(2).UserFace = null;
		loginWithoutScreens("13600136001", "coach2024");
		UserSelfDetialActivity self = open(UserSelfDetialActivity.class);
		click(self, R.id.self_tv_my_student);
		MyStudentActivity students = open(nextStarted(self));
		ListView lv = list(students, R.id.mystudent_search_lv);
		waitFor(() -> lv.getAdapter().getCount() == 3);
		PullToRefreshListView ptr = (PullToRefreshListView) students.findViewById(R.id.mystudent_search_lv);
		assertTrue(ptr.pullUpToRefresh());// a short first page: page 2 has none, and no row twice
		waitFor(() -> !refreshing(lv));
		assertFalse(ptr.pullUpToRefresh());
		settle();// a page that came would show once its bookings came too
		assertEquals(3, lv.getAdapter().getCount());
		// A closed student row shows name, sex and sport.
		assertEquals("林小跑\n男\n篮球\n", row(lv, 1));
		bindAgain(lv, 1, 2, R.id.my_student_head_iv);// 苏晴 has no face
		lv.performItemClick(null, 1, 0);
		// Opening the row lists only user 1's own two times with this coach, in date order.
		assertEquals("林小跑\n男\n篮球\n预约时间：1月20日15:00\n预约时间：3月5日09:00\n", row(lv, 1));
		// Child 0 is the 1月20日 time; it opens the student page for user 1, the student, not for
		// the booking.
		clickChild(lv, 1, R.id.my_student_childern_ll, 0);
		Intent page = nextStarted(students);
		assertEquals(CoachUnStudentActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(1, page.getIntExtra("selected_id", 0));

		// Typing alone does not search; the release of Enter does, leaving the one matching name
		// plus the extra position.
		type(students, R.id.mystudent_search_et, "苏");
		students.findViewById(R.id.mystudent_search_et).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		waitFor(() -> lv.getAdapter().getCount() == 2 && row(lv, 1).startsWith("苏晴\n女\n篮球\n"));
	}

	@Test
	public void aStudentsPageWithFreeTimesBookingsMessageAndCall() {
		// Logged in as user 1 first, so the free time posted here belongs to the student shown
		// later.
		loginWithoutScreens("13800138000", "run2024go");
		assertEquals("{\"result\":1}", post("user/addmyfree", "freetimestart", "2030-06-01 09:00:00",
				"freetimeend", "2030-06-01 11:30:00", "freetimecontent", "周末打球"));
		// One booking in the past and one ahead: the page lists both times, and the past one is
		// also shown as the last class.
		book(1, 21, "2020-05-01", 10, 2);
		book(1, 21, "2030-01-20", 15, 2);
		loginWithoutScreens("13600136001", "coach2024");
		MyStudentActivity students = open(MyStudentActivity.class);
		ListView lv = list(students, R.id.mystudent_search_lv);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.my_student_head_iv).performClick();
		CoachUnStudentActivity page = open(nextStarted(students));
		waitFor(() -> text(page, R.id.sign_tv).length() > 0);
		assertEquals("学员详情", text(page, R.id.page_tv_title));
		assertEquals("林小跑", text(page, R.id.user_name_tv));
		// The age is worked out with the same helper, so the check holds on any day.
		assertEquals("" + CalendarUtils.getAge("1990-05-12"), text(page, R.id.user_age_sex_tv));
		assertEquals("6月1日 09:00-6月1日 11:30\n", text(page, R.id.video_tv));
		// The booking block fills in later than the name, so it is waited for on its own.
		waitFor(() -> ((ViewGroup) page.findViewById(R.id.user_ordertime_ll)).getChildCount() > 0);
		assertEquals("预约时间：2020年5月1日 10:00\n预约时间：2030年1月20日 15:00\n课程：篮球\n课时：第1课\n"
				+ "上次上课时间：2020年5月1日\n2020年4月30日 08:00成为我的学员\n", screenText(page.findViewById(R.id.user_ordertime_ll)));

		// On a student's own page the two buttons send a message and call: ok_tv opens the chat
		// with user 1 and no_tv dials the student's number, while on a request page no_tv reads
		// 拒绝.
		click(page, R.id.ok_tv);
		Intent chat = nextStarted(page);
		assertEquals(PrivateDetailActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(1, chat.getIntExtra("selected_id", 0));
		click(page, R.id.no_tv);
		Intent dial = nextStarted(page);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800138000", dial.getDataString());
	}

	@Test
	public void addAStudentIntoAnHourOfTheCoachsDay() {
		loginWithoutScreens("13600136001", "coach2024");
		String tomorrow = tomorrow();
		// The past booking keeps user 1 a student without taking any hour tomorrow.
		book(1, 21, "2020-05-01", 10, 2);
		book(2, 21, tomorrow, 9, 2);
		UserSelfDetialActivity self = open(UserSelfDetialActivity.class);
		click(self, R.id.self_tv_coach_time);
		CoachTimeManagementActivity hours = open(nextStarted(self));
		ExpandableListView elv = (ExpandableListView) hours.findViewById(R.id.coach_time_elv);
		ExpandableListAdapter adapter = elv.getExpandableListAdapter();
		// Each group is one hour from 8:00, so the group index is the hour minus 8: group 1 is
		// 9:00, group 2 is 10:00.
		waitFor(() -> adapter.getGroupCount() == 12);// 8:00 - 20:00
		// The next day is tomorrow, where user 2's 9:00 booking is the one child of group 1.
		click(hours, R.id.coach_time_tv_next);
		waitFor(() -> adapter.getChildrenCount(1) == 1);
		assertEquals("苏晴\n篮球\n", screenText(adapter.getChildView(1, 0, true, null, elv)));
		// 10:00 is free and still ahead, so its group offers to add a student.
		View ten = adapter.getGroupView(2, false, null, elv);
		assertEquals("10:00\n查看学员\n", screenText(ten));

		ten.findViewById(R.id.student_click).performClick();
		Intent pick = nextStarted(hours);
		// The extra named for millis carries the hour itself, 10, with the date string beside it.
		assertEquals(10, pick.getIntExtra("selected_time_millis", 0));
		assertEquals(tomorrow, pick.getStringExtra("selected_time_String"));
		MyStudentActivity students = open(pick);
		ListView lv = list(students, R.id.mystudent_search_lv);
		// Picking for the hour lists both students, users 1 and 2, plus the extra position.
		waitFor(() -> lv.getAdapter().getCount() == 3);
		lv.performItemClick(null, 1, 0);
		assertEquals("您在:" + tomorrow + "  10:00预约 学员:[林小跑]", ShadowToast.getTextOfLatestToast());
		click(students, R.id.page_btn_ok);
		waitFor(students::isFinishing);
		ShadowActivity shadow = shadowOf(students);
		// Result 1 marks the booking as made; it is handed to the hour screen by hand, which then
		// shows the new student under 10:00.
		assertEquals(1, shadow.getResultCode());
		shadowOf(hours).receiveResult(pick, shadow.getResultCode(), shadow.getResultIntent());
		waitFor(() -> adapter.getChildrenCount(2) == 1);
		assertEquals("林小跑\n篮球\n", screenText(adapter.getChildView(2, 0, true, null, elv)));

		// a one-to-one coach's hour holds one student
		MyStudentActivity again = open(pick);
		ListView lv2 = list(again, R.id.mystudent_search_lv);
		waitFor(() -> lv2.getAdapter().getCount() == 3);
		// Position 2 is the other student; the hour already holds user 1, so the save is refused
		// with a toast and the screen stays open.
		lv2.performItemClick(null, 2, 0);
		click(again, R.id.page_btn_ok);
		waitToast("重新选个时间吧,你选择的时间段已被占用了");
		assertFalse(again.isFinishing());

		// the row shown again for a past day offers no student to add
		book(2, 21, CalendarUtils.formatYMD(CalendarUtils.formatServer(AppContext.serviceTimeMillis() - 24 * 3600 * 1000L)), 9, 2);
		// The first step back lands on today, which has nothing at 9:00, the second on yesterday
		// with the booking just made.
		click(hours, R.id.coach_time_tv_prev);
		waitFor(() -> adapter.getChildrenCount(1) == 0);
		click(hours, R.id.coach_time_tv_prev);
		waitFor(() -> adapter.getChildrenCount(1) == 1);
		// Rebinding 10:00 into the view taken earlier, which still had the add link, shows the
		// link is hidden for a past day and not merely missing from a fresh view.
		assertEquals("10:00\n", screenText(adapter.getGroupView(2, false, ten, elv)));
	}

	@Test
	public void myStudentsPageOnAndASearchWithoutResultsCanBeCleared() {
		// 31 students of coach 22 come in pages of 15, 15 and 1, so the count goes 16, 31, 32 and
		// a fourth pull up is refused.
		for (int i = 0; i < 31; i++) {
			book(server.store.addUser(new stubserver.User()).UserID, 22, "2030-01-01", 10, 2);
		}
		loginWithoutScreens("13600136002", "coach2024");
		MyStudentActivity students = open(MyStudentActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) students.findViewById(R.id.mystudent_search_lv);
		ListView lv = ptr.getRefreshableView();
		waitFor(() -> lv.getAdapter().getCount() == 16);
		assertTrue(ptr.pullUpToRefresh());
		waitFor(() -> lv.getAdapter().getCount() == 31);
		assertTrue(ptr.pullUpToRefresh());
		waitFor(() -> lv.getAdapter().getCount() == 32);
		assertFalse(ptr.pullUpToRefresh());
		// Positions 1 to 31 are the students; 31 distinct user ids means no page came twice.
		java.util.Set<Integer> shown = new java.util.HashSet<>();
		for (int i = 1; i <= 31; i++) {
			shown.add(((com.garnolor.coach.model.StudentItem) lv.getAdapter().getItem(i)).getUserid());
		}
		assertEquals(31, shown.size());// no page twice

		// A name with no match leaves only the extra position and shows the empty view; the clear
		// button brings back the first page.
		type(students, R.id.mystudent_search_et, "没有这个人");
		students.findViewById(R.id.mystudent_search_et).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		waitFor(() -> students.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
		assertEquals(1, lv.getAdapter().getCount());
		click(students, R.id.mystudent_search_iv_clear);
		waitFor(() -> lv.getAdapter().getCount() == 16);
		assertEquals(View.GONE, students.findViewById(R.id.tv_empty).getVisibility());
	}

	@Test
	public void aRequestAnsweredElsewhereClosesAndACoachCannotBookIntoThePast() {
		book(1, 21, "2030-01-20", 15, 1);
		loginWithoutScreens("13600136001", "coach2024");
		// A request notice passes booking id 1 as a string with selectactivity 2; both screens
		// below show the same request.
		Intent notice = new Intent(AppContext.context, CoachUnStudentActivity.class).putExtra("selectactivity", 2)
				.putExtra("selected_id", "1");
		CoachUnStudentActivity first = open(notice), second = open(notice);
		waitFor(() -> "拒绝".equals(text(first, R.id.no_tv)) && "拒绝".equals(text(second, R.id.no_tv)));
		// The first refusal sets the booking's status to 3.
		click(first, R.id.no_tv);
		waitFor(first::isFinishing);
		assertEquals(3, server.store.coaches.bookings.get(0).bookingstatus);
		click(second, R.id.no_tv);// 417: answered already
		waitFor(second::isFinishing);
		// A screen opened after the answer still shows the refusal button, but disabled.
		CoachUnStudentActivity third = open(notice);
		waitFor(() -> "拒绝".equals(text(third, R.id.no_tv)));
		assertFalse(third.findViewById(R.id.no_tv).isEnabled());

		// User 1's only booking is refused, so user 2 is the one student, at position 1, and the
		// count is 2.
		book(2, 21, "2020-05-01", 10, 2);
		MyStudentActivity past = open(new Intent(AppContext.context, MyStudentActivity.class).putExtra("selectactivity", 2)
				.putExtra("selected_time_millis", 10).putExtra("selected_time_String", "2020-05-02"));
		ListView lv = list(past, R.id.mystudent_search_lv);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		lv.performItemClick(null, 1, 0);
		// The chosen day is already past, so saving fails with a toast and the store still holds
		// just two bookings.
		click(past, R.id.page_btn_ok);
		waitToast("预定失败");
		assertEquals(2, server.store.coaches.bookings.size());

		// taps before a student's detail has come (here it cannot come) do nothing
		System.setProperty("garnolor.server", "http://127.0.0.1:1/");
		// With this server address no detail arrives, so both this student page and the request
		// page below stay empty.
		CoachUnStudentActivity student = open(new Intent(AppContext.context, CoachUnStudentActivity.class).putExtra("selected_id", 2));
		click(student, R.id.no_tv);
		assertNull(shadowOf(student).getNextStartedActivity());
		CoachUnStudentActivity request = open(notice);
		click(request, R.id.phone_tv);
		click(request, R.id.ok_tv);
		click(request, R.id.no_tv);
		// On a request page without its detail, phone, accept and refuse all do nothing.
		assertNull(shadowOf(request).getNextStartedActivity());
	}
}
