/*
 * Start screen for venue search with three ways in: a fixed grid of five sports, a grid of hot
 * areas fetched from the server, and a nearby row. Each choice writes a mode into the one reused
 * intent as "state" (1 nearby, 2 area, 3 sport) and then starts VenueSearchActivity. Area and
 * sport picks also set "selected_id" and "Snippet". initView has to run before initData, because
 * the network callback fills the area adapter that initView creates.
 */
package com.garnolor.venue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.activity.BasicActivity;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.Toast;
import com.garnolor.utils.JSON;
import com.garnolor.venue.model.VenueDisdrictItem;

import java.util.ArrayList;
import java.util.List;

public class VenueSearchInitialActivity extends BasicActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private GridView gvArea, gvItem;

	private List<String> areaList;
	/**
	 * items, itemNum and drawables are parallel arrays: position i shows items[i] with
	 * drawables[i] and sends itemNum[i] as the id, so position 1 sends 5.
	 */
	private String items[] = { "羽毛球", "网球", "乒乓球", "篮球", "足球" };
	private int itemNum[] = { 1, 5, 2, 3, 4 };
	private int drawables[] = { R.drawable.syumaoball, R.drawable.snetball,
			R.drawable.spingpangball, R.drawable.sbasktball,
			R.drawable.sfootball };
	/**
	 * Created once and reused for every pick; each click overwrites the extras it sets.
	 */
	private Intent intent;
	private ItemAdapter itemAdapter;
	private AreaAdapter areaAdapter;
	private List<VenueDisdrictItem> venueDisdrictItem;
	private LinearLayout llNearby;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue_search_initial);
		// initView has to come first, because it creates areaAdapter, which the response handler
		// fills.
		initView();
		initData();
		gvArea.setOnItemClickListener(this);
		gvItem.setOnItemClickListener(this);
	}

	private void initView() {
		findViewById(R.id.page_btn_back_initial).setOnClickListener(this);
		venueDisdrictItem = new ArrayList<VenueDisdrictItem>();

		intent = new Intent(this, VenueSearchActivity.class);

		llNearby = (LinearLayout) findViewById(R.id.venue_search_ll_nearby);
		llNearby.setOnClickListener(this);

		gvArea = (GridView) findViewById(R.id.venue_search_gv_hot_area);
		gvItem = (GridView) findViewById(R.id.venue_search_gv_activity_type);

		gvArea.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvItem.setSelector(new ColorDrawable(Color.TRANSPARENT));

		areaAdapter = new AreaAdapter();
		itemAdapter = new ItemAdapter(items, drawables);
		// The activity types are fixed, so their grid does not wait for the network.
		gvItem.setAdapter(itemAdapter);
	}

	private void initData() {
		areaList = new ArrayList<String>();


		// The area grid gets its adapter only on success.
		Net.request(null, "venue/gethotsearch", new ResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// The parsed list is appended to the adapter, and the adapter is then attached to
				// the grid; until this runs, the area grid has no adapter.
				ArrayList<VenueDisdrictItem> venueDisdrictItem = JSON.getList(
						content, VenueDisdrictItem.class);
				areaAdapter.addList(venueDisdrictItem);
				gvArea.setAdapter(areaAdapter);

				itemAdapter.notifyDataSetChanged();
				areaAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Throwable e, int statusCode, String content) {
				super.onFailure(e, statusCode, content);
			}
		});
	}

	/**
	 * Sport grid adapter; it keeps the arrays passed in by reference and indexes them by position.
	 */
	public class ItemAdapter extends BaseAdapter {
		private String[] items;
		private int[] drawables;

		public ItemAdapter(String[] items, int[] drawables) {
			this.items = items;
			this.drawables = drawables;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated for every position; convertView is not reused.
			View v = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.item_venue_search_initial, null);
			TextView tvItem = (TextView) v.findViewById(R.id.item_pop_tv);
			tvItem.setText(items[position]);

			ImageView ivItem = (ImageView) v.findViewById(R.id.item_pop_img);
			ivItem.setBackgroundResource(drawables[position]);

			// With five items, 5 % 3 = 2, so positions 3 and 4 hide the horizontal line and
			// positions 0 to 2 keep it.
			if (items.length % 3 < position) {
				v.findViewById(R.id.item_pop_line_h).setVisibility(View.GONE);
			}
			// Positions 2, 5 and so on end a row of three and drop the vertical line.
			if (2 == position % 3) {
				v.findViewById(R.id.item_pop_line_v).setVisibility(View.GONE);
			}
			return v;
		}
	}

	public class AreaAdapter extends BaseAdapter {

		/**
		 * Starts empty; addList appends, and the count follows the list size.
		 */
		List<VenueDisdrictItem> disdrictItem = new ArrayList<VenueDisdrictItem>();

		public void addList(List<VenueDisdrictItem> data) {
			disdrictItem.addAll(data);
		}

		@Override
		public int getCount() {
			return disdrictItem.size();
		}

		@Override
		public Object getItem(int position) {
			return disdrictItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.item_search_initial_district, null);
			TextView tvDistrict = (TextView) v.findViewById(R.id.item_pop_tv);
			VenueDisdrictItem item = (VenueDisdrictItem) getItem(position);
			tvDistrict.setText(item.getAreaname());
			// Positions 0 to 3 keep the horizontal line, and every later cell hides it.
			if (position > 3) {
				v.findViewById(R.id.item_pop_line_h).setVisibility(View.GONE);
			}
			// Positions 3, 7, 11 and so on close a row of four and drop the vertical line.
			if (3 == position % 4) {
				v.findViewById(R.id.item_pop_line_v).setVisibility(View.GONE);
			}
			return v;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both grids share this listener, so they are told apart by view id.
		switch (parent.getId()) {
		case R.id.venue_search_gv_hot_area:
			VenueDisdrictItem item = (VenueDisdrictItem) areaAdapter
					.getItem(position);
			// Area picks send the area code as the id and the area name as the snippet.
			intent.putExtra("state", 2);
			intent.putExtra("selected_id", item.getCode());
			intent.putExtra("Snippet", item.getAreaname());
			startActivity(intent);
			break;
		case R.id.venue_search_gv_activity_type:
			// Sport picks send itemNum[position] as the id, not the position itself.
			intent.putExtra("state", 3);
			intent.putExtra("selected_id", itemNum[position]);
			intent.putExtra("Snippet", items[position]);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_btn_back_initial:
			finish();
			break;
		case R.id.venue_search_ll_nearby:
			// Without a location there is nothing to search near, so no search starts.
			if (AppContext.location != null) {
				intent.putExtra("state", 1);
			} else {
				Toast.show("网络定位失败,请检查网络情况");
				break;
			}
			// With a location, the search still starts only when the network is up. Otherwise a
			// warning shows and the intent, already holding state 1, is kept for the next click.
			if (AppContext.isNetAvailable()) {
				startActivity(intent);
			} else {
				Toast.show(R.string.warn_network_unavailable);
			}
			break;
		default:
			break;
		}
	}

}
