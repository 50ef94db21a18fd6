/*
 * Shows events, venues or sites as markers on a Baidu map and lets one marker at a time be
 * focused. Each setter turns its list into overlay items whose snippet is the record's id as text,
 * and stores the record in a map under that same key. A tap focuses the marker, unfocuses it or
 * moves the focus, swapping the marker drawable and showing or hiding one shared pop view. The pop
 * is filled only for venue records. Clicking it opens the venue detail screen, clears the focus
 * and notifies the listener.
 */
package com.garnolor.venue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.common.ImageAsyncLoader;
import com.garnolor.common.SmallImageAsyncLoader;
import com.garnolor.model.EventListItem;
import com.garnolor.venue.model.SiteVenueItem;
import com.garnolor.venue.model.VenueItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class VenueOverlay extends ItemizedOverlay<OverlayItem> {
	/**
	 * Both marker drawables are static, so every overlay instance shares the same two objects, and
	 * the normal marker is also the overlay's default.
	 */
	private static Drawable markerDr = AppContext.getRes().getDrawable(
			R.drawable.poi_marker);
	private static Drawable actMarkerDr = AppContext.getRes().getDrawable(
			R.drawable.poi_marker_active);
	/**
	 * The one focused item, or null when none; onTap and clearFocusedItem keep it in step with the
	 * marker drawn.
	 */
	private OverlayItem actItem = null;
	private ArrayList<OverlayItem> mOverlayItemList;
	/**
	 * The three maps are keyed by the id string that each item also carries as its snippet, which
	 * is how the pop and its click handler get back to the record.
	 */
	private HashMap<String, EventListItem> mEventMap = new HashMap<String, EventListItem>();
	private HashMap<String, VenueItemModel> mVenueMap = new HashMap<String, VenueItemModel>();
	private HashMap<String, SiteVenueItem> mSiteMap = new HashMap<String, SiteVenueItem>();

	public VenueOverlay(MapView mapView) {
		super(markerDr, mapView);
	}

	public void setData(ArrayList<EventListItem> eventList) {
		mOverlayItemList = new ArrayList<OverlayItem>();
		Iterator<EventListItem> iter = eventList.iterator();
		EventListItem info;
		while (iter.hasNext()) {
			info = iter.next();
			// Coordinates become integer microdegrees: a latitude of 39.915 gives 39915000. The id
			// appended to "" becomes both the snippet and the map key.
			mOverlayItemList.add(new OverlayItem(new GeoPoint(
					(int) (info.getLatitude() * 1E6),
					(int) (info.getLongitude() * 1E6)), info.getTitle(), info
					.getActivityid()
					+ ""));
			mEventMap.put(info.getActivityid() + "", info);
		}
		addItem(mOverlayItemList);
	}

	/**
	 * Same as setData but for venues; only entries in mVenueMap give the pop its text, so these
	 * are the only items whose tap shows a filled pop.
	 */
	public void setVenueData(ArrayList<VenueItemModel> venueList) {
		mOverlayItemList = new ArrayList<OverlayItem>();
		Iterator<VenueItemModel> iter = venueList.iterator();
		VenueItemModel info;
		while (iter.hasNext()) {
			info = iter.next();
			mOverlayItemList.add(new OverlayItem(new GeoPoint(
					(int) (info.getLatitude() * 1E6),
					(int) (info.getLongitude() * 1E6)), info.getFullname(),
					info.getVenueid() + ""));
			mVenueMap.put(info.getVenueid() + "", info);
		}
		addItem(mOverlayItemList);
	}

	public void setSiteData(ArrayList<SiteVenueItem> siteList) {
		mOverlayItemList = new ArrayList<OverlayItem>();
		Iterator<SiteVenueItem> iter = siteList.iterator();
		SiteVenueItem info;
		while (iter.hasNext()) {
			info = iter.next();
			mOverlayItemList.add(new OverlayItem(new GeoPoint(
					(int) (info.getLatitude() * 1E6),
					(int) (info.getLongitude() * 1E6)), info.getFullname(),
					info.getVenueid() + ""));
			mSiteMap.put(info.getVenueid() + "", info);
		}
		addItem(mOverlayItemList);
	}

	@Override
	protected boolean onTap(int i) {
		final OverlayItem item = getItem(i);
		if (actItem == null) {
			setItemState(item, true);
			mMapView.refresh();
			actItem = item;
		} else {
			// Focus is matched by snippet, so two items sharing an id count as the same marker,
			// and tapping it again unfocuses.
			if (item.getSnippet().equals(actItem.getSnippet())) {
				setItemState(actItem, false);
				mMapView.refresh();
				actItem = null;
			} else {
				// Unfocusing the old item dismisses the pop before the new item's showPop places
				// it again.
				setItemState(actItem, false);
				setItemState(item, true);
				mMapView.refresh();
				actItem = item;
			}
		}
		// The base overlay still receives the tap after the focus state has changed.
		return super.onTap(i);
	}

	private void setItemState(OverlayItem item, boolean focused) {
		removeItem(item);
		if (focused) {
			item.setMarker(actMarkerDr);
			showPop(item);
		} else {
			item.setMarker(markerDr);
			dismissPop();
		}
		addItem(item);
	}

	public interface OnPopClickListener {
		public void onClick(OverlayItem item);
	}

	/**
	 * A null listener is ignored, so the last one set stays.
	 */
	public void setOnPopClickListener(OnPopClickListener listener) {
		if (listener != null) {
			popClickListener = listener;
		}
	}

	/**
	 * Also called from the pop's own click handler after the detail screen is started.
	 */
	public void clearFocusedItem() {
		// Nothing is focused before the first tap or once the focus was cleared; the next tap on
		// the item focuses it again.
		if (actItem != null) {
			setItemState(actItem, false);
			mMapView.refresh();
			actItem = null;
		}
	}

	// ------ pop view stuffs ------

	private OnPopClickListener popClickListener;
	/**
	 * One pop view and its layout params are created on the first showPop and reused for every
	 * item after.
	 */
	private View popView;
	private MapView.LayoutParams popParams;
	private TextView tvPopTitle;
	private TextView tvPopType;
	private TextView tvPopAddress;
	private ImageView ivPopPill;
	private ImageView btnPop;
	/**
	 * Service type labels; a venue's type value n maps to tags[n - 1].
	 */
	private String[] tags = AppContext.getRes().getStringArray(
			R.array.venue_service_type);
	private Drawable defaultDrawable = AppContext.getRes().getDrawable(
			R.drawable.default_user_face);
	private ImageAsyncLoader loader = SmallImageAsyncLoader.getInstance();

	public void showPop(OverlayItem item) {
		// Reuse path: the view is pulled off the map and its anchor moved to the new item, then it
		// is added back at the end.
		if (popView != null && popParams != null) {
			mMapView.removeView(popView);
			popParams.point = item.getPoint();
		} else {
			// 初始化popView
			popView = LayoutInflater.from(AppContext.context).inflate(
					R.layout.map_popview_event_info, null);
			tvPopTitle = (TextView) popView
					.findViewById(R.id.popview_event_tv_title);
			tvPopType = (TextView) popView
					.findViewById(R.id.popview_event_tv_time);
			tvPopAddress = (TextView) popView
					.findViewById(R.id.popview_event_tv_num);
			ivPopPill = (ImageView) popView
					.findViewById(R.id.popview_event_iv_pill);
			btnPop = (ImageView)popView.findViewById(R.id.popview_event_iv_detial);
			
			popView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AppContext.curActivity,
							VenueDetialActivity.class);
					// The venue id and name are read from mVenueMap through the item stored as the
					// view's tag, which showPop sets before the view is added.
					intent.putExtra(
							"selected_id",
							mVenueMap
									.get(((OverlayItem) popView.getTag())
											.getSnippet()).getVenueid());
					intent.putExtra(
							"Title",
							mVenueMap
									.get(((OverlayItem) popView.getTag())
											.getSnippet()).getFullname());
					AppContext.startAct(intent);
					// clearing the focus dismisses the pop, which clears the tag, so keep the clicked item first
					OverlayItem clickedItem = (OverlayItem) popView.getTag();
					clearFocusedItem();
					if (popClickListener != null)
						popClickListener.onClick(clickedItem);
				}
			});
			popParams = new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT,
					item.getPoint(),
					0,
					0,
					81);
		}
		// 设置popView属性
		popView.setTag(item);
		// A negative y equal to the marker height lifts the pop above the marker, so a 48-pixel
		// marker gives -48.
		popParams.y = -item.getMarker().getIntrinsicHeight();
		VenueItemModel venue = mVenueMap.get(item.getSnippet());
		// Items with no venue record, such as events or sites, keep the tag and offset, but the
		// pop is never added to the map and nothing appears.
		if (venue == null) {
			return;
		}
		tvPopTitle.setText(venue.getFullname());
		// Only two or more service types produce text: types [2, 5] give tags[1] + " " + tags[4].
		// A single type leaves the line empty.
		if (venue.getServicetype().length > 1)
			tvPopType.setText(tags[venue.getServicetype()[0] - 1]
					+ " " 
			+ tags[venue.getServicetype()[1] - 1]);
		else
			tvPopType.setText("");
		tvPopAddress.setText(venue.getAddress());
		// The default face shows until the async loader replaces it with the logo.
		ivPopPill.setImageDrawable(defaultDrawable);
		loader.loadBitmap(venue.getLogourl(), ivPopPill);
		// 添加popView到地图中
		mMapView.addView(popView, popParams);
	}

	public void dismissPop() {
		// Before the first showPop there is no view to remove. Clearing the tag marks the pop as
		// holding no item.
		if (popView != null) {
			popView.setTag(null);
			mMapView.removeView(popView);
		}
	}
}
