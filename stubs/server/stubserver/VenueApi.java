// Stand-in for the app's backend server: venues, their sessions for the next seven days and the users'
// carts (venue/*). Venues, photos and the sessions they open come from the seed's "venues" section.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class VenueApi {

	/** how far "nearby" reaches, km */
	private static final double NEARBY_KM = 10;

	/** Units of a place type a venue offers at an hour of a day (0 today .. 6). */
	private static final class Session {
		int id, venueid, placetype, day, hour, count;
		float price;
	}

	static void register(StubServer s) {
		JsonObject seed = s.store.seed.getAsJsonObject("venues");
		Map<Integer, JsonObject> venues = new LinkedHashMap<>();
		List<Session> sessions = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray("list")) {
			JsonObject v = e.getAsJsonObject();
			venues.put(v.get("venueid").getAsInt(), v);
			for (int day = 0; day < 7; day++) {
				for (JsonElement p : v.getAsJsonArray("places")) {
					for (JsonElement hour : p.getAsJsonObject().getAsJsonArray("hours")) {
						Session x = new Session();
						x.id = sessions.size() + 1;
						x.venueid = v.get("venueid").getAsInt();
						x.placetype = p.getAsJsonObject().get("placetype").getAsInt();
						x.price = p.getAsJsonObject().get("price").getAsFloat();
						x.count = p.getAsJsonObject().get("count").getAsInt();
						x.day = day;
						x.hour = hour.getAsInt();
						sessions.add(x);
					}
				}
			}
		}
		// user id -> session id -> units
		Map<Integer, Map<Integer, Integer>> carts = new HashMap<>();

		s.route("venue/gethotsearch", r -> Reply.json(seed.get("hotAreas")));

		// state 1: within NEARBY_KM of latitude/longitude, nearest first; 2: in district selected_id;
		// 3: serving sport selected_id
		s.route("venue/searchvenue", r -> {
			int state = r.intParam("state", 0), id = r.intParam("selected_id", 0);
			double lat = r.doubleParam("latitude", Double.NaN), lng = r.doubleParam("longitude", Double.NaN);
			boolean located = !Double.isNaN(lat) && !Double.isNaN(lng);
			if (state == 1 && !located) {
				throw Reply.error(400, "location needed");
			}
			List<Map<String, Object>> out = new ArrayList<>();
			for (JsonObject v : venues.values()) {
				float distance = !located ? 0
						: (float) Event.km(lat, lng, v.get("latitude").getAsDouble(), v.get("longitude").getAsDouble());
				if (state == 1 && distance > NEARBY_KM || state == 2 && v.get("areacode").getAsInt() != id
						|| state == 3 && !v.getAsJsonArray("servicetype").contains(new JsonPrimitive(id))) {
					continue;
				}
				Map<String, Object> m = venue(v, "venueid", "fullname", "address", "latitude", "longitude", "servicetype");
				m.put("logourl", s.imageUrl(v.get("logo").getAsString()));
				m.put("distance", distance);
				// free units per day and hour, all place types together
				TreeMap<Integer, Integer> free = new TreeMap<>();
				for (Session x : sessions) {
					if (x.venueid != v.get("venueid").getAsInt()) {
						continue;
					}
					int left = x.count - held(carts, x.id);
					if (left > 0) {
						free.merge(x.day * 24 + x.hour, left, Integer::sum);
					}
				}
				List<Map<String, Object>> placelist = new ArrayList<>();
				free.forEach((k, n) -> {
					Map<String, Object> p = new LinkedHashMap<>();
					p.put("placedate", LocalDate.now().plusDays(k / 24).toString());
					p.put("placetime", k % 24);
					p.put("count", n);
					placelist.add(p);
				});
				m.put("placeprice", v.get("price").getAsFloat());
				m.put("placelist", placelist);
				out.add(m);
			}
			if (state == 1) {
				out.sort(Comparator.comparing(m -> (Float) m.get("distance")));
			}
			return Reply.json(out);
		});

		// the venue with today's sessions of placetype (its first type when 0), and the user's cart size
		s.route("venue/venuedetail", r -> {
			JsonObject v = venues.get(r.intParam("venueid", 0));
			if (v == null) {
				throw Reply.error(400, "no such venue");
			}
			Map<String, Object> m = venue(v, "venueid", "fullname", "address", "telephone", "latitude", "longitude",
					"remark", "businessstart", "businessend", "introduce", "contractState", "isreleaseplace");
			m.put("servicetypeList", v.get("servicetype"));
			m.put("logourl", v.get("logo").getAsString());
			TreeSet<Integer> types = new TreeSet<>();
			for (Session x : sessions) {
				if (x.venueid == v.get("venueid").getAsInt()) {
					types.add(x.placetype);
				}
			}
			m.put("placetypelist", types);
			int type = r.intParam("placetype", 0);
			if (type <= 0 && !types.isEmpty()) {
				type = types.first();
			}
			m.put("reserveinfolist", reserve(sessions, carts, v.get("venueid").getAsInt(), type, 0));
			User me = r.user();
			int units = 0;
			for (int n : me == null ? List.<Integer>of() : carts.getOrDefault(me.UserID, Map.of()).values()) {
				units += n;
			}
			m.put("placeCount", units);
			List<Map<String, Object>> photos = new ArrayList<>();
			for (JsonElement p : v.getAsJsonArray("photos")) {
				photos.add(Map.of("photoid", photos.size() + 1, "photopath", p.getAsString()));
			}
			m.put("photolist", photos);
			return Reply.json(m);
		});

		s.route("venue/venuereserve", r -> {
			int day = r.intParam("datetime", -1);
			if (!venues.containsKey(r.intParam("venueid", 0)) || day < 0 || day > 6) {
				throw Reply.error(400, "no such venue or day");
			}
			return Reply.json(Map.of("reserveinfolist",
					reserve(sessions, carts, r.intParam("venueid", 0), r.intParam("placetype", 0), day)));
		});

		s.route("venue/addcart", r -> {
			User me = r.me();
			int id = r.intParam("placestatisticid", 0), count = r.intParam("count", 0);
			if (id < 1 || id > sessions.size() || count < 1 || count > sessions.get(id - 1).count - held(carts, id)) {
				throw Reply.error(400, "no such session or not that many left");
			}
			carts.computeIfAbsent(me.UserID, k -> new LinkedHashMap<>()).merge(id, count, Integer::sum);
			return Reply.result(1);
		});

		s.route("venue/getcart", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			carts.getOrDefault(r.me().UserID, Map.of()).forEach((id, count) -> {
				Session x = sessions.get(id - 1);
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("placestatisticid", id);
				m.put("fullname", venues.get(x.venueid).get("fullname").getAsString());
				m.put("placetype", x.placetype);
				m.put("placedate", LocalDate.now().plusDays(x.day).toString());
				m.put("placetime", x.hour);
				m.put("price", x.price);
				m.put("count", count);
				out.add(m);
			});
			return Reply.json(out);
		});

		s.route("venue/removecart", r -> {
			Map<Integer, Integer> cart = carts.get(r.me().UserID);
			if (cart == null || cart.remove(r.intParam("placestatisticid", 0)) == null) {
				throw Reply.error(400, "not in the cart");
			}
			return Reply.result(1);
		});
	}

	/** the named seed fields of a venue */
	private static Map<String, Object> venue(JsonObject v, String... keys) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String key : keys) {
			m.put(key, v.get(key));
		}
		return m;
	}

	/** a venue's sessions of a place type on a day, with the units not in any cart */
	private static List<Map<String, Object>> reserve(List<Session> sessions, Map<Integer, Map<Integer, Integer>> carts,
			int venueid, int placetype, int day) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Session x : sessions) {
			if (x.venueid == venueid && x.placetype == placetype && x.day == day) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("placestatisticid", x.id);
				m.put("placetime", x.hour);
				m.put("price", x.price);
				m.put("remainder", x.count - held(carts, x.id));
				out.add(m);
			}
		}
		return out;
	}

	/** units of a session in all carts */
	private static int held(Map<Integer, Map<Integer, Integer>> carts, int id) {
		int n = 0;
		for (Map<Integer, Integer> cart : carts.values()) {
			n += cart.getOrDefault(id, 0);
		}
		return n;
	}
}
