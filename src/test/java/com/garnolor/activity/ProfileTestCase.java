/*
 * Shared steps for the logged-in user's screens. They log in through the login screen, pull
 * started screens from the shadow application, wait for loading dialogs, and read or press the
 * latest dialog. Started screens are consumed as they are read. For that reason login first drains
 * the queue, so that started returns only what later steps start.
 */
package com.garnolor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.garnolor.AppTestCase;
import com.garnolor.R;
import com.garnolor.engine.BasicEngine;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.model.UserDetialModel;

/** Steps the own and other users' pages share: logging in, following screens, pickers and dialogs. */
public abstract class ProfileTestCase extends AppTestCase {

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** logs in through LoginActivity and waits for the user's detail */
	protected static void login(String account, String password) {
		// Without this drain, started() below could return a screen left over from an earlier step
		// instead of MainActivity.
		while (shadowOf(app()).getNextStartedActivity() != null) {
			// drops what earlier steps started
		}
		submitLogin(launch(), account, password);
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
		boolean[] done = new boolean[1];
		// The callback sets the flag on success and on failure alike. The wait only makes sure the
		// detail request has finished.
		MyinfoManager.getManager().getMyDetil(false, new BasicEngine.CallBack<UserDetialModel>() {
			@Override
			public void onCallBack(boolean isSuccess) {
				done[0] = true;
			}
		});
		waitFor(() -> done[0]);
	}

	/** the next screen the app started */
	protected static Intent started() {
		Intent[] next = new Intent[1];
		// Each poll takes the next started intent off the queue, so the intent returned is no
		// longer there for a later call.
		waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** opens the screen and waits until the request it makes with a progress dialog on opening was answered */
	protected static <T extends Activity> T openLoaded(Intent intent) {
		Dialog before = ShadowDialog.getLatestDialog();
		T page = open(intent);
		// A new dialog object that is no longer showing means this open's loading dialog came and
		// went. For a page that shows no dialog, this condition never holds.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
		return page;
	}

	/** opens the time picker behind the row, turns to the day (0 = the first) and takes its first time */
	protected static void pickTime(Activity caller, int rowId, int day) {
		pick(caller, rowId, SelectTimeHalfHourActivity.class, R.id.select_wv_day, day, R.id.select_btn_ok);
	}

	/** the message of the latest message dialog, once one shows */
	protected static String dialogText() {
		TextView[] message = new TextView[1];
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& (message[0] = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)) != null);
		return message[0].getText().toString();
	}

	protected static void clickDialog(int buttonId) {
		// This does not wait, so a dialog must already be showing, for example after dialogText
		// has returned.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(buttonId).performClick();
	}
}
