// Stand-in for the app's backend server: coaches (coach/*) — the coach types, applications to become a coach
// with their review, the coach list with its filters and distances, a coach's page and settings, and the
// bookings users make on a coach's hours. Seed: "coachTypes" and "coaches" (approved coaches).
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.google.gson.JsonElement;

public final class CoachApi {

	/** an approved coach's settings: the keys of the app's CoachSettingRModel */
	public static final class Coach {
		public int userid, coachtype, coachlevel, showbooktime = 1, bookingtype, starttime, endtime, aheadtime;
		public double feescale;
		public String venueaddress;
		/** where the coach teaches when the user has no position of a login */
		transient double latitude, longitude;
		/** order of approval, for "newest" */
		transient long since;

		/** whether the hour of the date is one of the coach's working hours, still to come */
		boolean hourToCome(String date, int hour) {
			return hour >= starttime && hour < endtime && start(date, hour) > System.currentTimeMillis();
		}
	}

	/** an application to become a coach; result 3 under review, 1 approved, 2 refused */
	public static final class Application {
		public int result = 3;
		public Coach form;
		public String photo;
	}

	/** a booking of a coach's hour: the keys of CoachUserBookingItem; status 1 pending, 2 accepted, 3 refused */
	public static final class Booking {
		public int id, userid, coachuserid, bookingstatus = 1, placetime;
		public String placedate, createtime;
	}

	/** the coach area's data, kept in Store.coaches */
	public static final class Coaches {
		public final List<Map<String, Object>> types = new ArrayList<>();
		public final Map<Integer, Coach> coaches = new LinkedHashMap<>();
		public final Map<Integer, Application> applications = new HashMap<>();
		public final List<Booking> bookings = new ArrayList<>();
		private long approvals;

		/** The review of a user's application: approving it makes the user a coach with its settings. */
		public void review(Store st, int userId, boolean approve) {
			Application a = applications.get(userId);
			a.result = approve ? 1 : 2;
			if (approve) {
				a.form.since = ++approvals;
				coaches.put(userId, a.form);
				st.users.get(userId).IsCoach = true;
			}
		}

		/** The coach's answer to a pending booking. */
		public void answer(Booking b, boolean accept) {
			b.bookingstatus = accept ? 2 : 3;
		}

		/** whether the coach's hour is taken: by anyone for a one-to-one coach, else by one of the users */
		boolean taken(Coach k, String date, int hour, List<Integer> users) {
			return bookings.stream().anyMatch(b -> b.coachuserid == k.userid && b.placedate.equals(date)
					&& b.placetime == hour && b.bookingstatus != 3 && (k.bookingtype == 1 || users.contains(b.userid)));
		}

		/** a new booking of the user at the coach's hour */
		void book(int userId, int coachId, String date, int hour, int status) {
			Booking b = new Booking();
			b.id = bookings.size() + 1;
			b.userid = userId;
			b.coachuserid = coachId;
			b.placedate = date;
			b.placetime = hour;
			b.bookingstatus = status;
			b.createtime = Event.now();
			bookings.add(b);
		}
	}

