// Stand-in for Baidu's marker overlay, because the Baidu map SDK is not served by any registry:
// it keeps its items in order; the MapView draws them (after refresh()) once the overlay is in
// getOverlays(), and tapping a marker, or tap(index), calls onTap(index).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> {
	protected MapView mMapView;
	final Drawable defaultMarker;
	final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
		this.mMapView = mapView;
	}

	public void addItem(List<Item> list) {
		items.addAll(list);
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public boolean removeItem(Item item) {
		return items.remove(item);
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	/** What a finger on the marker of item index does. */
	public boolean tap(int index) {
		return onTap(index);
	}

	protected boolean onTap(int index) {
		return false;
	}
}
