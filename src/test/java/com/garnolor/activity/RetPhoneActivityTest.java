/*
 * Covers password retrieval from the login screen in two ways. By phone, an SMS code of kind "1"
 * unlocks a new-password screen; by e-mail, a reset link is mailed. The helpers chain
 * openRetrieve, then sendCode to reach the code screen, and login, which tries the login screen to
 * show which password still works. The refusal test puts the stub server's store into each failing
 * state, such as an expired code or a full daily send count, before pressing the button.
 */
package com.garnolor.activity;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.garnolor.AppTestCase;
import com.garnolor.R;

public class RetPhoneActivityTest extends AppTestCase {

	private static final String PHONE = "13800138000";

	/** LoginActivity's "forgot password" link */
	private static RetPhoneActivity openRetrieve() {
		LoginActivity login = launch();
		click(login, R.id.login_tv_forget);
		return open(nextStarted(login));
	}

	private RetPhoneCheckCodeActivity sendCode() {
		RetPhoneActivity ret = openRetrieve();
		type(ret, R.id.retp_et_phone, PHONE);
		click(ret, R.id.retp_btn_next);
		return open(nextStarted(ret));
	}

	/**
	 * An expectedWarning of 0 means the login must succeed and start MainActivity. Any other value
	 * is the toast resource the refusal must show.
	 */
	private static void login(String password, int expectedWarning) {
		LoginActivity login = launch();
		submitLogin(login, PHONE, password);
		if (expectedWarning != 0) {
			waitToast(login.getString(expectedWarning));
		} else {
			assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		}
	}

	@Test
	public void resetByPhoneThenOnlyTheNewPasswordLogsIn() {
		RetPhoneCheckCodeActivity check = sendCode();
		// The code is read straight from the server's store under kind "1", the kind this
		// retrieval flow sends.
		type(check, R.id.retc_et_code, server.store.lastCode(PHONE, "1"));
		click(check, R.id.retc_btn_next);
		RetPhoneSetPwdActivity set = open(nextStarted(check));
		type(set, R.id.rets_et_pwd, "fresh2024");
		click(set, R.id.rets_btn_ok);
		assertEquals(LoginActivity.class.getName(), nextStarted(set).getComponent().getClassName());
		waitToast(set.getString(R.string.warn_pwd_reset_success));

		login("run2024go", R.string.warn_login_wrong);
		login("fresh2024", 0);
	}

	@Test
	public void resetByEmailFromThePhoneScreenShowsLinkSent() {
		RetPhoneActivity ret = openRetrieve();
		click(ret, R.id.retp_btn_email);
		RetEmailActivity email = open(nextStarted(ret));
		type(email, R.id.rete_et_email, "suqing@example.com");
		// one press of Enter in the field (the key goes down, then up) sends one mail
		View field = email.findViewById(R.id.rete_et_email);
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Dialog[] dialog = new Dialog[1];
		waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()
				&& screenText(dialog[0].getWindow().getDecorView()).contains("重置链接已发送"));
		settle();
		// The counts for every day key ending with this address are summed, so exactly one mail
		// from the two key events gives 1.
		assertEquals(1, server.store.dailyCounts.entrySet().stream()
				.filter(e -> e.getKey().endsWith("/mail/suqing@example.com")).mapToInt(e -> e.getValue()).sum());
		// The dialog's left button first opens the mail site in a viewer and then returns to the
		// login screen.
		dialog[0].findViewById(R.id.dialog_left).performClick();
		Intent mail = nextStarted(email);
		assertEquals(Intent.ACTION_VIEW + " http://mail.example.com", mail.getAction() + " " + mail.getDataString());
		assertEquals(LoginActivity.class.getName(), nextStarted(email).getComponent().getClassName());

		click(email, R.id.rete_btn_phone);
		assertEquals(RetPhoneActivity.class.getName(), nextStarted(email).getComponent().getClassName());
	}

	@Test
	public void refusesUnknownAccountsBadCodesAndTooManySends() {
		RetPhoneActivity ret = openRetrieve();
		type(ret, R.id.retp_et_phone, "13900009999");
		click(ret, R.id.retp_btn_next);
		waitToast(ret.getString(R.string.warn_phone_unregister));

		RetPhoneCheckCodeActivity check = sendCode();
		String code = server.store.lastCode(PHONE, "1");
		// Either candidate differs from the real code, so this entry is always wrong.
		type(check, R.id.retc_et_code, code.equals("11111") ? "22222" : "11111");
		click(check, R.id.retc_btn_next);
		waitToast(check.getString(R.string.warn_code_wrong));
		server.store.smsCodes.get(PHONE + "/1").expires = 0;
		type(check, R.id.retc_et_code, code);
		click(check, R.id.retc_btn_next);
		waitToast(check.getString(R.string.warn_code_timeout));
		// Together with the code sent by sendCode, these make five sends today, so the resend is
		// refused.
		for (int i = 0; i < 4; i++) {
			server.store.countToday("sms/" + PHONE);
		}
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		click(check, R.id.retc_btn_resend);
		waitToast(check.getString(R.string.warn_phone_over5times));

		// Opened directly rather than through a link, so the e-mail refusals are checked on their
		// own.
		RetEmailActivity email = open(new Intent(check, RetEmailActivity.class));
		type(email, R.id.rete_et_email, "nobody@example.com");
		click(email, R.id.rete_btn_sendemail);
		waitToast(email.getString(R.string.warn_email_unregister));
		// Five mails already counted for the address are enough to refuse the next send, even
		// though no mail has been sent yet.
		for (int i = 0; i < 5; i++) {
			server.store.countToday("mail/suqing@example.com");
		}
		type(email, R.id.rete_et_email, "suqing@example.com");
		click(email, R.id.rete_btn_sendemail);
		waitToast(email.getString(R.string.warn_email_over5times));
	}
}
