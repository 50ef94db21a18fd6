// Stand-in for Baidu's map view, because the Baidu map SDK is not served by any registry. A plain
// renderer with no tiles: refresh() draws one clickable marker per item of the overlays in
// getOverlays(), placed by latitude and longitude within the area their items span; child views
// added with MapView.LayoutParams sit at their GeoPoint, moved by x/y and aligned by align.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	public static class LayoutParams extends FrameLayout.LayoutParams {
		public GeoPoint point;
		public int x;
		public int y;
		public int align;

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int align) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.align = align;
		}
	}

	private final List<ItemizedOverlay<?>> overlays = new ArrayList<ItemizedOverlay<?>>();
	private final List<View> markers = new ArrayList<View>();

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<ItemizedOverlay<?>> getOverlays() {
		return overlays;
	}

	public void refresh() {
		for (View m : markers) {
			removeView(m);
		}
		markers.clear();
		for (final ItemizedOverlay<?> overlay : overlays) {
			for (int i = 0; i < overlay.items.size(); i++) {
				OverlayItem item = overlay.items.get(i);
				ImageView marker = new ImageView(getContext());
				marker.setImageDrawable(item.getMarker() != null ? item.getMarker() : overlay.defaultMarker);
				final int index = i;
				marker.setOnClickListener(v -> overlay.tap(index));
				markers.add(marker);
				// markers go under views such as pop-ups added by the overlays
				addView(marker, markers.size() - 1, new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, item.getPoint(), 0, 0,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
			}
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Unlike Baidu's MapView, which projects a GeoPoint by its centre and zoom, this places
	 * children within the box the overlay items span, inset by an eighth of the smaller side. In
	 * an 800 by 800 view with longitudes 0 to 1000000, pad is 100, and longitude 500000 gives px =
	 * 100 + 500000 * 600 / 1000000 = 400.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE;
		int minLng = Integer.MAX_VALUE, maxLng = Integer.MIN_VALUE;
		for (ItemizedOverlay<?> overlay : overlays) {
			for (OverlayItem item : overlay.items) {
				minLat = Math.min(minLat, item.getPoint().getLatitudeE6());
				maxLat = Math.max(maxLat, item.getPoint().getLatitudeE6());
				minLng = Math.min(minLng, item.getPoint().getLongitudeE6());
				maxLng = Math.max(maxLng, item.getPoint().getLongitudeE6());
			}
		}
		int w = right - left, h = bottom - top, pad = Math.min(w, h) / 8;
		for (int c = 0; c < getChildCount(); c++) {
			View child = getChildAt(c);
			if (!(child.getLayoutParams() instanceof LayoutParams)
					|| ((LayoutParams) child.getLayoutParams()).point == null || minLat > maxLat) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// a single point, or points on one line, sit in the middle of that axis
			int px = maxLng == minLng ? w / 2 : pad + (int) ((long) (lp.point.getLongitudeE6() - minLng)
					* (w - 2 * pad) / (maxLng - minLng));
			int py = maxLat == minLat ? h / 2 : pad + (int) ((long) (maxLat - lp.point.getLatitudeE6())
					* (h - 2 * pad) / (maxLat - minLat));
			int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
			int l = px + lp.x - ((lp.align & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL ? cw / 2 : 0);
			int t = py + lp.y - ((lp.align & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? ch : 0);
			// kept inside the view, so that a pop-up near an edge is not cut off
			l = Math.max(0, Math.min(l, w - cw));
			t = Math.max(0, Math.min(t, h - ch));
			child.layout(l, t, l + cw, t + ch);
		}
	}
}
