// Stand-in for the app's backend server: coaches and their students (coach/*) — a user's coaches with the
// user's bookings, a coach's students (users with an accepted booking), a student's page, the booking
// requests a coach answers, and the bookings a coach makes for a student. Works on CoachApi's coaches and
// bookings (Store.coaches). A booking request reaches the coach as notice t 11001 whose id (cid, sid) is the
// requesting user's id: coach/noticestudentdetail, addcoachstudent and refusesubscribe take it as "id".
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class StudentApi {

	static void register(StubServer s) {
		Store st = s.store;
		CoachApi.Coaches c = st.coaches;

		// the caller's coaches (a booking not refused), paged; with the caller's bookings with them
		s.route("coach/getusercoaches", r -> {
			User me = r.me();
			List<CoachApi.Booking> mine = c.bookings.stream().filter(b -> b.userid == me.UserID && b.bookingstatus != 3)
					.collect(Collectors.toList());
			List<CoachApi.Coach> page = page(r, c.coaches.values().stream()
					.filter(k -> mine.stream().anyMatch(b -> b.coachuserid == k.userid)).collect(Collectors.toList()));
			List<Map<String, Object>> coaches = new ArrayList<>();
			for (CoachApi.Coach k : page) {
				User u = st.users.get(k.userid);
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("coachid", k.userid);
				m.put("coachname", u.UserName);
				m.put("userface", u.UserFace);
				m.put("userhonestystate", u.UserHonestyState);
				m.put("coachtype", k.coachtype);
				m.put("userphone", u.UserPhone);
				coaches.add(m);
			}
			Map<String, Object> reply = new LinkedHashMap<>();
			reply.put("CoachTeacherItem", coaches);
			reply.put("CoachUserBookingItem", mine.stream().filter(b -> page.stream().anyMatch(k -> k.userid == b.coachuserid))
					.collect(Collectors.toList()));
			return Reply.json(reply);
		});

		// the caller's students whose name holds username, paged (pagesize 0: all); 400 when none
		s.route("coach/searchstudent", r -> {
			User me = r.me();
			String name = r.text("username");
			List<User> students = st.users.values().stream()
					.filter(u -> isStudent(c, me.UserID, u.UserID) && (name == null || String.valueOf(u.UserName).contains(name)))
					.collect(Collectors.toList());
			List<Map<String, Object>> items = new ArrayList<>();
			for (User u : page(r, students)) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("userid", u.UserID);
				m.put("username", u.UserName);
				m.put("userface", u.UserFace);
				m.put("sex", u.UserSex);
				m.put("course", course(c, me.UserID));
				items.add(m);
			}
			return Reply.json(Map.of("StudentItem", items));
		});

		// one of the caller's students: record, free-time notices, accepted bookings
		s.route("coach/studentdetail", r -> {
			User me = r.me();
			User u = st.users.get(r.intParam("userid", 0));
			if (u == null || !isStudent(c, me.UserID, u.UserID)) {
				throw Reply.error(400, "not your student");
			}
			return Reply.json(detail(s, me, u, bookings(c, me.UserID, u.UserID).stream()
					.filter(b -> b.bookingstatus == 2).collect(Collectors.toList())));
		});

		// the booking request (notice) of user id: the user, all the user's bookings of the caller
		s.route("coach/noticestudentdetail", r -> {
			User me = r.me();
			User u = st.users.get(r.intParam("id", 0));
			List<CoachApi.Booking> asked = u == null ? List.of() : bookings(c, me.UserID, u.UserID);
			if (asked.isEmpty()) {
				throw Reply.error(400, "no such booking request");
			}
			return Reply.json(detail(s, me, u, asked));
		});

		// accept or refuse the pending bookings of the request; 417 when it was answered already
		s.route("coach/addcoachstudent", r -> answer(c, r, true));
		s.route("coach/refusesubscribe", r -> answer(c, r, false));

		// the coach books students (userids, comma list) into a working hour to come: result 1 booked,
		// 3 the hour is taken (a one-to-one coach's hour, or the student's); 406 otherwise
		s.route("coach/coachmakesubscribe", r -> {
			User me = r.me();
			CoachApi.Coach k = c.coaches.get(me.UserID);
			String date = r.text("placedate");
			int hour = r.intParam("placetime", -1);
			List<Integer> ids = r.ids("userids", 406);
			if (k == null || ids.isEmpty() || ids.stream().anyMatch(id -> !isStudent(c, me.UserID, id))
					|| !k.hourToCome(date, hour)) {
				throw Reply.error(406, "not your student or not a working hour to come");
			}
			if (c.taken(k, date, hour, ids)) {
				return Reply.json(Map.of("Result", 3));// the app reads "Result" here
			}
			for (int id : ids) {
				c.book(id, me.UserID, date, hour, 2);
			}
			return Reply.json(Map.of("Result", 1));
		});
	}

	/** The caller answers the pending bookings that user id made of the caller. */
	private static Reply answer(CoachApi.Coaches c, Request r, boolean accept) {
		User me = r.me();
		List<CoachApi.Booking> pending = bookings(c, me.UserID, r.intParam("id", 0)).stream()
				.filter(b -> b.bookingstatus == 1).collect(Collectors.toList());
		if (pending.isEmpty()) {
			throw Reply.error(417, "answered already");
		}
		for (CoachApi.Booking b : pending) {
			c.answer(b, accept);
		}
		return Reply.result(1);
	}

	/** the user as the coach sees it (StudentRModel), with the given bookings as BookItem */
	private static Map<String, Object> detail(StubServer s, User coach, User u, List<CoachApi.Booking> shown) {
		CoachApi.Coaches c = s.store.coaches;
		List<CoachApi.Booking> accepted = bookings(c, coach.UserID, u.UserID).stream().filter(b -> b.bookingstatus == 2)
				.collect(Collectors.toList());
		List<CoachApi.Booking> held = accepted.stream().filter(b -> CoachApi.start(b.placedate, b.placetime) <= System.currentTimeMillis())
				.collect(Collectors.toList());
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("userid", u.UserID);
		m.put("username", u.UserName);
		m.put("userbirthday", u.UserBirthday);
		m.put("usersex", u.UserSex);
		m.put("userphone", u.UserPhone);
		m.put("userface", u.UserFace);
		m.put("usercontent", u.UserContent);
		m.put("course", course(c, coach.UserID));
		m.put("classhour", held.size());
		m.put("lastclass", held.isEmpty() ? null : time(held.get(held.size() - 1)));
		m.put("createtime", accepted.stream().map(b -> b.createtime).filter(t -> t != null).min(String::compareTo).orElse(null));
		// a student until a booking shown still waits for the coach's answer
		boolean handled = shown.stream().noneMatch(b -> b.bookingstatus == 1);
		m.put("iscoachstudent", !accepted.isEmpty() && handled);
		m.put("ishandle", handled);
		// the people who booked the caller at the times shown
		m.put("placecount", c.bookings.stream().filter(b -> b.coachuserid == coach.UserID && b.bookingstatus != 3
				&& shown.stream().anyMatch(x -> x.placedate.equals(b.placedate) && x.placetime == b.placetime))
				.map(b -> b.userid).distinct().count());
		Map<String, Object> userDetail = new LinkedHashMap<>();
		s.userDetailParts.forEach(part -> part.accept(u, userDetail));
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("UserListItem", m);
		reply.put("UserMyFree", userDetail.getOrDefault("UserMyFree", List.of()));
		reply.put("BookItem", shown);
		return reply;
	}

	/** the user's bookings of the coach, by date and hour */
	private static List<CoachApi.Booking> bookings(CoachApi.Coaches c, int coachId, int userId) {
		return c.bookings.stream().filter(b -> b.coachuserid == coachId && b.userid == userId)
				.sorted(Comparator.comparing(StudentApi::time))
				.collect(Collectors.toList());
	}

	/** a student of the coach: a user with an accepted booking */
	private static boolean isStudent(CoachApi.Coaches c, int coachId, int userId) {
		return c.bookings.stream().anyMatch(b -> b.coachuserid == coachId && b.userid == userId && b.bookingstatus == 2);
	}

	/** what the coach teaches: the coach type's name without "教练"/"陪练" */
	private static String course(CoachApi.Coaches c, int coachId) {
		CoachApi.Coach k = c.coaches.get(coachId);
		return c.types.stream().filter(t -> k != null && t.get("coashtypeid").equals(k.coachtype))
				.map(t -> String.valueOf(t.get("coashtypename")).replaceAll("(教练|陪练)$", "")).findFirst().orElse("");
	}

	/** the page that pageindex and pagesize ask for (pagesize 0: all); 400 when it is empty */
	private static <T> List<T> page(Request r, List<T> all) {
		List<T> page = r.page(all, 0);
		if (page.isEmpty()) {
			throw Reply.error(400, "none");
		}
		return page;
	}

	private static String time(CoachApi.Booking b) {
		return b.placedate + String.format(" %02d:00:00", b.placetime);
	}
}
