/*
 * Shows more about the venue that VenueDetialManager last loaded: its name as the title, its
 * introduction text, and its photos in a grid through VenuePhotosAdapter. The shared data is read
 * once, in onCreate, and the back button finishes the screen.
 */
package com.garnolor.venue;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.activity.BasicActivity;
import com.garnolor.venue.engine.VenueDetialManager;
import com.garnolor.venue.engine.VenuePhotosAdapter;
import com.garnolor.venue.model.VenueDetialModel;

/** More about the venue whose page was opened last: its introduction and photos. */
public class VenueMoeInfoActivity extends BasicActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue_more_info);
		// Read only once, so a later load of another venue doesn't change this screen.
		VenueDetialModel model = VenueDetialManager.getInstance().getData();
		// nothing to show while the page has not loaded
		if (model == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.page_tv_title)).setText(model.getFullname());
		((TextView) findViewById(R.id.venue_more_tv_introduce)).setText(model.getIntroduce());
		((GridView) findViewById(R.id.venue_more_gv_photos)).setAdapter(new VenuePhotosAdapter(this, model.getPhotolist()));
		findViewById(R.id.page_btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
