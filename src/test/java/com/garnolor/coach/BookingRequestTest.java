/*
 * Runs one end-to-end path across two accounts. The coach logs in with the push service connected.
 * A student books over plain HTTP with a cookie of their own, and the coach's notification opens
 * the request page. Accepting the request changes the stored booking and turns the page into a
 * student view. A later booking from the same student reopens it as a request to answer again.
 */
package com.garnolor.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.app.Notification;
import android.content.Intent;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.service.PushTestCase;
import com.garnolor.utils.CalendarUtils;

/** A booking on a coach's page reaches the coach as a notice; opening it shows the request to accept. */
public class BookingRequestTest extends PushTestCase {

	@Test
	public void aBookingReachesTheCoachAsANoticeWhoseRequestIsAccepted() throws Exception {
		loginAndStartService("13600136001", "coach2024");
		// Waits until the push connection for coach 21 is up; a booking made earlier could produce
		// no notification.
		waitConnected(21);
		// Tomorrow by server time (24 × 3600 × 1000 ms added), so hour 10 is always in the future
		// and can be booked.
		String date = CalendarUtils.formatYMD(CalendarUtils.formatServer(AppContext.serviceTimeMillis() + 24 * 3600 * 1000L));
		// post returns the body at [0] and the session cookie at [1]. The student's cookie is kept
		// apart from the coach's login in the app.
		String cookie = post("user/login", "account=13800138000&userpassword=run2024go&mobileNum=his-phone", null)[1];
		assertEquals("{\"result\":1}", post("coach/usermakesubscribe", "coachid=21&placetime=10&placedate=" + date, cookie)[0]);

		Notification notice = waitNotification("林小跑");
		assertEquals("预约了您 " + date + " 10:00", notice.extras.getString(Notification.EXTRA_TEXT));
		// The notification's saved intent is reused to reopen the page after each change.
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		CoachUnStudentActivity page = open(open);
		waitFor(() -> "非学员详情".equals(text(page, R.id.page_tv_title)));
		assertEquals("成为我的学员", text(page, R.id.ok_tv));
		// The date is shown in Chinese form; only its part before the first space is compared,
		// followed by the hour and the count of bookings.
		assertEquals("预约时间：" + CalendarUtils.formatChinese(date).split(" ")[0] + " 10:00\n1人预约\n",
				screenText(page.findViewById(R.id.user_ordertime_ll)));
		click(page, R.id.ok_tv);
		waitFor(page::isFinishing);
		// After acceptance the stored booking status is 2.
		assertEquals(2, server.store.coaches.bookings.get(0).bookingstatus);

		CoachUnStudentActivity again = open(open);
		waitFor(() -> "学员详情".equals(text(again, R.id.page_tv_title)));
		assertEquals("发送信息", text(again, R.id.ok_tv));

		// the student's next booking is a request to answer again
		assertEquals("{\"result\":1}", post("coach/usermakesubscribe", "coachid=21&placetime=11&placedate=" + date, cookie)[0]);
		CoachUnStudentActivity next = open(open);
		waitFor(() -> "非学员详情".equals(text(next, R.id.page_tv_title)));
		assertTrue(next.findViewById(R.id.ok_tv).isEnabled());
	}
}
