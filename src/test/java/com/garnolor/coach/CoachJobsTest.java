/*
 * Tests the coach features from both sides. A user browses coach types, applies to become a coach,
 * filters and pages a type's coach list, and books an hour on a coach's page. A coach account
 * changes its settings and sees them again on reopening. Screens are driven through the same
 * picker activities the app starts, with choose supplying the wheel indexes. Results are checked
 * both on screen and in the stub server's store of applications, bookings and coaches. The lists
 * count a header row at position 0, so a count of n means n − 1 coaches.
 */
package com.garnolor.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.activity.SelectDoubleHourActivity;
import com.garnolor.activity.SelectPhotoActivity;
import com.garnolor.activity.SelectSingleWheelActivity;
import com.garnolor.utils.CalendarUtils;

import handmark.pulltorefresh.library.PullToRefreshListView;
import stubserver.CoachApi;

public class CoachJobsTest extends CoachTestBase {

	@Test
	public void coachTypesAndMyApplicationState() {
		loginWithoutScreens("13800138000", "run2024go");
		CoachSearchActivity search = open(CoachSearchActivity.class);
		ListView types = (ListView) search.findViewById(R.id.coash_type_list);
		// Six rows: row 0 is a header, and a click at position 2 passes type id 2, so list
		// position equals type id.
		waitFor(() -> types.getAdapter().getCount() == 6);
		assertEquals("教练类型\n", row(types, 0));
		assertEquals("羽毛球教练\n", row(types, 3));
		// The application status label stays invisible while the user has no application.
		assertEquals(View.INVISIBLE, search.findViewById(R.id.coash_applyforstatus_tv).getVisibility());

		types.performItemClick(null, 2, 0);
		Intent list = nextStarted(search);
		assertEquals(CoachListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(2, list.getIntExtra("id", 0));
		assertEquals("健身教练", list.getStringExtra("name"));

		click(search, R.id.coash_applyfor_tv);
		assertEquals(CoachRegActivity.class.getName(), nextStarted(search).getComponent().getClassName());
	}

	@Test
	public void applyToBeACoachThenUnderReview() throws Exception {
		loginWithoutScreens("13800138000", "run2024go");
		CoachRegActivity reg = open(CoachRegActivity.class);
		assertEquals("已认证", text(reg, R.id.coach_reg_regstate_tv));
		// Wheel indexes are not the stored values. Type index 2 is stored as coachtype 4, class
		// and level index 1 become 2, pay index 3 becomes a fee of 80, and ahead index 2 becomes 3
		// hours.
		choose(reg, R.id.coach_reg_type_ll, SelectSingleWheelActivity.class, 2);
		choose(reg, R.id.coach_reg_classes_ll, SelectSingleWheelActivity.class, 1);
		choose(reg, R.id.coach_reg_rate_ll, SelectSingleWheelActivity.class, 1);
		choose(reg, R.id.coach_reg_pay_ll, SelectSingleWheelActivity.class, 3);
		// The end-hour index 20 becomes endtime 21, shown as 21:00, while the start index 9 is
		// kept as 9.
		choose(reg, R.id.coach_reg_work_time_ll, SelectDoubleHourActivity.class, 9, 20);
		choose(reg, R.id.coach_reg_aheadtime_ll, SelectSingleWheelActivity.class, 2);
		assertEquals("09:00 - 21:00", text(reg, R.id.coach_reg_work_time_tv));
		assertEquals("提前3小时不可取消预约", text(reg, R.id.coach_reg_aheadtime_tv));

		click(reg, R.id.coach_reg_upphoto_ll);
		Intent photo = nextStarted(reg);
		assertEquals(SelectPhotoActivity.class.getName(), photo.getComponent().getClassName());
		File file = File.createTempFile("cert", ".png");
		// Writes a four-byte file; the stored image's length is checked against these four bytes
		// later.
		Files.write(file.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		// Feeds back the result the photo picker would return, carrying the file path under
		// imagePath.
		shadowOf(reg).receiveResult(photo, Activity.RESULT_OK, new Intent().putExtra("imagePath", file.getPath()));
		type(reg, R.id.coach_reg_address_et, "天坛羽毛球馆");
		click(reg, R.id.coach_reg_submit);
		waitFor(reg::isFinishing);
		assertEquals(reg.getString(R.string.uploading_success), ShadowToast.getTextOfLatestToast());

		// Applications are keyed by the applicant's user ID, which is 1 for this login.
		CoachApi.Application a = server.store.coaches.applications.get(1);
		assertEquals(3, a.result);
		assertEquals(4, a.form.coachtype);
		assertEquals(2, a.form.bookingtype);
		assertEquals(2, a.form.coachlevel);
		assertEquals(80, (int) a.form.feescale);
		assertEquals(9, a.form.starttime);
		assertEquals(21, a.form.endtime);
		assertEquals(3, a.form.aheadtime);
		assertEquals(4, server.store.images.get(a.photo).data.length);

		CoachSearchActivity search = open(CoachSearchActivity.class);
		// Once the application is stored, the search page shows a visible status label.
		waitFor(() -> "审核中".equals(text(search, R.id.coash_applyforstatus_tv)));
		assertEquals(View.VISIBLE, search.findViewById(R.id.coash_applyforstatus_tv).getVisibility());
	}

	@Test
	public void coachesOfOneTypeFilteredWithMyBookingAndPaged() {
		AppContext.location = new BDLocation(39.93, 116.45);// at 王磊's venue
		loginWithoutScreens("13800138000", "run2024go");
		// A booking by user 1 with coach 21 on a far-off date makes the waiting-for-confirmation
		// badge appear on that coach's row.
		CoachApi.Booking b = new CoachApi.Booking();
		b.userid = 1;
		b.coachuserid = 21;
		b.placedate = "2030-01-01";
		server.store.coaches.bookings.add(b);
		CoachListActivity list = open(new Intent(AppContext.context, CoachListActivity.class).putExtra("id", 1).putExtra("name", "篮球教练"));
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.coash_screen_lv);
		ListView lv = ptr.getRefreshableView();
		// Three rows are the header plus the two basketball coaches.
		waitFor(() -> lv.getAdapter().getCount() == 3);
		// default order (most booked first), with my booking's badge
		assertEquals("王磊\n" + CalendarUtils.getAge("1988-03-15") + "岁\n等待确认\n高级教练\n120元/小时\n朝阳体育馆\n100m\n",
				row(lv, 1));
		assertTrue(row(lv, 2).startsWith("陈静\n"));

		click(list, R.id.coash_screen_ll_sex);
		assertEquals(View.VISIBLE, list.findViewById(R.id.coash_screen_ll_pop_sex).getVisibility());
		click(list, R.id.coash_screen_sex_2);
		// The sex filter leaves one coach.
		waitFor(() -> lv.getAdapter().getCount() == 2 && row(lv, 1).startsWith("陈静"));
		click(list, R.id.coash_screen_distance_1);
		// Adding the nearest-distance filter leaves no coach. The empty view shows and only the
		// header row remains.
		waitFor(() -> list.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
		assertEquals(1, lv.getAdapter().getCount());
		// Resetting the sex and then the distance filter brings back both coaches. Sort option 3
		// puts the other coach first, and option 0 restores the default.
		click(list, R.id.coash_screen_sex_0);
		waitFor(() -> lv.getAdapter().getCount() == 2 && row(lv, 1).startsWith("王磊"));
		click(list, R.id.coash_screen_distance_0);
		waitFor(() -> lv.getAdapter().getCount() == 3);
		click(list, R.id.coash_screen_default_3);
		waitFor(() -> lv.getAdapter().getCount() == 3 && row(lv, 1).startsWith("陈静"));
		click(list, R.id.coash_screen_default_0);
		waitFor(() -> row(lv, 1).startsWith("王磊"));

		// 31 badminton coaches: three pages of 15
		for (int i = 0; i < 31; i++) {
			CoachApi.Coach c = new CoachApi.Coach();
			// Each seeded coach needs a user record, whose fresh UserID becomes the coach's key.
			// The fee and venue vary so the rows differ.
			c.userid = server.store.addUser(new stubserver.User()).UserID;
			c.coachtype = 4;
			c.feescale = 100 + i;
			c.venueaddress = "馆" + i;
			server.store.coaches.coaches.put(c.userid, c);
		}
		CoachListActivity badminton = open(new Intent(AppContext.context, CoachListActivity.class).putExtra("id", 4));
		PullToRefreshListView ptr4 = (PullToRefreshListView) badminton.findViewById(R.id.coash_screen_lv);
		// Pages hold 15 coaches, so counts including the header row are 16, then 31, then 32 after
		// the last page with a single coach.
		waitFor(() -> ptr4.getRefreshableView().getAdapter().getCount() == 16);
		assertTrue(ptr4.pullUpToRefresh());
		waitFor(() -> ptr4.getRefreshableView().getAdapter().getCount() == 31);
		assertTrue(ptr4.pullUpToRefresh());
		waitFor(() -> ptr4.getRefreshableView().getAdapter().getCount() == 32);
		// The last page had fewer than 15 coaches, so the list stops offering more.
		assertFalse(ptr4.pullUpToRefresh());// a short page was the last
		// Pulling down reloads from the first page and drops the later pages, back to 16.
		assertTrue(ptr4.pullDownToRefresh());
		waitFor(() -> ptr4.getRefreshableView().getAdapter().getCount() == 16);
	}

	@Test
	public void bookAnHourOnACoachsPage() {
		loginWithoutScreens("13800138000", "run2024go");
		CoachListActivity list = open(new Intent(AppContext.context, CoachListActivity.class).putExtra("id", 1).putExtra("name", "篮球教练"));
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.coash_screen_lv);
		ListView lv = ptr.getRefreshableView();
		waitFor(() -> lv.getAdapter().getCount() == 3);
		// The coach's row position depends on sort order, so the click targets whichever row
		// starts with the name.
		lv.performItemClick(null, row(lv, 1).startsWith("王磊") ? 1 : 2, 0);
		Intent started = nextStarted(list);
		assertEquals(21, started.getIntExtra("coachid", 0));
		CoachDetailActivity detail = open(started);
		waitFor(() -> "王磊".equals(text(detail, R.id.coach_detail_tv_name)));
		assertEquals("高级教练", text(detail, R.id.coach_detail_tv_level));
		assertEquals("08:00 - 20:00  1对1教练  提前2小时不可取消预约", text(detail, R.id.coach_detail_tv_info));

		click(detail, R.id.coach_detail_tv_next);// tomorrow: every working hour is still to come
		ListView hours = (ListView) detail.findViewById(R.id.coach_detail_lv_time);
		// Working hours 08:00 to 20:00 give 12 hourly rows, so row 2 is 10:00.
		waitFor(() -> hours.getAdapter().getCount() == 12 && row(hours, 2).equals("10:00\n预约\n"));
		hours.performItemClick(null, 2, 0);
		// The booked row now counts one booking and still offers to book.
		waitFor(() -> row(hours, 2).equals("10:00\n1人预约\n预约\n"));
		assertEquals("预约已提交，等待教练确认", ShadowToast.getTextOfLatestToast());
		CoachApi.Booking b = server.store.coaches.bookings.get(0);
		// The booking is stored for the date the page shows.
		assertEquals(text(detail, R.id.coach_detail_tv_date), b.placedate);

		click(detail, R.id.page_btn_back);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// The result extra is false while the booking waits for the coach and true once the store
		// accepts it.
		assertFalse(shadowOf(detail).getResultIntent().getBooleanExtra("selectboolean", true));
		// The detail page's result is handed to the list by hand; the test does not pass it on by
		// itself.
		shadowOf(list).receiveResult(started, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		ptr.pullDownToRefresh();// the most booked coach comes first
		waitFor(() -> row(lv, 1).startsWith("王磊\n") && row(lv, 1).contains("等待确认"));

		// The booking is accepted directly in the store, as if the coach had answered, so the next
		// refresh shows it as successful.
		server.store.coaches.answer(b, true);
		ptr.pullDownToRefresh();
		waitFor(() -> row(lv, 1).contains("预约成功"));
		CoachDetailActivity again = open(started);
		waitFor(() -> "王磊".equals(text(again, R.id.coach_detail_tv_name)));
		click(again, R.id.page_btn_back);
		assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("selectboolean", false));
	}

	@Test
	public void changeCoachSettingsAndSeeThemNextTime() {
		loginWithoutScreens("13600136001", "coach2024");
		CoachSettingActivity set = open(CoachSettingActivity.class);
		waitFor(() -> text(set, R.id.set_tv_work_time).length() > 0);
		// The settings page shows hours without a leading zero, unlike the coach page.
		assertEquals("8:00 - 20:00", text(set, R.id.set_tv_work_time));
		assertEquals("提前2小时不可取消预定", text(set, R.id.set_tv_phone_num));
		assertEquals("120.0元/小时", text(set, R.id.set_tv_pay));
		assertEquals("高级教练", text(set, R.id.set_tv_rate));
		assertTrue(((CheckBox) set.findViewById(R.id.set_coach_work)).isChecked());
		assertTrue(((CheckBox) set.findViewById(R.id.set_coach_single)).isChecked());

		// The end index 21 is saved as 22:00. Ahead index 4 gives 5 hours, pay index 3 gives 80.0,
		// and rate index 4 gives the highest level shown next time.
		choose(set, R.id.set_ll_work_time, SelectDoubleHourActivity.class, 9, 21);
		choose(set, R.id.set_ll_phone, SelectSingleWheelActivity.class, 4);
		choose(set, R.id.set_ll_pay, SelectSingleWheelActivity.class, 3);
		choose(set, R.id.set_rl_rate, SelectSingleWheelActivity.class, 4);
		((CheckBox) set.findViewById(R.id.set_coach_work)).setChecked(false);
		((CheckBox) set.findViewById(R.id.set_coach_several)).setChecked(true);
		type(set, R.id.set_work_et, "朝阳篮球馆");
		// Submitting must succeed before reopening, or the second page would show the old values.
		click(set, R.id.page_tv_submit);
		waitToast("提交成功");

		CoachSettingActivity next = open(CoachSettingActivity.class);
		waitFor(() -> text(next, R.id.set_tv_work_time).length() > 0);
		assertEquals("9:00 - 22:00", text(next, R.id.set_tv_work_time));
		assertEquals("提前5小时不可取消预定", text(next, R.id.set_tv_phone_num));
		assertEquals("80.0元/小时", text(next, R.id.set_tv_pay));
		assertEquals("国际教练", text(next, R.id.set_tv_rate));
		assertEquals("朝阳篮球馆", text(next, R.id.set_work_et));
		assertFalse(((CheckBox) next.findViewById(R.id.set_coach_work)).isChecked());
		assertTrue(((CheckBox) next.findViewById(R.id.set_coach_several)).isChecked());
		// One-to-many and one-to-one are exclusive: checking the first turns the second off after
		// the round trip.
		assertFalse(((CheckBox) next.findViewById(R.id.set_coach_single)).isChecked());
	}
}
