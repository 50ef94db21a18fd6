/*
 * Loads the photo from its path and closes on either button, setting a result only for delete.
 */
package com.garnolor.activity;

import java.io.File;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garnolor.R;
import com.garnolor.common.OriginalImageAsyncLoader;

/**
 * One picked photo (extra imagePath) with "delete": returns RESULT_OK with the photo's position
 * (extra selected_item) when the user deletes it.
 */
public class EventChangePhotoCancelActivity extends BasicActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_photo_cancel);
		String path = getIntent().getStringExtra("imagePath");
		// With no path, the image stays empty, but delete still works.
		if (path != null) {
			OriginalImageAsyncLoader.getInstance().loadBitmap(new File(path), (ImageView) findViewById(R.id.photo_iv_show));
		}
		findViewById(R.id.photo_btn_delete).setOnClickListener(this);
		findViewById(R.id.page_btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.photo_btn_delete) {
			// The position is echoed back from the launching intent, or -1 if none was passed.
			// Leaving through back sets no result, so the caller gets RESULT_CANCELED and ignores
			// it.
			setResult(RESULT_OK, new Intent().putExtra("selected_item", getIntent().getIntExtra("selected_item", -1)));
		}
		finish();
	}
}