	static void register(StubServer s) {
		Store st = s.store;
		Coaches c = st.coaches;
		for (JsonElement e : st.seed.getAsJsonArray("coachTypes")) {
			Map<String, Object> type = new LinkedHashMap<>();
			type.put("coashtypeid", e.getAsJsonObject().get("coashtypeid").getAsInt());
			type.put("coashtypename", e.getAsJsonObject().get("coashtypename").getAsString());
			c.types.add(type);
		}
		for (JsonElement e : st.seed.getAsJsonArray("coaches")) {
			Coach coach = StubServer.GSON.fromJson(e, Coach.class);
			coach.latitude = e.getAsJsonObject().get("latitude").getAsDouble();
			coach.longitude = e.getAsJsonObject().get("longitude").getAsDouble();
			coach.since = ++c.approvals;
			c.coaches.put(coach.userid, coach);
		}

		s.route("coach/coachlist", r -> Reply.json(Map.of("CoachItem", c.types)));

		// result 0 no application, 1 approved (or a coach), 2 refused, 3 under review
		s.route("coach/getcoachexamine", r -> {
			User me = r.me();
			Application a = c.applications.get(me.UserID);
			return Reply.result(c.coaches.containsKey(me.UserID) ? 1 : a == null ? 0 : a.result);
		});

		s.route("coach/coachexamine", r -> {
			User me = r.me();
			Application old = c.applications.get(me.UserID);
			if (c.coaches.containsKey(me.UserID) || (old != null && old.result == 3)) {
				throw Reply.error(400, "already a coach or under review");
			}
			if (me.UserPhone == null || me.UserPhone.isEmpty()) {
				throw Reply.error(400, "phone not verified");
			}
			Request.Upload photo = r.file("stream");
			if (photo == null || photo.data.length == 0 || photo.data.length > 2 * 1024 * 1024) {
				throw Reply.error(400, "certificate photo missing or over 2 MB");
			}
			Coach form = settings(r, new Coach(), true);
			if (c.types.stream().noneMatch(t -> t.get("coashtypeid").equals(form.coachtype))) {
				throw Reply.error(400, "no such coach type");
			}
			form.userid = me.UserID;
			Application a = new Application();
			a.form = form;
			a.photo = s.saveImage(photo);
			c.applications.put(me.UserID, a);
			return Reply.result(1);
		});

		// a type's coaches: sex (-1 any), radius in km from the caller (0 any), order 1 hot, 2 newest,
		// 3 price down, 4 price up; paged; 400 when the page is empty
		s.route("coach/getcoachuser", r -> {
			User me = r.me();
			int type = r.intParam("coashtype", 0), sex = r.intParam("usersex", -1), radius = r.intParam("size", 0);
			Map<Integer, Long> bookings = c.bookings.stream().collect(Collectors.groupingBy(b -> b.coachuserid, Collectors.counting()));
			Comparator<Coach> order;
			switch (r.intParam("orderby", 1)) {
			case 2:
				order = Comparator.comparingLong(k -> -k.since);
				break;
			case 3:
				order = Comparator.comparingDouble(k -> -k.feescale);
				break;
			case 4:
				order = Comparator.comparingDouble(k -> k.feescale);
				break;
			default:
				order = Comparator.<Coach>comparingLong(k -> -bookings.getOrDefault(k.userid, 0L)).thenComparingLong(k -> -k.since);
			}
			List<Coach> all = c.coaches.values().stream()
					.filter(k -> k.coachtype == type && (sex == -1 || st.users.get(k.userid).UserSex == sex))
					.filter(k -> radius <= 0 || distance(me, st.users.get(k.userid), k) <= radius)
					.sorted(order).collect(Collectors.toList());
			List<Map<String, Object>> page = r.page(all, 15).stream().map(k -> {
				User u = st.users.get(k.userid);
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("userid", u.UserID);
				m.put("userface", u.UserFace);
				m.put("username", u.UserName);
				m.put("userhonestystate", u.UserHonestyState);
				m.put("usersex", u.UserSex);
				m.put("coachlevel", k.coachlevel);
				m.put("userbirthday", u.UserBirthday);
				m.put("venueaddress", k.venueaddress);
				m.put("feescale", (int) k.feescale);
				m.put("size", (float) distance(me, u, k));
				return m;
			}).collect(Collectors.toList());
			if (page.isEmpty()) {
				throw Reply.error(400, "no coaches");
			}
			return Reply.json(Map.of("CoachItem", page));
		});

		// coashid 0: the caller's own bookings; else that coach's bookings; date "" any day
		s.route("coach/getuserbooking", r -> {
			User me = r.me();
			int coach = r.intParam("coashid", 0);
			String date = r.text("date");
			List<Booking> list = c.bookings.stream()
					.filter(b -> coach == 0 ? b.userid == me.UserID : b.coachuserid == coach)
					.filter(b -> date == null || b.placedate.equals(date)).collect(Collectors.toList());
			return Reply.json(Map.of("CoachUserBookingItem", list));
		});

		s.route("coach/getcoachdetail", r -> {
			User me = r.me();
			Coach k = c.coaches.get(r.intParam("coachid", 0));
			if (k == null) {
				throw Reply.error(400, "not a coach");
			}
			User u = st.users.get(k.userid);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("showbooktime", k.showbooktime);
			m.put("isstudent", c.bookings.stream().anyMatch(b -> b.coachuserid == k.userid && b.userid == me.UserID && b.bookingstatus == 2));
			m.put("userface", u.UserFace);
			m.put("userhonestystate", u.UserHonestyState);
			m.put("coashname", u.UserName);
			m.put("coashsex", u.UserSex);
			m.put("coashgrade", k.coachlevel);
			m.put("coashage", String.valueOf(u.age()));
			m.put("coashcost", k.feescale);
			m.put("venuename", k.venueaddress);
			m.put("venuedistance", Math.round(distance(me, u, k) * 10) / 10.0);
			m.put("starttime", k.starttime);
			m.put("endtime", k.endtime);
			m.put("aheadtime", k.aheadtime);
			m.put("bookingtype", k.bookingtype);
			m.put("coachtype", k.coachtype);
			return Reply.json(Map.of("coachdetail", m));
		});

		// a user books one of a coach's working hours still to come; result 1 booked, 3 the hour is taken
		// (by the user already, or by anyone for a one-to-one coach)
		s.route("coach/usermakesubscribe", r -> {
			User me = r.me();
			Coach k = c.coaches.get(r.intParam("coachid", 0));
			String date = r.text("placedate");
			int hour = r.intParam("placetime", -1);
			if (k == null || k.userid == me.UserID || k.showbooktime != 1) {
				throw Reply.error(400, "not bookable");
			}
			if (!k.hourToCome(date, hour)) {
				throw Reply.error(400, "not a working hour to come");
			}
			if (c.taken(k, date, hour, List.of(me.UserID))) {
				return Reply.result(3);
			}
			c.book(me.UserID, k.userid, date, hour, 1);
			s.pushChat(k.userid, 11001, me.UserID, me.UserID, me.UserName, "预约了您 " + date + " " + hour + ":00");// StudentApi's notice
			return Reply.result(1);
		});

		s.route("coach/getcoachuserdetail", r -> Reply.json(coachOf(c, r.me())));

		s.route("coach/setcoachuser", r -> {
			Coach k = coachOf(c, r.me());
			settings(r, k, false);
			return Reply.result(1);
		});
	}

