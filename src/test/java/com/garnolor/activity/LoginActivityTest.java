/*
 * Tests the login screen end to end against the stub server. A good login reaches MainActivity,
 * starts WYService and stores the account and key without the password. Input checks reject bad
 * entries before any request is sent. Server refusals map to separate warnings for a wrong
 * password, an unknown phone and an unknown email, and a login reply carrying no user counts as a
 * failure.
 */
package com.garnolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.apache.http.Header;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.garnolor.AppContext;
import com.garnolor.AppTestCase;
import com.garnolor.R;
import com.garnolor.engine.BasicEngine;
import com.garnolor.engine.client.ClientEngine;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.engine.user.UserEngine;
import com.garnolor.service.WYService;

public class LoginActivityTest extends AppTestCase {

	@Test
	public void startOpensLoginAndGoodLoginReachesMain() {
		LoginActivity activity = launch();
		submitLogin(activity, "13800138000", "run2024go");

		Intent main = nextStarted(activity);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// User id 1 is the seeded account; the app config keeps the account but never the
		// password, and the user config stores the connect key under loginkey.
		assertEquals(1, MyinfoManager.getUserInfo().getUserID());
		assertEquals(WYService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals("13800138000", AppContext.getConfigFile().getString("account", null));
		assertNull(AppContext.getConfigFile().getString("password", null));
		assertEquals(MyinfoManager.getUserInfo().getConnectkey(),
				MyinfoManager.getUserConfigFile().getString("loginkey", null));
		// The user info's toString must leave out both the password and the session id, so logging
		// it leaks neither.
		String logged = MyinfoManager.getUserInfo().toString();
		assertFalse(logged.contains("run2024go"));
		assertFalse(logged.contains(MyinfoManager.getUserInfo().getSessionId()));
	}

	@Test
	public void badInputIsRefusedBeforeAnyRequest() {
		LoginActivity activity = launch();
		submitLogin(activity, "", "run2024go");
		// These toasts are read at once, without waiting, and no activity is started afterwards,
		// which shows each refusal is decided locally before any request.
		assertEquals(activity.getString(R.string.warn_account_empty), ShadowToast.getTextOfLatestToast());
		submitLogin(activity, "13800138000", "");
		assertEquals(activity.getString(R.string.warn_pwd_empty), ShadowToast.getTextOfLatestToast());
		submitLogin(activity, "not-an-account", "run2024go");
		assertEquals(activity.getString(R.string.warn_account_formatwrong), ShadowToast.getTextOfLatestToast());
		// A five-character password is refused locally with the same wrong-login warning the
		// server gives.
		submitLogin(activity, "13800138000", "12345");
		assertEquals(activity.getString(R.string.warn_login_wrong), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void serverRefusalsShowTheirWarnings() {
		LoginActivity activity = launch();
		String wrong = activity.getString(R.string.warn_login_wrong);
		submitLogin(activity, "suqing@example.com", "wrongpass1");
		// Server refusals arrive asynchronously, hence waitToast instead of reading the latest
		// toast.
		waitToast(wrong);

		String unknownPhone = activity.getString(R.string.warn_login_phone_unregister);
		submitLogin(activity, "13900000000", "run2024go");
		waitToast(unknownPhone);

		String unknownEmail = activity.getString(R.string.warn_login_email_unregister);
		submitLogin(activity, "nobody@example.com", "run2024go");
		waitToast(unknownEmail);
	}

	@Test
	public void aReplyThatIsNoUserFailsTheLogin() {
		launch();
		// Both flags start true, so a callback that never fires also fails the final assertion;
		// each pass writes only its own slot through the captured index.
		boolean[] succeeded = { true, true };
		int[] clientVersions = { 16, 1 };
		for (int i = 0; i < clientVersions.length; i++) {
			int at = i;
			// The handler is tried under client versions 16 and then 1 through the global mobile
			// info, each time given status 200 with an empty body, and it must report failure
			// under both.
			ClientEngine.getMobileInfo().setClientVersion(clientVersions[i]);
			new UserEngine.LoginHandler(false, new BasicEngine.CallBack<Object>() {
				@Override
				public void onCallBack(boolean isSuccess) {
					succeeded[at] = isSuccess;
				}
			}).onSuccess(200, new Header[0], "");
		}
		assertFalse(succeeded[0] || succeeded[1]);
	}
}
