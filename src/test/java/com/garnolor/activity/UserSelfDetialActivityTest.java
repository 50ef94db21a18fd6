/*
 * Tests the logged-in user's own profile: its summary text, the entry rows that each start a
 * screen, the sound and vibrate switches, feedback, the service call, the update check, and
 * logout. ownPage logs in, starts the detail page for the session's own user ID and waits until
 * the interest tags appear. Every test therefore begins on a fully loaded page. The logout test
 * goes further than the app's local state and replays the old session cookie against the server.
 */
package com.garnolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.coach.CoachSearchActivity;
import com.garnolor.coach.MyCoachActtivity;
import com.garnolor.engine.client.ClientEngine;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.engine.user.UserEngine;

public class UserSelfDetialActivityTest extends ProfileTestCase {

	private UserSelfDetialActivity ownPage() {
		login("13800138000", "run2024go");
		UserEngine.startUserDetial(MyinfoManager.getUserInfo().getUserID());
		UserSelfDetialActivity page = open(started());
		// The interest tags are among the last fields to arrive, so seeing them means the
		// asynchronous load has finished.
		waitFor(() -> text(page).contains("篮球 足球 跑步 健身"));
		return page;
	}

	@Test
	public void ownPageShowsTheUserAndOpensItsScreens() {
		UserSelfDetialActivity page = ownPage();
		String text = text(page);
		assertTrue(text, text.contains("林小跑\n男") && text.contains("手机已验证  邮箱未验证  实名未认证"));
		// entries and screens are parallel arrays: clicking entries[i] must start screens[i]. Add
		// or reorder rows in both together, or the assertions pair the wrong click and screen.
		int[] entries = { R.id.self_tv_free, R.id.self_tv_invite, R.id.self_tv_condition, R.id.self_tv_tag,
				R.id.self_tv_email, R.id.self_tv_phone, R.id.self_tv_honesty, R.id.self_tv_fund, R.id.self_tv_my_coach,
				R.id.self_tv_coach_search };
		Class<?>[] screens = { MyFreeActivity.class, MyInviteActivity.class, SettingConditionActivity.class,
				SetInterestTagActivity.class, MyVerifyEmailActivity.class, EventJoinerVerifyActivity.class,
				MyVerifyHonestyActivity.class, MyFundActivity.class, MyCoachActtivity.class, CoachSearchActivity.class };
		for (int i = 0; i < entries.length; i++) {
			click(page, entries[i]);
			assertEquals(screens[i].getName(), started().getComponent().getClassName());
		}
	}

	@Test
	public void switchesFeedbackServiceWeiboAndUpdateCheck() {
		UserSelfDetialActivity page = ownPage();
		// Clicking the sound box clears a global flag in ClientEngine. A freshly opened page then
		// starts unchecked, which shows the setting is remembered beyond this page.
		page.findViewById(R.id.self_cb_sound).performClick();
		assertFalse(ClientEngine.soundSetting);
		assertFalse(((CheckBox) open(UserSelfDetialActivity.class).findViewById(R.id.self_cb_sound)).isChecked());
		// Vibrate stays on, so the two switches are stored separately.
		assertTrue(((CheckBox) page.findViewById(R.id.self_cb_vibrate)).isChecked());

		type(page, R.id.self_et_feedback, "很好用");
		click(page, R.id.self_btn_feedback);
		// "很好用" has three characters, under the five-character minimum, so it is refused locally.
		assertEquals("内容不得少于5个字", ShadowToast.getTextOfLatestToast());
		// Builds 200 copies of one character by replacing the NUL chars of a new char[200]. This
		// long text is still accepted.
		type(page, R.id.self_et_feedback, new String(new char[200]).replace('\0', '好'));
		click(page, R.id.self_btn_feedback);
		waitToast("发送成功"); // the server takes at most 140 characters
		// A successful send empties the feedback field.
		assertEquals("", ((TextView) page.findViewById(R.id.self_et_feedback)).getText().toString());

		click(page, R.id.self_btn_service);
		assertEquals("示例客服电话：400-000-0000", dialogText());
		clickDialog(R.id.dialog_left);
		Intent call = started();
		// The left dialog button places a call to the number shown in the dialog text.
		assertEquals(Intent.ACTION_CALL + " tel:400-000-0000", call.getAction() + " " + call.getData());
		click(page, R.id.self_btn_weibo);
		assertEquals("http://e.weibo.com/example", started().getDataString());

		click(page, R.id.self_btn_update);
		assertEquals("新版本：闲人预告和邀请更好用了", dialogText());
		Dialog notice = ShadowDialog.getLatestDialog();
		// The right button ignores this release: version 2 is saved under ignore_version.
		clickDialog(R.id.dialog_right);
		assertEquals(2, AppContext.getConfigFile().getInt("ignore_version", 0));
		// Removing the cached upadat_info makes the next check fetch from the server again rather
		// than reuse the cache.
		AppContext.getConfigFile().edit().remove("upadat_info").commit();
		click(page, R.id.self_btn_update);
		waitFor(() -> AppContext.getConfigFile().getString("upadat_info", null) != null);
		// After the fresh fetch no new dialog is created and the old one stays hidden, because the
		// stored ignored version covers this release.
		assertSame(notice, ShadowDialog.getLatestDialog());
		assertFalse(notice.isShowing());
	}

	@Test
	public void logoutReturnsToLoginAndEndsTheSession() throws Exception {
		UserSelfDetialActivity page = ownPage();
		String session = MyinfoManager.getUserInfo().getSessionId();
		click(page, R.id.self_btn_logout);
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(page.isFinishing());
		assertNull(MyinfoManager.getUserInfo());
		// Logout resets the stored userid to 0 and deletes the saved password, so nothing remains
		// for an automatic login.
		assertEquals(0, AppContext.getConfigFile().getInt("userid", -1));
		assertNull(AppContext.getConfigFile().getString("password", null));
		// The old session cookie is replayed against a user endpoint. The 401 shows the server
		// ended the session, not only the client.
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "user/getuserdetail").openConnection();
		c.setRequestProperty("Cookie", "GSESSION=" + session);
		assertNotSame(null, session);
		assertEquals(401, c.getResponseCode());
	}
}