	private static Coach coachOf(Coaches c, User me) {
		Coach k = c.coaches.get(me.UserID);
		if (k == null) {
			throw Reply.error(400, "not a coach");
		}
		return k;
	}

	/** Reads and checks the settings a coach sends (the application also sends the type); 400 when one is wrong. */
	private static Coach settings(Request r, Coach k, boolean application) {
		int level = r.intParam("coachlevel", 0), start = r.intParam("starttime", -1), end = r.intParam("endtime", -1);
		int booking = r.intParam("bookingtype", 0), ahead = r.intParam("aheadtime", 0);
		int show = application ? 1 : r.intParam("showbooktime", 0);
		double fee = r.doubleParam("feescale", 0);
		String venue = r.text("venueaddress");
		if (level < 1 || level > 5 || start < 0 || end > 24 || start >= end || booking < 1 || booking > 2
				|| ahead < 1 || ahead > 48 || fee <= 0 || venue == null || venue.length() > 8 || show < 1 || show > 2) {
			throw Reply.error(400, "wrong settings");
		}
		if (application) {
			k.coachtype = r.intParam("coachtype", 0);
		}
		k.coachlevel = level;
		k.starttime = start;
		k.endtime = end;
		k.bookingtype = booking;
		k.aheadtime = ahead;
		k.showbooktime = show;
		k.feescale = fee;
		k.venueaddress = venue;
		return k;
	}

	/** km between the caller's position at login and the coach's (the user's, else where the coach teaches) */
	static double distance(User me, User coach, Coach k) {
		boolean moved = coach.latitude != 0 || coach.longitude != 0;
		return Event.km(me.latitude, me.longitude, moved ? coach.latitude : k.latitude, moved ? coach.longitude : k.longitude);
	}

	/** millis at the date's hour; 0 when the date is unreadable */
	static long start(String date, int hour) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			f.setLenient(false);
			return f.parse(date).getTime() + hour * 3600000L;
		} catch (ParseException | RuntimeException e) {
			return 0;
		}
	}
}
