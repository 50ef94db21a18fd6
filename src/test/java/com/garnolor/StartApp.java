/*
 * Boots the app from its launcher against the stub server the base test case holds, optionally
 * logs in with the garnolor.account and garnolor.password properties, and then captures whatever
 * screen results as printed text and as a PNG file.
 */
package com.garnolor;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


/**
 * The start (see README): the stub server on this machine, then the app from its launcher; with
 * -Dgarnolor.account and -Dgarnolor.password it logs in. Prints the texts on screen and saves a PNG of it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		System.out.println("stub server: " + server.baseUrl() + "  push: " + server.pushAddress());
		Activity activity = launch();
		String account = System.getProperty("garnolor.account");
		if (account != null) {
			submitLogin(activity, account, System.getProperty("garnolor.password", ""));
			// The next screen is reached only by opening the intent the login screen started, and
			// the one-second sleep gives its first replies time to arrive before the capture.
			activity = open(nextStarted(activity));
			Thread.sleep(1000);
			waitFor(() -> true);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("screen " + activity.getClass().getSimpleName() + ":\n" + screenText(root));
		// The bitmap takes the decor view's laid-out size, and Bitmap.createBitmap throws for a
		// zero width or height, so the window must already be measured; garnolor.png overrides the
		// default output path.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("garnolor.png", "target/screen.png"));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + png.getAbsolutePath());
	}
}
