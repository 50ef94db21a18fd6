// Stand-in for the app's backend server: the main screen's lists — the event feed with its organisers,
// members and photos (activity/getactivitynewindex), a city's events (activity/getactivitylist), the topic
// list (space/topiclist) — and what a feed row does: join, cancel a sign-up, mark interest.
// Seed: "events" (times as hours from now: beginInHours, hours) and "topics".
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class FeedApi {

	static void register(StubServer s) {
		Store st = s.store;
		long now = System.currentTimeMillis();
		for (JsonElement e : st.seed.getAsJsonArray("events")) {
			JsonObject o = e.getAsJsonObject();
			Event ev = StubServer.GSON.fromJson(o, Event.class);
			long begin = now + (long) (o.get("beginInHours").getAsDouble() * 3600000);
			ev.begintime = Event.format(begin);
			ev.endtime = Event.format(begin + (long) (o.get("hours").getAsDouble() * 3600000));
			st.events.put(ev.activityid, ev);
		}
		for (JsonElement e : st.seed.getAsJsonArray("topics")) {
			Topic t = StubServer.GSON.fromJson(e, Topic.class);
			st.topics.put(t.topicid, t);
		}

		// type 0: events not yet over; 1: the caller's (organised or taking part); 2: those the caller was
		// invited to and that are not over. Soonest first, paged.
		s.route("activity/getactivitynewindex", r -> {
			User me = r.me();
			int type = r.intParam("type", 0);
			long time = System.currentTimeMillis();
			List<Event> all = st.events.values().stream()
					.filter(ev -> type == 1 ? ev.involves(me.UserID)
							: ev.end() > time && (type != 2 || ev.invited.contains(me.UserID)))
					.sorted(Comparator.comparingLong(Event::begin)).collect(Collectors.toList());
			double lat = r.doubleParam("latitude", 0), lon = r.doubleParam("longitude", 0);
			List<Object> events = new ArrayList<>(), users = new ArrayList<>(), photos = new ArrayList<>();
			for (Event ev : r.page(all, 6)) {
				events.add(ev.toFeedItem(me.UserID, lat, lon));
				for (Event.Member m : ev.members) {
					users.add(ev.memberJson(m, st.users.get(m.userid)));
				}
				for (Event.Photo p : ev.photos) {
					photos.add(ev.photoJson(p));
				}
			}
			Map<String, Object> out = new LinkedHashMap<>();
			out.put("ltActivitys", events);
			out.put("ltActivityPhotos", photos);
			out.put("ltActivityUsers", users);
			return Reply.json(out);
		});

		// a province's or city's events that are not over, soonest first, paged
		s.route("activity/getactivitylist", r -> {
			int province = r.intParam("userprovince", 0), city = r.intParam("usercity", 0);
			long time = System.currentTimeMillis();
			List<Event> all = st.events.values().stream()
					.filter(ev -> ev.end() > time && (ev.province == province || ev.city == city))
					.sorted(Comparator.comparingLong(Event::begin)).collect(Collectors.toList());
			Map<String, Object> out = new LinkedHashMap<>();
			out.put("ActivityListItem", r.page(all, 15).stream().map(Event::toListItem).collect(Collectors.toList()));
			return Reply.json(out);
		});

		// newest first, paged; a JSON array
		s.route("space/topiclist", r -> {
			List<Topic> all = st.topics.values().stream().sorted(Comparator.comparing((Topic t) -> t.createtime).reversed())
					.collect(Collectors.toList());
			return Reply.json(r.page(all, 15).stream().map(t -> t.toListItem(st)).collect(Collectors.toList()));
		});

		s.route("activity/addactivity", r -> join(st, r.me(), event(st, r)));
		s.route("activity/cancelactivity", r -> cancel(r.me(), event(st, r)));
		s.route("activity/addactivityinterest", r -> {
			event(st, r).interested.add(r.me().UserID);
			return Reply.result(1);
		});
	}

	/**
	 * A sign-up: result 1 done (applied, the organiser approves), 2 not open (not recruiting or already
	 * begun), 3 the user missed two events, 4 it overlaps an event the user takes part in, 5 full; a message
	 * when the user already takes part.
	 */
	static Reply join(Store st, User me, Event ev) {
		if (ev.involves(me.UserID)) {
			return Reply.message(ev.userid == me.UserID ? "不能报名自己发起的活动" : "您已报名该活动");
		}
		if (ev.activitystate != Event.RECRUITING || ev.begin() <= System.currentTimeMillis()) {
			return Reply.result(2);
		}
		long absences = st.events.values().stream().map(e -> e.member(me.UserID))
				.filter(m -> m != null && m.joinstate == Event.ABSENT).count();
		if (absences >= 2) {
			return Reply.result(3);
		}
		for (Event other : st.events.values()) {
			if (other.involves(me.UserID) && other.begin() < ev.end() && ev.begin() < other.end()) {
				return Reply.result(4);
			}
		}
		if (ev.joinnum() >= ev.maxnum) {
			return Reply.result(5);
		}
		Event.Member m = ev.member(me.UserID);
		if (m == null) {
			m = new Event.Member();
			m.userid = me.UserID;
			ev.members.add(m);
		}
		m.joinstate = Event.APPLIED;
		return Reply.result(1);
	}

	/**
	 * Cancelling a sign-up: result 1 done, 0 the user has none, 2 less than 2 hours before the start,
	 * 3 the event is reached, 4 the organiser already approved it.
	 */
	static Reply cancel(User me, Event ev) {
		Event.Member m = ev.member(me.UserID);
		if (m == null || m.initiator || !m.active()) {
			return Reply.result(0);
		}
		if (ev.begin() - System.currentTimeMillis() < 2 * 3600000L) {
			return Reply.result(2);
		}
		if (ev.activitystate == Event.REACHED) {
			return Reply.result(3);
		}
		if (m.joinstate == Event.APPROVED) {
			return Reply.result(4);
		}
		m.joinstate = Event.CANCELLED;
		return Reply.result(1);
	}

	static Event event(Store st, Request r) {
		Event ev = st.events.get(r.intParam("activityid", 0));
		if (ev == null) {
			throw Reply.error(400, "no such activity");
		}
		return ev;
	}
}
