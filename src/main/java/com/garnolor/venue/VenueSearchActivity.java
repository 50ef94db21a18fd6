/*
 * Lists the venues that venue/searchvenue returns for the state and selected_id extras, and sends
 * the user's location when AppContext has one. The results are appended to mList, which
 * SiteListAdapter displays. The adapter gets this activity as its click listener, and each row's
 * "more" area and address view carry their position as a tag. Tapping a row or its "more" area
 * opens VenueDetialActivity with the venue id, the name and a place type; tapping the address
 * opens VenueAddrMapActivity with the whole item.
 */
package com.garnolor.venue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.activity.BasicActivity;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.utils.JSON;
import com.garnolor.venue.engine.SiteListAdapter;
import com.garnolor.venue.model.SiteVenueItem;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * Venues found by venue/searchvenue: extra state 1 near the user, 2 in the district selected_id, 3 serving the
 * sport selected_id; Snippet is the title of 2 and 3. A venue opens its page; its address opens the map.
 */
public class VenueSearchActivity extends BasicActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/** sport id (R.array.venue_service_type) → the place type of its courts (VenueEngine) */
	private static final int[] SPORT_PLACE_TYPES = { 0, 1, 3, 4, 5, 2 };

	/**
	 * This is the same list that SiteListAdapter reads, so every change to it must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<SiteVenueItem> mList = new ArrayList<SiteVenueItem>();
	private SiteListAdapter mAdapter;
	private TextView tvEmpty;
	/**
	 * The place type passed to every venue page opened from here; it stays 0 unless the search is
	 * by sport.
	 */
	private int venuetype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue_search);
		Intent intent = getIntent();
		int state = intent.getIntExtra("state", 0);
		int id = intent.getIntExtra("selected_id", 0);
		((TextView) findViewById(R.id.page_tv_title)).setText(state == 1 ? getString(R.string.venue_nearby) : intent.getStringExtra("Snippet"));
		findViewById(R.id.page_btn_back).setOnClickListener(this);
		tvEmpty = (TextView) findViewById(R.id.venue_search_tv_empty);
		ListView lv = (ListView) findViewById(R.id.venue_search_lv);
		mAdapter = new SiteListAdapter(mList, getLayoutInflater(), this, this);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(this);
		// The bounds check keeps a bad id from indexing past the table. Sport 2 maps to place type
		// 3 and sport 5 maps to 2, while an id of 0, or of 6 and above, leaves 0.
		if (state == 3 && id > 0 && id < SPORT_PLACE_TYPES.length) {
			venuetype = SPORT_PLACE_TYPES[id];
		}

		RequestParams params = new RequestParams();
		params.put("state", state + "");
		params.put("selected_id", id + "");
		// Without a known location the coordinates are left out, and the request carries only the
		// state and selected_id.
		if (AppContext.location != null) {
			params.put("latitude", AppContext.location.getLatitude() + "");
			params.put("longitude", AppContext.location.getLongitude() + "");
		}
		Net.request(params, "venue/searchvenue", new ResponseHandler(true) {
			@Override
			public void onSuccess(String content) {
				ArrayList<SiteVenueItem> list = JSON.getList(content, SiteVenueItem.class);
				if (list != null) {
					// Results are appended, not replaced; the screen makes only one request, so
					// the list starts empty.
					mList.addAll(list);
					mAdapter.notifyDataSetChanged();
				}
				tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}

	private void openVenue(SiteVenueItem item) {
		Intent intent = new Intent(this, VenueDetialActivity.class);
		intent.putExtra("selected_id", item.getVenueid());
		intent.putExtra("Title", item.getFullname());
		intent.putExtra("venuetype", venuetype);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openVenue(mList.get(position));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_btn_back:
			finish();
			break;
		case R.id.rl_show_more:
			// The tag is read as an index into mList, so these views must be tagged with their
			// row's position.
			openVenue(mList.get((Integer) v.getTag()));
			break;
		case R.id.item_tv_site_address:
			Intent intent = new Intent(this, VenueAddrMapActivity.class);
			// SiteVenueItem is Serializable, so the whole item travels as the extra.
			intent.putExtra("selected_item", mList.get((Integer) v.getTag()));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
