/*
 * Checks the app's background work with no screen involved: the server clock kept by AppContext,
 * the location manager's success and fail broadcasts, and the reminder service's alarm. Position
 * comes from the garnolor.latitude and garnolor.longitude system properties, which are cleared
 * after every test so no fix leaks into the next one.
 */
package com.garnolor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garnolor.AppContext;
import com.garnolor.AppTestCase;
import com.garnolor.map.LocManager;

public class BackgroundJobsTest extends AppTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void forgetPosition() {
		System.clearProperty("garnolor.latitude");
		System.clearProperty("garnolor.longitude");
	}

	@Test
	public void aTimeChangeSetsTheServerClockAgain() {
		// A server time in the year 2000 makes the server clock lag the device by far more than
		// 100000000000 ms, about 3.2 years, so the later catch-up cannot be missed.
		new AppContext.TimeDeviationReckon().refreshTimeDeviation("2000-01-01 00:00:00");
		assertTrue(AppContext.serviceTimeMillis() < System.currentTimeMillis() - 100000000000L);
		// ACTION_TIME_CHANGED must make the app reckon the deviation again, until server time is
		// within 2 s of the device's.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		waitFor(() -> Math.abs(AppContext.serviceTimeMillis() - System.currentTimeMillis()) < 2000);
	}

	@Test
	public void theStartLocatesTheDeviceAndARefreshWithoutAFixFails() {
		// With no location known, the first result must come from the fix the app obtains once the
		// properties are set.
		AppContext.location = null;
		List<String> results = new ArrayList<>();
		IntentFilter filter = new IntentFilter("com.garnolor.loc.success");
		filter.addAction("com.garnolor.loc.fail");
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				results.add(intent.getAction());
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
		System.setProperty("garnolor.latitude", "31.2304");
		System.setProperty("garnolor.longitude", "121.4737");
		waitFor(() -> results.size() == 1);
		assertEquals("com.garnolor.loc.success", results.get(0));
		assertEquals(31.2304, AppContext.location.getLatitude(), 0);
		assertEquals(121.4737, AppContext.location.getLongitude(), 0);

		forgetPosition();
		// Without the properties a refresh sends the fail broadcast, and the earlier fix stays in
		// AppContext.location.
		LocManager.getInstance().refresh();
		waitFor(() -> results.size() == 2);
		assertEquals("com.garnolor.loc.fail", results.get(1));
		assertEquals(31.2304, AppContext.location.getLatitude(), 0);
	}

	@Test
	public void theReminderServiceSetsAnAlarmThatSaysTimeIsUp() throws Exception {
		// Creating and starting the service shows a toast and schedules an alarm whose
		// PendingIntent must be immutable; firing that alarm shows the time-up toast.
		Robolectric.buildService(TimingToApply.class).create().startCommand(0, 1);
		assertEquals("Event set finished", ShadowToast.getTextOfLatestToast());
		PendingIntent alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation;
		assertTrue(shadowOf(alarm).isImmutable());
		alarm.send();
		waitFor(() -> "时间到".equals(ShadowToast.getTextOfLatestToast()));
	}
}
