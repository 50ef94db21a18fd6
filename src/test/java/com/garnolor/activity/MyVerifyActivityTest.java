/*
 * Drives the e-mail and real-name verification screens as the logged-in user, then checks what the
 * stub server stored. Both tests log in through ProfileTestCase, type and click on the opened
 * screen, and wait for toasts because the requests answer asynchronously. The real-name test also
 * hands a photo back through a faked activity result before it uploads.
 */
package com.garnolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garnolor.R;

import stubserver.User;

public class MyVerifyActivityTest extends ProfileTestCase {

	@Test
	public void emailVerificationIsMailed() {
		login("13800138000", "run2024go");
		MyVerifyEmailActivity page = open(MyVerifyEmailActivity.class);
		type(page, R.id.verifyemail_et_email, "suqing@example.com");
		click(page, R.id.verifyemail_btn_sendemail);
		// The first address already belongs to another account, so the server refuses it and
		// nothing is stored. The second address is accepted.
		waitToast(page.getString(R.string.warn_email_registered));
		type(page, R.id.verifyemail_et_email, "xiaopao@example.com");
		click(page, R.id.verifyemail_btn_sendemail);
		waitToast("验证邮件已发送至xiaopao@example.com，请登录邮箱查收");
		User user = server.store.users.get(1);
		// Key 1 is the logged-in account. The send both stores the address and sets its e-mail
		// state to 1.
		assertEquals("xiaopao@example.com 1", user.UserEmail + " " + user.UserEmailState);
	}

	@Test
	public void realNameIsVerifiedWithTheIdCardPhoto() throws Exception {
		login("13800138000", "run2024go");
		MyVerifyHonestyActivity page = open(MyVerifyHonestyActivity.class);
		assertEquals("林跑 1990-05-12", text(page, R.id.myvh_et_name) + " " + text(page, R.id.myvh_tv_birthday));
		// Taking the date picker's first entries with index 0 leaves the profile birthday
		// unchanged, as the next assertion shows.
		pick(page, R.id.myvh_ll_birthday, SelectDateActivity.class, 0, 0, R.id.select_btn_ok);
		assertEquals("1990-05-12", text(page, R.id.myvh_tv_birthday));

		page.findViewById(R.id.myvh_et_idnum).requestFocus();
		type(page, R.id.myvh_et_idnum, "1101X");
		assertEquals("", text(page, R.id.myvh_et_idnum)); // only digits before the 18th character
		// The birthday digits inside this number differ from the profile birthday, so the screen
		// refuses it and starts no other screen.
		type(page, R.id.myvh_et_idnum, "110105199005211234");
		click(page, R.id.myvh_btn_enter);
		assertEquals("身份证号码与生日不符", ShadowToast.getTextOfLatestToast());
		type(page, R.id.myvh_et_idnum, "11010519900512123");
		click(page, R.id.myvh_btn_enter);
		assertEquals("请输入18位身份证号码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app()).getNextStartedActivity());

		type(page, R.id.myvh_et_idnum, "11010519900512123X");
		click(page, R.id.myvh_btn_enter);
		Intent request = started();
		assertEquals(SelectPhotoActivity.class.getName(), request.getComponent().getClassName());
		File photo = new File(app().getCacheDir(), "idcard.png");
		// A blank 64 by 40 PNG in the cache directory is the picked photo. Its path reaches the
		// screen only through the imagePath extra of the result.
		ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(page).receiveResult(request, Activity.RESULT_OK,
				new Intent().putExtra("imagePath", photo.getPath()));
		assertEquals(View.VISIBLE, page.findViewById(R.id.myvh_rl_upload).getVisibility());
		click(page, R.id.myvh_btn_upload);
		waitToast("实名认证成功");
		User user = server.store.users.get(1);
		assertEquals("林跑 1990-05-12 1", user.UserRelName + " " + user.UserBirthday + " " + user.UserHonestyState);
	}
}
