/*
 * Tests the rules around coach applications, coach settings and booking hours. The application
 * form is refused field by field, in a fixed order, and the photo's size is checked only after
 * every field passes. The phone-verification check sits between the photo and level checks. Stored
 * applications are refused, then approved in the stub server. Booking data is seeded straight into
 * the store, and hours shows which hours of a coach's day can be booked. No refused step may add
 * an application or a booking.
 */
package com.garnolor.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.net.NetCache;
import com.garnolor.activity.EventJoinerVerifyActivity;
import com.garnolor.activity.SelectDoubleHourActivity;
import com.garnolor.activity.SelectSingleWheelActivity;
import com.garnolor.utils.CalendarUtils;

import stubserver.CoachApi;

public class CoachRulesTest extends CoachTestBase {

	/**
	 * Each refusal is observed only through the latest toast, so a later step can check that
	 * nothing reached the server.
	 */
	private void submitRefused(CoachRegActivity reg, String warning) {
		click(reg, R.id.coach_reg_submit);
		assertEquals(warning, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * setLength creates a file of exactly the requested size without writing content, so the size
	 * limit can be tested cheaply.
	 */
	private static void photo(CoachRegActivity reg, long bytes) throws Exception {
		click(reg, R.id.coach_reg_upphoto_ll);
		File file = File.createTempFile("cert", ".jpg");
		try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
			f.setLength(bytes);
		}
		// The picker must have been started by the click just above; its intent is answered with
		// the file's path.
		shadowOf(reg).receiveResult(nextStarted(reg), Activity.RESULT_OK, new Intent().putExtra("imagePath", file.getPath()));
	}

	@Test
	public void applicationIsRefusedUntilEveryFieldIsRightAndThePhoneVerified() throws Exception {
		loginWithoutScreens("13800138000", "run2024go");
		CoachRegActivity reg = open(CoachRegActivity.class);
		submitRefused(reg, "请选择教练类型");
		choose(reg, R.id.coach_reg_type_ll, SelectSingleWheelActivity.class, 0);
		submitRefused(reg, "请选择教练类别");
		choose(reg, R.id.coach_reg_classes_ll, SelectSingleWheelActivity.class, 0);
		submitRefused(reg, "请选择工作时间");
		choose(reg, R.id.coach_reg_work_time_ll, SelectDoubleHourActivity.class, 8, 17);
		submitRefused(reg, "请上传从业资格证");
		// 2 × 1024 × 1024 + 1 = 2,097,153 bytes. The size is checked only after every other field
		// is right.
		photo(reg, 2 * 1024 * 1024 + 1);
		submitRefused(reg, "请选择教练级别");
		choose(reg, R.id.coach_reg_rate_ll, SelectSingleWheelActivity.class, 0);
		submitRefused(reg, "请选择收费标准");
		choose(reg, R.id.coach_reg_pay_ll, SelectSingleWheelActivity.class, 0);
		submitRefused(reg, "请输入场馆地址");
		type(reg, R.id.coach_reg_address_et, "一二三四五六七八九");
		// Nine characters are refused and eight are accepted, so the limit is eight.
		submitRefused(reg, "场馆字数不能超过8个");
		type(reg, R.id.coach_reg_address_et, "一二三四五六七八");
		submitRefused(reg, "请选择提前几小时不可取消预约");
		choose(reg, R.id.coach_reg_aheadtime_ll, SelectSingleWheelActivity.class, 0);
		submitRefused(reg, reg.getString(R.string.uploading_fail_big));
		// No refused attempt reached the server.
		assertTrue(server.store.coaches.applications.isEmpty());

		// a user without a verified phone is sent to verify it, and cannot apply before
		loginWithoutScreens("suqing@example.com", "qing2024");
		CoachRegActivity unverified = open(CoachRegActivity.class);
		assertEquals("未认证", text(unverified, R.id.coach_reg_regstate_tv));
		click(unverified, R.id.coach_reg_regstate_ll);
		assertEquals(EventJoinerVerifyActivity.class.getName(), nextStarted(unverified).getComponent().getClassName());
		choose(unverified, R.id.coach_reg_type_ll, SelectSingleWheelActivity.class, 0);
		choose(unverified, R.id.coach_reg_classes_ll, SelectSingleWheelActivity.class, 0);
		choose(unverified, R.id.coach_reg_work_time_ll, SelectDoubleHourActivity.class, 8, 17);
		photo(unverified, 10);
		// Level, fee, address and ahead time are still empty, yet the phone message comes first.
		// The phone check runs right after the photo check.
		submitRefused(unverified, "请认证您的手机");
	}

	@Test
	public void refusedApplicationReopensTheFormAndApprovalMakesACoach() {
		loginWithoutScreens("13800138000", "run2024go");
		// Seeds an application with result 2, which the search page shows as a failed review for
		// user 1.
		CoachApi.Application a = new CoachApi.Application();
		a.form = new CoachApi.Coach();
		a.form.userid = 1;
		a.form.coachtype = 2;
		a.form.coachlevel = 1;
		a.form.starttime = 10;
		a.form.endtime = 12;
		a.form.feescale = 60;
		a.form.aheadtime = 1;
		a.form.venueaddress = "家门口";
		a.result = 2;
		server.store.coaches.applications.put(1, a);
		CoachSearchActivity refused = open(CoachSearchActivity.class);
		waitFor(() -> "审核失败".equals(text(refused, R.id.coash_applyforstatus_tv)));
		click(refused, R.id.coash_applyfor_tv);
		assertEquals(CoachRegActivity.class.getName(), nextStarted(refused).getComponent().getClassName());

		// Approval in the store creates the coach from the application's form.
		server.store.coaches.review(server.store, 1, true);
		NetCache.clearCaches();// the app keeps the last status until something clears its cache
		CoachSearchActivity approved = open(CoachSearchActivity.class);
		waitFor(() -> "审核成功".equals(text(approved, R.id.coash_applyforstatus_tv)));
		click(approved, R.id.coash_applyfor_tv);
		// Once approved, the apply button starts nothing.
		assertNull(shadowOf(approved).getNextStartedActivity());
		CoachSettingActivity set = open(CoachSettingActivity.class);
		// The new coach's settings come from the approved form: hours 10 to 12 and level 1.
		waitFor(() -> "10:00 - 12:00".equals(text(set, R.id.set_tv_work_time)));
		assertEquals("初级教练", text(set, R.id.set_tv_rate));
	}

	@Test
	public void settingsOfAUserWhoIsNoCoachAreNotSent() {
		loginWithoutScreens("13800138000", "run2024go");
		CoachSettingActivity set = open(CoachSettingActivity.class);
		click(set, R.id.page_tv_submit);
		// A form left empty is refused locally with a toast.
		assertEquals("请完整填写设置", ShadowToast.getTextOfLatestToast());
		choose(set, R.id.set_ll_work_time, SelectDoubleHourActivity.class, 8, 17);
		choose(set, R.id.set_ll_phone, SelectSingleWheelActivity.class, 0);
		choose(set, R.id.set_ll_pay, SelectSingleWheelActivity.class, 0);
		type(set, R.id.set_work_et, "球馆");
		click(set, R.id.page_tv_submit);
		// A complete form from a user who is no coach still fails, on the server.
		waitToast("提交失败");
	}

	/**
	 * Opens a coach's page on the given day and waits until row 0 shows the coach's first working
	 * hour, which proves that day's hours have loaded.
	 */
	private static ListView hours(int coachid, String day, String first) {
		CoachDetailActivity detail = open(new Intent(AppContext.context, CoachDetailActivity.class)
				.putExtra("peopletype", 1).putExtra("coachid", coachid).putExtra("choosetime", day));
		ListView lv = (ListView) detail.findViewById(R.id.coach_detail_lv_time);
		waitFor(() -> lv.getAdapter().getCount() > 0 && row(lv, 0).startsWith(first));
		return lv;
	}

	/**
	 * Seeds a booking by user 2 straight into the store, with no request through the app.
	 */
	private void bookedBySuqing(int coach, String day, int hour) {
		CoachApi.Booking b = new CoachApi.Booking();
		b.userid = 2;
		b.coachuserid = coach;
		b.placedate = day;
		b.placetime = hour;
		server.store.coaches.bookings.add(b);
	}

	@Test
	public void onlyFreeHoursToComeCanBeBooked() {
		loginWithoutScreens("13800138000", "run2024go");
		long now = AppContext.serviceTimeMillis();
		// 86,400,000 ms is one day either side of the server time.
		String tomorrow = CalendarUtils.formatYMD(CalendarUtils.formatServer(now + 86400000L));
		String yesterday = CalendarUtils.formatYMD(CalendarUtils.formatServer(now - 86400000L));
		bookedBySuqing(21, tomorrow, 10);
		bookedBySuqing(22, tomorrow, 10);

		ListView single = hours(21, tomorrow, "08:00");// one to one: taken by another
		assertEquals("10:00\n被预定\n", row(single, 2));
		// A one-to-one hour booked by another user cannot be taken, so this click adds nothing.
		single.performItemClick(null, 2, 0);
		ListView several = hours(22, tomorrow, "09:00");// one to many: others can join
		assertEquals("10:00\n1人预约\n预约\n", row(several, 1));
		several.performItemClick(null, 1, 0);
		// One-to-many hours accept more bookings; the count rises from 1 to 2.
		waitFor(() -> row(several, 1).equals("10:00\n2人预约\n预约\n"));
		ListView past = hours(21, yesterday, "08:00");
		past.performItemClick(null, 3, 0);
		// Three bookings: the two seeded ones plus the joined hour. Hours on a past day could not
		// be booked.
		assertEquals(3, server.store.coaches.bookings.size());

		// With showbooktime set to 2 on coach 23, a click shows the no-booking notice instead of
		// booking.
		server.store.coaches.coaches.get(23).showbooktime = 2;
		ListView closed = hours(23, tomorrow, "07:00");
		closed.performItemClick(null, 3, 0);
		Activity detail = (Activity) closed.getContext();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.coach_detail_tv_nobook).getVisibility());
		assertEquals(3, server.store.coaches.bookings.size());
	}
}
