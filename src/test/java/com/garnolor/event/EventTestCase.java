/*
 * Base for the event tests: every test starts with the network caches emptied, and helpers drive
 * the main menu and the photo picker so tests stay at the level of a user's taps.
 */
package com.garnolor.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garnolor.AppTestCase;
import com.garnolor.R;
import com.garnolor.activity.MainActivity;
import com.garnolor.activity.SelectPhotoActivity;
import com.garnolor.net.NetCache;

/** Logging in from the start, and answering the pickers, for the event screens' tests. */
abstract class EventTestCase extends AppTestCase {

	/**
	 * Runs before each test, so a test never starts with answers cached by an earlier one.
	 */
	@Before
	public void forgetOtherServersAnswers() {
		NetCache.clearCaches();
	}

	/** the screen the main screen's publish menu item opens */
	static <T extends Activity> T menu(MainActivity main, int item) {
		// Opens the menu, taps the item, and opens whatever screen that tap started.
		click(main, R.id.main_btn_menu);
		click(main, item);
		return open(nextStarted(main));
	}

	/** The photo picker the click opened takes a w x h picture from the gallery; its answer goes back. */
	static Intent pickPhoto(Activity from, int w, int h) throws Exception {
		// The started screen must be SelectPhotoActivity, and it must ask the gallery with
		// ACTION_PICK; the gallery is answered with a blank w x h PNG in a temp file, and the
		// picker's result is then handed back to from.
		Intent started = nextStarted(from);
		assertEquals(SelectPhotoActivity.class.getName(), started.getComponent().getClassName());
		SelectPhotoActivity picker = open(started);
		Intent gallery = shadowOf(picker).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		File png = File.createTempFile("gallery", ".png");
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		return answer(from, started, picker);
	}
}
