/*
 * Shows one venue photo full size. The photo comes from the page data that VenueDetialManager
 * holds, so that page must have loaded first. The title shows the photo's 1-based position against
 * the photo count, and tapping the image closes the screen.
 */
package com.garnolor.venue;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.activity.BasicActivity;
import com.garnolor.common.OriginalImageAsyncLoader;
import com.garnolor.venue.engine.VenueDetialManager;
import com.garnolor.venue.model.VenuePhotoModel;

import java.util.List;

/** One photo (extra selected_item: its position) of the venue whose page was opened last; a tap closes it. */
public class VenuPhotoCancelActivity extends BasicActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue_photo);
		List<VenuePhotoModel> photos = VenueDetialManager.getInstance().getData().getPhotolist();
		int position = getIntent().getIntExtra("selected_item", 0);
		((TextView) findViewById(R.id.page_tv_title)).setText((position + 1) + "/" + photos.size());
		ImageView iv = (ImageView) findViewById(R.id.venue_photo_iv);
		OriginalImageAsyncLoader.getInstance().loadBitmapByID(photos.get(position).getPhotopath(), iv);
		iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
