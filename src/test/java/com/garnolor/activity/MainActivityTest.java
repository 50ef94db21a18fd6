package com.garnolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garnolor.AppContext;
import com.garnolor.AppTestCase;
import com.garnolor.R;
import com.garnolor.net.NetCache;

import handmark.pulltorefresh.library.PullToRefreshListView;

/** The main screen as login opens it: the feed, the home lists, the menu. */
public class MainActivityTest extends AppTestCase {

	@Before
	public void forgetOtherServersAnswers() {
		NetCache.clearCaches();
		AppContext.location = null;
	}

	/** logs in on the start screen and opens the main screen it starts, once the feed came in */
	static MainActivity loginToMain(String account, String password) {
		LoginActivity login = open(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.garnolor"));
		type(login, R.id.login_et_account, account);
		type(login, R.id.login_et_password, password);
		click(login, R.id.login_btn_login);
		Intent main = nextStarted(login);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity activity = open(main);
		waitFor(() -> adapter(activity, R.id.eventchange_lv).getCount() > 0);
		return activity;
	}

	static ListView list(MainActivity main, int id) {
		return ((PullToRefreshListView) main.findViewById(id)).getRefreshableView();
	}

	static ListAdapter adapter(MainActivity main, int id) {
		return ((HeaderViewListAdapter) list(main, id).getAdapter()).getWrappedAdapter();
	}

	/** the row's texts as the list shows them */
	static String row(MainActivity main, int id, int index) {
		return screenText(adapter(main, id).getView(index, null, list(main, id)));
	}

	@Test
	public void loginOpensTheFeed() {
		MainActivity main = loginToMain("13800138000", "run2024go");
		assertEquals(6, adapter(main, R.id.eventchange_lv).getCount());
		System.out.println("CHILDREN " + list(main, R.id.eventchange_lv).getChildCount() + " h=" + list(main, R.id.eventchange_lv).getHeight());
	}
}
