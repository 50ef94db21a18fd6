/*
 * Map screen for one venue's address. The passed SiteVenueItem supplies the title and the
 * coordinates, and the coordinates go to venue/searchvenue with state 1 so that the venues near
 * that point come back. On success those venues go into a VenueOverlay added to the MapView; the
 * back button finishes the screen.
 */
package com.garnolor.venue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.garnolor.R;
import com.garnolor.activity.BasicActivity;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.utils.JSON;
import com.garnolor.venue.model.SiteVenueItem;
import com.garnolor.venue.model.VenueItemModel;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/** The venues around the one in extra selected_item (a SiteVenueItem) as markers; a marker's pop-up opens its page. */
public class VenueAddrMapActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * Kept as a field because the reply's callback adds the overlay to it after onCreate has
	 * returned.
	 */
	private MapView map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue_addr_map);
		SiteVenueItem item = (SiteVenueItem) getIntent().getSerializableExtra("selected_item");
		((TextView) findViewById(R.id.page_tv_title)).setText(item.getAddress());
		findViewById(R.id.page_btn_back).setOnClickListener(this);
		map = (MapView) findViewById(R.id.venue_map_mv);

		RequestParams params = new RequestParams();
		// State 1 asks for venues near a point; here that point is the venue's own latitude and
		// longitude, not the user's location.
		params.put("state", "1");
		params.put("latitude", item.getLatitude() + "");
		params.put("longitude", item.getLongitude() + "");
		Net.request(params, "venue/searchvenue", new ResponseHandler(true) {
			@Override
			public void onSuccess(String content) {
				ArrayList<VenueItemModel> list = JSON.getList(content, VenueItemModel.class);
				// A null list leaves the map without markers.
				if (list != null) {
					VenueOverlay overlay = new VenueOverlay(map);
					overlay.setVenueData(list);
					map.getOverlays().add(overlay);
					map.refresh();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
