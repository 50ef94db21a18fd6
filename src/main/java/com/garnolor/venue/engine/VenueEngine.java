/*
 * Turns venue codes into display text and sends cart additions. getServiceType looks sport numbers
 * up in a string array, getPlaceType looks them up in a fixed table, and getPlaceTime builds an
 * hour range from a start hour. addToCart posts a session together with its count.
 */
package com.garnolor.venue.engine;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.Toast;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.venue.model.CartAddItemTModel;
import com.loopj.android.http.RequestParams;

/** Venue names and the cart's server calls. */
public class VenueEngine {

	/** place types: 1 badminton, 2 tennis, 3 table tennis, 4 basketball, 5 football */
	private static final String[] PLACE_TYPES = { "类型", "羽毛球场", "网球场", "乒乓球场", "篮球场", "足球场" };

	/** the sports served (1-based into R.array.venue_service_type), joined by spaces */
	public static String getServiceType(int[] types) {
		String[] names = AppContext.getRes().getStringArray(R.array.venue_service_type);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; types != null && i < types.length; i++) {
			// Types are 1-based, so {1, 3} gives the first and third names separated by a space;
			// null types give an empty string.
			sb.append(i > 0 ? " " : "").append(names[types[i] - 1]);
		}
		return sb.toString();
	}

	public static String getPlaceType(int type) {
		// Anything outside 1 to 5, such as 0 or 6, falls back to entry 0.
		return type > 0 && type < PLACE_TYPES.length ? PLACE_TYPES[type] : PLACE_TYPES[0];
	}

	/** a session's hour as "09:00-10:00" */
	public static CharSequence getPlaceTime(int hour) {
		// The end is hour + 1 with no wrapping, so a session starting at 23 ends at 24.
		return CalendarUtils.AddZero(hour) + ":00-" + CalendarUtils.AddZero(hour + 1) + ":00";
	}

	/** Puts count units of the session into the user's cart; a refusal shows the server's reason. */
	public static void addToCart(int count, CartAddItemTModel item) {
		RequestParams params = Net.getRequestParamsWithoutNull(item);
		// The item's non-null fields become the form, and count is added alongside them; success
		// is left to the default handler.
		params.put("count", count + "");
		Net.request(params, "venue/addcart", new ResponseHandler() {
			@Override
			public void onFailure(Throwable error, int statusCode, String content) {
				super.onFailure(error, statusCode, content);
				Toast.show(R.string.venue_cart_add_failed);
			}
		});
	}
}
