/*
 * Walks through registration by phone. The phone screen sends an SMS code, which the test reads
 * from the stub server's store. The info screen then collects password, nickname, sex, birthday
 * and address, and registering logs in and opens the interest-tag screen. The helpers chain in
 * order: openRegister starts from the login screen, verifyPhone reaches the info screen, and
 * pickBirthday and pickAddress fill the two picker fields. The refusal tests put the server's
 * store directly into failing states, such as an expired code or a full daily send count.
 */
package com.garnolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.garnolor.AppTestCase;
import com.garnolor.R;
import com.garnolor.engine.user.MyinfoManager;

import kankan.wheel.widget.WheelView;
import stubserver.User;

public class RegPhoneActivityTest extends AppTestCase {

	private static final String PHONE = "13900001111";

	/** LoginActivity's "register" link */
	private RegPhoneActivity openRegister() {
		LoginActivity login = launch();
		click(login, R.id.login_tv_register);
		return open(nextStarted(login));
	}

	private String sentCode() {
		// Codes are stored per phone and kind, and kind "0" is the one this registration flow
		// sends.
		waitFor(() -> server.store.lastCode(PHONE, "0") != null);
		return server.store.lastCode(PHONE, "0");
	}

	private static void refused(RegPhoneInfoActivity info, int resId) {
		click(info, R.id.regi_btn_register);
		waitToast(info.getString(resId));
	}

	/** the phone and its SMS code, up to the info screen */
	private RegPhoneInfoActivity verifyPhone() {
		RegPhoneActivity reg = openRegister();
		type(reg, R.id.regp_et_phone, PHONE);
		click(reg, R.id.regp_btn_code);
		type(reg, R.id.regp_et_code, sentCode());
		click(reg, R.id.regp_btn_next);
		return open(nextStarted(reg));
	}

	private static void pickBirthday(RegPhoneInfoActivity info) {
		click(info, R.id.regi_tv_birthday);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 2 is stored as the third month, as the
		// expected birthday in the first test shows.
		dialog.updateDate(1995, 2, 8);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the date set by the positive button reaches the info screen
		// before the next step.
		ShadowLooper.idleMainLooper();
	}

	/** 广东省 深圳市 (the city wheel follows the province) and its first district */
	private static void pickAddress(RegPhoneInfoActivity info) {
		click(info, R.id.regi_tv_addr);
		Intent pick = nextStarted(info);
		// Province index 2, then city index 1, give the codes checked in the first test. The order
		// matters because the city wheel follows the province. The district wheel keeps its first
		// item.
		SelectAddrWheelActivity wheel = open(pick);
		((WheelView) wheel.findViewById(R.id.addr_wv_province)).setCurrentItem(2);
		((WheelView) wheel.findViewById(R.id.addr_wv_city)).setCurrentItem(1);
		click(wheel, R.id.addr_btn_ok);
		// The wheel screen's result goes back to the info screen as the answer to the pick intent.
		answer(info, pick, wheel);
	}

	@Test
	public void registerByPhoneLogsInAndOpensTags() {
		RegPhoneInfoActivity info = verifyPhone();
		type(info, R.id.regi_et_pwd, "new2024pw");
		type(info, R.id.regi_et_nick, "新跑友");
		info.findViewById(R.id.regi_rb_female).performClick();
		pickBirthday(info);
		pickAddress(info);
		click(info, R.id.regi_btn_register);

		Intent tags = nextStarted(info);
		assertEquals(SetInterestTagActivity.class.getName(), tags.getComponent().getClassName());
		assertEquals(2, tags.getIntExtra("selected_id", 0));
		User u = server.store.byAccount(PHONE);
		assertEquals(u.UserID, MyinfoManager.getUserInfo().getUserID());
		assertEquals("新跑友 2 1995-03-08 440000 440300 440304", u.UserName + " " + u.UserSex + " " + u.UserBirthday
				+ " " + u.UserProvince + " " + u.UserCity + " " + u.UserDistrict);
		assertTrue(text(info).contains("广东省 深圳市 福田区"));
	}

	@Test
	public void phoneStepRefusesTakenPhoneBadCodesTooManySendsAndAsksBeforeLeaving() {
		RegPhoneActivity reg = openRegister();
		type(reg, R.id.regp_et_phone, "13800138000");
		click(reg, R.id.regp_btn_code);
		waitToast(reg.getString(R.string.warn_phone_registered));

		type(reg, R.id.regp_et_phone, PHONE);
		click(reg, R.id.regp_btn_code);
		String code = sentCode();
		// Either candidate differs from the real code, so this entry is always wrong.
		type(reg, R.id.regp_et_code, code.equals("11111") ? "22222" : "11111");
		click(reg, R.id.regp_btn_next);
		waitToast(reg.getString(R.string.warn_code_wrong));
		// Expiring the stored code makes the correct code fail with the timeout warning instead.
		server.store.smsCodes.get(PHONE + "/0").expires = 0;
		type(reg, R.id.regp_et_code, code);
		click(reg, R.id.regp_btn_next);
		waitToast(reg.getString(R.string.warn_code_timeout));

		// Together with the send above, these four make five sends today, and the next send is
		// refused.
		for (int i = 0; i < 4; i++) {
			server.store.countToday("sms/" + PHONE);
		}
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		click(reg, R.id.regp_btn_code);
		waitToast(reg.getString(R.string.warn_phone_over5times));

		reg.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(screenText(dialog.getWindow().getDecorView()).contains("确定要退出本次注册吗？"));
		dialog.findViewById(R.id.dialog_left).performClick();
		assertTrue(reg.isFinishing());
	}

	@Test
	public void infoStepRefusesEachMissingFieldAndTakenNames() {
		RegPhoneInfoActivity info = verifyPhone();
		// Each field is filled only after its own refusal, so the checks appear one at a time in
		// the order the screen makes them.
		refused(info, R.string.warn_pwd_empty);
		type(info, R.id.regi_et_pwd, "new2024pw");
		refused(info, R.string.warn_nick_empty);
		type(info, R.id.regi_et_nick, "新跑友");
		refused(info, R.string.hint_select_sex);
		info.findViewById(R.id.regi_rb_male).performClick();
		refused(info, R.string.warn_birthday_empty);
		pickBirthday(info);
		refused(info, R.string.hint_select_addr);
		pickAddress(info);
		type(info, R.id.regi_et_email, "not-an-email");
		refused(info, R.string.warn_email_formatwrong);
		type(info, R.id.regi_et_email, "suqing@example.com");
		refused(info, R.string.warn_email_registered);
		// An empty email is accepted, so the next refusal comes from the taken nickname.
		type(info, R.id.regi_et_email, "");
		type(info, R.id.regi_et_nick, "林小跑");
		refused(info, R.string.warn_nick_registered);
		// None of the refused attempts created an account for the phone.
		assertNull(server.store.byAccount(PHONE));
	}
}
