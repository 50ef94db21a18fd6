/*
 * Base for Robolectric tests that drive the real app against a local StubServer. Before each test
 * it starts the server, points the garnolor.server and garnolor.push properties at it, grants the
 * manifest's permissions and deletes the saved system config; after each test it stops the server.
 * The app's replies reach their handlers only while the main looper is idled, so every helper that
 * waits goes through waitFor, which idles the looper while polling. The other helpers open
 * screens, click, type, read texts, log in and pass activity results between screens.
 */
package com.garnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garnolor.activity.LoginActivity;
import com.garnolor.activity.MainActivity;
import com.garnolor.engine.BasicEngine;
import com.garnolor.engine.user.UserEngine;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.loopj.android.http.RequestParams;

import handmark.pulltorefresh.library.PullToRefreshListView;
import kankan.wheel.widget.WheelView;

import stubserver.StubServer;

/** Runs the app under Robolectric against a stub server on this machine, with the manifest's permissions granted. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// A new server is started for every test, so no server state carries over from one test to
		// the next.
		server = StubServer.start(0, 0);
		System.setProperty("garnolor.server", server.baseUrl());
		System.setProperty("garnolor.push", server.pushAddress());
		PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.garnolor", PackageManager.GET_PERMISSIONS);
		// Every requested permission is granted up front, so permission checks don't stop the
		// screens.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
		// as installed anew: no system config saved from an earlier test's server
		new File(Const.SysFile).delete();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** idles the main looper until the condition holds, as the app's replies come in */
	protected static void waitFor(BooleanSupplier condition) {
		// The deadline is 30 seconds. The condition is tested first, so one that already holds
		// returns at once without idling.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			try {
				// Sleeping 10 ms between idles gives the client's and the server's threads time to
				// answer.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** idles the main looper for half a second, so that replies still on their way come in */
	protected static void settle() {
		long until = System.currentTimeMillis() + 500;
		// This condition turns true only as time passes, so the looper is idled repeatedly for
		// about 500 ms.
		waitFor(() -> System.currentTimeMillis() > until);
	}

	/** the start screen, as the launcher opens it */
	protected static LoginActivity launch() {
		return open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.garnolor"));
	}

	/** fills in the start screen's form and taps login */
	protected static void submitLogin(Activity login, String account, String password) {
		type(login, R.id.login_et_account, account);
		type(login, R.id.login_et_password, password);
		click(login, R.id.login_btn_login);
	}

	/** logs in as the start screen does, without opening any screen */
	protected static void loginWithoutScreens(String account, String password) {
		// A one-element array, because the callback and the lambda can capture only effectively
		// final locals.
		boolean[] in = new boolean[1];
		UserEngine.login(account, password, false, new BasicEngine.CallBack<Object>() {
			@Override
			public void onCallBack() {
				in[0] = true;
			}
		});
		// Waits for the callback only; whether the login succeeded is left for the test to check.
		waitFor(() -> in[0]);
	}

	/** logs in on the start screen as a user does; the main screen it opens */
	protected static MainActivity loginToMain(String account, String password) {
		LoginActivity login = launch();
		submitLogin(login, account, password);
		Intent main = nextStarted(login);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return open(main);
	}

	/** posts a form as the logged-in user; the reply's body, or "failed <status>" */
	protected static String post(String action, String... keyValues) {
		RequestParams params = new RequestParams();
		// Arguments come in key, value pairs: post("venue/removecart", "placestatisticid", "7")
		// sends placestatisticid=7. An odd count throws on the missing value.
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		String[] reply = new String[1];
		Net.request(params, action, new ResponseHandler() {
			@Override
			public void onSuccess(String content) {
				reply[0] = content;
			}

			@Override
			public void onFailure(Throwable error, int statusCode, String content) {
				// A 404 reply, for example, gives "failed 404".
				reply[0] = "failed " + statusCode;
			}
		});
		// The wait ends on either callback; a null body from onSuccess keeps it waiting until the
		// timeout.
		waitFor(() -> reply[0] != null);
		return reply[0];
	}

	/** starts an activity as AppContext's navigation asked for it */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) {
		try {
			// The class is taken from the intent's component, so the intent must name its target
			// class explicitly.
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
			// setup() takes the activity through create, start and resume and makes it visible, as
			// on a real launch.
			return controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static <T extends Activity> T open(Class<T> cls) {
		return open(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Clicks the row, checks the picker it opens, lets the picker answer (wheel turned, then okButton) and hands the answer back. */
	protected static Intent pick(Activity from, int rowId, Class<?> picker, int wheel, int item, int okButton) {
		click(from, rowId);
		Intent started = nextStarted(from);
		assertEquals(picker.getName(), started.getComponent().getClassName());
		Activity p = open(started);
		// A wheel id of 0 skips turning a wheel, for pickers that have only an OK button.
		if (wheel != 0) {
			((WheelView) p.findViewById(wheel)).setCurrentItem(item);
		}
		click(p, okButton);
		return answer(from, started, p);
	}

	/** hands what the picker set back to the screen that asked for it */
	protected static Intent answer(Activity from, Intent started, Activity picker) {
		ShadowActivity shadow = shadowOf(picker);
		// Replays the picker's result code and intent into the opener's onActivityResult, as
		// Android would once the picker finishes.
		shadowOf(from).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
		return shadow.getResultIntent();
	}

	protected static void waitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** the list inside the pull-to-refresh view */
	protected static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** whether the pull-to-refresh list's indicator (its header row) shows */
	protected static boolean refreshing(ListView lv) {
		// Builds row 0 afresh and checks its first child, rather than reading the row the list
		// currently displays.
		return ((ViewGroup) lv.getAdapter().getView(0, null, lv)).getChildAt(0).getVisibility() == View.VISIBLE;
	}

	/** pulls the list up while the server's address finds nothing (404), and waits until that pull has failed */
	protected void pullUpWhileTheServerFails(PullToRefreshListView list) {
		// The "down/" suffix makes every request miss; the real address is restored once the pull
		// has ended.
		System.setProperty("garnolor.server", server.baseUrl() + "down/");
		// Fails the test if the list could not start pulling up.
		assertTrue(list.pullUpToRefresh());
		waitFor(() -> !refreshing(list.getRefreshableView()));
		System.setProperty("garnolor.server", server.baseUrl());
	}

	/** the next activity that the given one started, once it has started one */
	protected static Intent nextStarted(Activity from) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call yields the next
		// activity started.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static void click(Activity activity, int id) {
		// performClick returns false when no click listener is set, so clicking a view without one
		// fails the test.
		assertTrue(activity.findViewById(id).performClick());
		// Idling once runs whatever the click posted to the main looper.
		ShadowLooper.idleMainLooper();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** every text the activity's screen shows, in order */
	protected static String text(Activity a) {
		return screenText(a.getWindow().getDecorView());
	}

	/** every text the screen shows, in order */
	public static String screenText(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// Views that are INVISIBLE or GONE are skipped together with all their children, so only
		// what is visible ends up in the text.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Each non-empty text is followed by a newline, in depth-first order: a visible title
			// "Cart" above a GONE empty label gives "Cart\n".
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
