/*
 * Binds venue items to list rows, each showing name, price, address and distance above up to five
 * availability sub-rows inflated into a container, plus a show-more entry when the item has more
 * places. A Holder cached in each row's tag lets recycled rows skip view lookups. The single
 * listener passed in is attached to the address text and to the show-more entry, and both carry
 * the row position as their tag so the listener can tell which item was tapped.
 */
package com.garnolor.venue.engine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.venue.model.PlaceList;
import com.garnolor.venue.model.SiteVenueItem;

import java.util.ArrayList;
import java.util.List;

public class SiteListAdapter extends BaseAdapter{
	private List<SiteVenueItem> mList;
	private LayoutInflater inflater;
	private View.OnClickListener listener;
	/**
	 * Set for each bound row in getView and read while building that row's last divider and
	 * show-more entry, so it only reflects the most recently bound item.
	 */
	private boolean isShowMore = false;
	private Context context;
	
	public SiteListAdapter(List<SiteVenueItem> list,LayoutInflater inflater,
			View.OnClickListener listener,Context context){
		mList = list;
		this.inflater = inflater;
		this.listener = listener;
		this.context = context;
	}
	@Override
	public int getCount() {
		return mList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			// A row is inflated only when no recycled view is offered, and the Holder stored as
			// its tag spares later binds the findViewById calls.
			convertView = inflater.inflate(R.layout.item_site_item, null);
			holder = new Holder();
			holder.tvVenueName = (TextView) convertView.findViewById(R.id.item_tv_site_venuename);
			holder.tvDistance = (TextView) convertView.findViewById(R.id.item_tv_site_distances);
			holder.tvAddr = (TextView) convertView.findViewById(R.id.item_tv_site_address);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.item_tv_site_price);
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.ll_convertview);
			
			// The listener is attached once per inflated row and stays on recycled rows.
			if(listener != null){
				holder.tvAddr.setOnClickListener(listener);
			}
			
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		// Set on every bind rather than at inflation, because a recycled row may now show a
		// different position.
		holder.tvAddr.setTag(position);
		
		SiteVenueItem venueItem = mList.get(position);
		int itemNum = venueItem.getPlacelist().size();
		
		holder.tvVenueName.setText(venueItem.getFullname());
		holder.tvPrice.setText("￥" + venueItem.getPlaceprice()+"/时");
		holder.tvAddr.setText(venueItem.getAddress());
		holder.tvDistance.setText(getDistance(venueItem.getDistance()));
		
		// show at most 5 rows; more rows get a "show more" entry
		if(itemNum > 5){//isShowMore
			isShowMore = true;
			itemNum = 5;
		}else{
			itemNum = venueItem.getPlacelist().size();
			isShowMore = false;
		}
		
		// Recycled rows still hold the previous item's sub-rows, so these are cleared first.
		holder.llContent.removeAllViews();
		
		ArrayList<PlaceList> placeLists = venueItem.getPlacelist();
		for(int i = 0; i< itemNum; i++){
			RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.item_rl_site_single, null);
			TextView tvDate = (TextView) rl.findViewById(R.id.tv_left_1);
			tvDate.setText(CalendarUtils.formatYMD(venueItem.getPlacelist().get(i).getPlacedate()));
			
			TextView tvTime = (TextView) rl.findViewById(R.id.tv_time);
			tvTime.setText(VenueEngine.getPlaceTime(venueItem.getPlacelist().get(i).getPlacetime()));
			
			// hide the date when it repeats the previous row's date
			if(i>0){
				PlaceList place = placeLists.get(i);
				PlaceList prevPlace = placeLists.get(i-1);
				if(place.getPlacedate().equals(prevPlace.getPlacedate()))
					tvDate.setVisibility(View.INVISIBLE);
				else
					tvDate.setVisibility(View.VISIBLE);
			}
			
			TextView tvCount = (TextView) rl.findViewById(R.id.tv_right_1);
			tvCount.setText("空闲"+venueItem.getPlacelist().get(i).getCount() +"场");
			
			rl.setVisibility(View.VISIBLE);
			
			// The divider under a sub-row shows when the next sub-row has a different date, and
			// the last shown sub-row gets one only when a show-more entry follows it.
			View line_1 = rl.findViewById(R.id.line_1);
			if(i < itemNum-1){
				PlaceList place = placeLists.get(i);
				PlaceList nextPlace = placeLists.get(i+1);
				if(place.getPlacedate().equals(nextPlace.getPlacedate())){
					if(i == 4)
						line_1.setVisibility(View.VISIBLE);
					else
					line_1.setVisibility(View.INVISIBLE);
				}else
					line_1.setVisibility(View.VISIBLE);
			}else{
				if(isShowMore)
					line_1.setVisibility(View.VISIBLE);
				else
					line_1.setVisibility(View.INVISIBLE);
			}
			holder.llContent.addView(rl);
			
			// With more than five places, i reaches 4 on the final iteration, so the show-more
			// entry lands right after the fifth sub-row.
			if(i == 4 && isShowMore){
				RelativeLayout rlShow = (RelativeLayout) inflater.inflate(R.layout.item_is_show_more, null);
				RelativeLayout rlShowMore = (RelativeLayout) rlShow.findViewById(R.id.rl_show_more);
				rlShowMore.setTag(position);
				rlShowMore.setOnClickListener(listener);
				holder.llContent.addView(rlShow);
			}
		}
		
		return convertView;
	}
	
	
	/**
	 * Distance is read as kilometres: 0 gives an empty string, 0.05 gives "<100m", 0.456 gives
	 * "456m", 12.3456 truncates to 12.34 and gives "12.34km", and anything above 50 gives ">50km".
	 */
	private String getDistance(float distance){
		String result = "";
		if(0 != distance){
			if(0.1 > distance){
				result = "<100m";
			}else if (1 > distance){
				result = ((int)(1000 * distance)) + "m";
			}else if (distance > 50){
				result = ">50km";
			} else {
				result = ((int)(distance * 100)/100f) + "km";
			}
		}
		
		return result;
	}
	
	/**
	 * Caches one row's child views so that rebinding a recycled row needs no lookups.
	 */
	public static class Holder{
		public TextView tvVenueName;
		public TextView tvDistance;
		public TextView tvAddr;
		public TextView tvPrice;
		public LinearLayout llContent;

	}
	
}
