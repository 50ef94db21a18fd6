/*
 * Shows the user's cart and lets them delete lines from it. onCreate builds an ArrayAdapter whose
 * rows are drawn by hand, then fetches the cart and fills the adapter. The empty label shows
 * whenever the adapter holds nothing, checked both after loading and after each delete. Every
 * row's delete button carries its CartItemModel as its tag and shares the activity's onClick with
 * the back button, and the two are told apart only by view id. Leaving through onBack sets a
 * result so that the opener can refresh.
 */
package com.garnolor.venue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.activity.BasicActivity;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.utils.JSON;
import com.garnolor.venue.engine.VenueEngine;
import com.garnolor.venue.model.CartItemModel;

import java.util.ArrayList;

/** The user's cart (venue/getcart): sessions with their counts; "delete" takes one out (venue/removecart). */
public class CartActivity extends BasicActivity implements View.OnClickListener {

	private ArrayAdapter<CartItemModel> mAdapter;
	private TextView tvEmpty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		((TextView) findViewById(R.id.page_tv_title)).setText(R.string.venue_cart);
		findViewById(R.id.page_btn_back).setOnClickListener(this);
		tvEmpty = (TextView) findViewById(R.id.cart_tv_empty);
		// Resource 0 is never inflated, because getView is overridden and inflates item_cart
		// itself.
		mAdapter = new ArrayAdapter<CartItemModel>(this, 0) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_cart, null);
					// The listener is attached only once, when the row is first inflated; recycled
					// rows keep it.
					convertView.findViewById(R.id.cart_item_btn_delete).setOnClickListener(CartActivity.this);
				}
				CartItemModel item = getItem(position);
				((TextView) convertView.findViewById(R.id.cart_item_tv_name)).setText(item.getFullname() + " "
						+ VenueEngine.getPlaceType(item.getPlacetype()));
				((TextView) convertView.findViewById(R.id.cart_item_tv_time)).setText(CalendarUtils.formatYMD(item
						.getPlacedate()) + " " + VenueEngine.getPlaceTime(item.getPlacetime()));
				((TextView) convertView.findViewById(R.id.cart_item_tv_count)).setText("￥" + item.getPrice() + " x "
						+ item.getCount());
				// The tag is reset on every bind because recycled rows keep their old tag; onClick
				// reads it to know which line to delete.
				convertView.findViewById(R.id.cart_item_btn_delete).setTag(item);
				return convertView;
			}
		};
		((ListView) findViewById(R.id.cart_lv)).setAdapter(mAdapter);
		Net.request(null, "venue/getcart", new ResponseHandler(true) {
			@Override
			public void onSuccess(String content) {
				ArrayList<CartItemModel> list = JSON.getList(content, CartItemModel.class);
				// The adapter is cleared before adding so that it matches the server's reply; a
				// null list leaves it empty and shows the empty label.
				mAdapter.clear();
				if (list != null) {
					mAdapter.addAll(list);
				}
				tvEmpty.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.page_btn_back) {
			onBack();
			return;
		}
		// Any view other than the back button is taken to be a row's delete button, whose tag
		// holds that row's item.
		final CartItemModel item = (CartItemModel) v.getTag();
		Net.request("placestatisticid", item.getPlacestatisticid() + "", "venue/removecart", new ResponseHandler(true) {
			@Override
			public void onSuccess(String content) {
				// The line leaves the list only after the server confirms, so it stays on failure.
				// remove matches with equals, which CartItemModel doesn't override, so it removes
				// exactly the tagged instance.
				mAdapter.remove(item);
				tvEmpty.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}

	/** back to the venue's page, which then reloads the count (VenueDetialActivity.CART_BACK) */
	@Override
	protected boolean onBack() {
		setResult(RESULT_CANCELED, new Intent().putExtra("selected_item_string", VenueDetialActivity.CART_BACK));
		return super.onBack();
	}
}
