/*
 * On first creation, starts the system gallery pick at once. It then decodes the chosen image,
 * optionally crops it, writes it as a JPEG named after AppContext.serviceTimeMillis(), and returns
 * the path. The screen always finishes after the pick. When any step fails, no result is set and
 * the caller gets RESULT_CANCELED.
 */
package com.garnolor.activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.garnolor.AppContext;
import com.garnolor.AppException;
import com.garnolor.utils.FileUtils;

/**
 * Takes a picture from the system gallery and returns it as a file (extra imagePath). With hasToCut
 * the middle of the picture is cut to aspectX:aspectY first.
 */
public class SelectPhotoActivity extends BasicActivity {

	private static final int PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pick starts only when the activity is not being restored, so recreating the activity
		// does not launch a second picker.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				// An image that cannot be decoded yields no file and no result.
				if (bitmap != null) {
					Intent intent = getIntent();
					if (intent.getBooleanExtra("hasToCut", false)) {
						// Each ratio side defaults to 1, giving a square crop.
						bitmap = cut(bitmap, intent.getIntExtra("aspectX", 1), intent.getIntExtra("aspectY", 1));
					}
					File file = FileUtils.findImage(AppContext.serviceTimeMillis() + ".jpg");
					// The parent folder is created first, so the write does not fail because the
					// directory is missing.
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					// The image is written as JPEG at quality 90.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
					setResult(RESULT_OK, new Intent().putExtra("imagePath", file.getPath()));
				}
			} catch (Exception e) {
				AppException.handle(e);
			}
		}
		finish();
	}

	/** the largest middle part with the sides in the ratio x:y */
	private static Bitmap cut(Bitmap bitmap, int x, int y) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// For a 400×300 image at 1:1, cw = min(400, 300) = 300 and ch = min(300, 400) = 300, so
		// the offsets are 50 and 0. At 16:9, cw = min(400, 533) = 400 and ch = min(300, 225) =
		// 225, so the offsets are 0 and 37.
		int cw = Math.min(w, h * x / y), ch = Math.min(h, w * y / x);
		return Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
	}
}
