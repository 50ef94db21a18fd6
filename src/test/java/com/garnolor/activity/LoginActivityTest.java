package com.garnolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.garnolor.AppContext;
import com.garnolor.AppTestCase;
import com.garnolor.R;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.service.WYService;

public class LoginActivityTest extends AppTestCase {

	@Test
	public void startOpensLoginAndGoodLoginReachesMain() {
		LoginActivity activity = launch();
		submitLogin(activity, "13800138000", "run2024go");

		Intent main = nextStarted(activity);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(1, MyinfoManager.getUserInfo().getUserID());
		assertEquals(WYService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals("13800138000", AppContext.getConfigFile().getString("account", null));
		assertEquals(MyinfoManager.getUserInfo().getConnectkey(),
				MyinfoManager.getUserConfigFile().getString("loginkey", null));
	}

	@Test
	public void badInputIsRefusedBeforeAnyRequest() {
		LoginActivity activity = launch();
		submitLogin(activity, "", "run2024go");
		assertEquals(activity.getString(R.string.warn_account_empty), ShadowToast.getTextOfLatestToast());
		submitLogin(activity, "13800138000", "");
		assertEquals(activity.getString(R.string.warn_pwd_empty), ShadowToast.getTextOfLatestToast());
		submitLogin(activity, "not-an-account", "run2024go");
		assertEquals(activity.getString(R.string.warn_account_formatwrong), ShadowToast.getTextOfLatestToast());
		submitLogin(activity, "13800138000", "12345");
		assertEquals(activity.getString(R.string.warn_login_wrong), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void serverRefusalsShowTheirWarnings() {
		LoginActivity activity = launch();
		String wrong = activity.getString(R.string.warn_login_wrong);
		submitLogin(activity, "suqing@example.com", "wrongpass1");
		waitToast(wrong);

		String unknownPhone = activity.getString(R.string.warn_login_phone_unregister);
		submitLogin(activity, "13900000000", "run2024go");
		waitToast(unknownPhone);

		String unknownEmail = activity.getString(R.string.warn_login_email_unregister);
		submitLogin(activity, "nobody@example.com", "run2024go");
		waitToast(unknownEmail);
	}
}
