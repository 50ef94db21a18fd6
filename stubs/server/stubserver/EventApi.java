// Stand-in for the app's backend server: publishing and editing events, their photos, the event detail with
// members, photos and reviews (a captcha image from the second review of an event on), reports, the
// organiser's approve / refuse, the user's own events, friends and invitations, and the phone and real-name
// verification (activity/validatecode). Seed: "friends" (pairs of user ids).
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;

public final class EventApi {

	/** What EventApi keeps besides the events: friends, reports, captcha codes and recent publishing. */
	public static final class Data {
		public final Map<Integer, Set<Integer>> friends = new HashMap<>();
		/** what users reported, as "user on event: reason" */
		public final List<String> reports = new ArrayList<>();
		/** the code shown under each captcha key (tests read it here) */
		public final Map<String, String> codes = new HashMap<>();
		/** userid/title -> when it was last published */
		final Map<String, Long> published = new HashMap<>();
	}

	/** 3x5 dots of the digits 0-9, row by row */
	private static final String[] DIGITS = { "111101101101111", "010110010010111", "111001111100111", "111001111001111",
			"101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111",
			"111101111001111" };

	static void register(StubServer s) {
		Store st = s.store;
		Data d = st.eventData;
		for (JsonElement e : st.seed.getAsJsonArray("friends")) {
			int a = e.getAsJsonArray().get(0).getAsInt(), b = e.getAsJsonArray().get(1).getAsInt();
			d.friends.computeIfAbsent(a, k -> new LinkedHashSet<>()).add(b);
			d.friends.computeIfAbsent(b, k -> new LinkedHashSet<>()).add(a);
		}

		// a new event (activityid 0), or the organiser's changes; result: the event's id, 2 = the same title again
		// within a minute
		s.route("activity/sendactivity", r -> {
			User me = r.me();
			int id = r.intParam("activityid", 0);
			Event ev = id == 0 ? new Event() : FeedApi.event(st, r);
			String title = r.text("title");
			long begin = time(r.text("begintime")), end = time(r.text("endtime"));
			int min = r.intParam("minnum", 0), max = r.intParam("maxnum", 0);
			if (id != 0 && ev.userid != me.UserID || title == null || end <= begin || min > max || max < 2) {
				throw Reply.error(400, "bad event");
			}
			Long last = d.published.put(me.UserID + "/" + title, System.currentTimeMillis());
			if (id == 0 && last != null && System.currentTimeMillis() - last < 60000) {
				return Reply.result(2);
			}
			if (id == 0) {
				ev.activityid = Math.max(100, st.events.keySet().stream().max(Integer::compare).orElse(0)) + 1;
				ev.userid = me.UserID;
				Event.Member host = new Event.Member();
				host.userid = me.UserID;
				host.initiator = true;
				host.joinstate = Event.APPROVED;
				ev.members.add(host);
				st.events.put(ev.activityid, ev);
			}
			ev.title = title;
			ev.typeid = r.intParam("typeid", 0);
			ev.activitycategory = r.intParam("activitycategory", 2);
			ev.begintime = Event.format(begin);
			ev.endtime = Event.format(end);
			ev.minnum = min;
			ev.maxnum = max;
			ev.address = r.text("address");
			// without a place picked on the map, the organiser's own area
			ev.province = r.intParam("userprovince", 0) != 0 ? r.intParam("userprovince", 0) : me.UserProvince;
			ev.city = r.intParam("usercity", 0) != 0 ? r.intParam("usercity", 0) : me.UserCity;
			ev.latitude = r.doubleParam("latitude", 0);
			ev.longitude = r.doubleParam("longitude", 0);
			ev.predictminconsume = r.intParam("predictminconsume", 0);
			ev.predictmaxconsume = r.intParam("predictmaxconsume", 0);
			ev.paytype = r.intParam("paytype", 0);
			ev.sex = r.intParam("sex", 0);
			ev.minage = r.intParam("minage", 0);
			ev.maxage = r.intParam("maxage", 0);
			ev.keyword = r.text("keyword");
			ev.activitydescription = r.text("activitydescription");
			if (r.text("activitypicture") != null) {
				ev.activitypicture = r.text("activitypicture");
			}
			return Reply.result(ev.activityid);
		});

		// keeps the image; a temporary one (istemp 1) belongs to no event yet, else the event gets it as a photo
		s.route("activity/uploadactivityphoto", r -> {
			User me = r.me();
			Request.Upload image = r.file("image");
			if (image == null || image.data.length == 0) {
				throw Reply.error(400, "no image");
			}
			Event ev = "1".equals(r.text("istemp")) ? null : FeedApi.event(st, r);
			if (ev != null && !ev.involves(me.UserID)) {
				throw Reply.error(400, "not taking part");
			}
			String id = s.saveImage(image);
			if (ev != null) {
				Event.Photo photo = new Event.Photo();
				photo.userid = me.UserID;
				photo.photopath = id;
				ev.photos.add(photo);
				if (ev.activitypicture == null) {
					ev.activitypicture = id;
				}
			}
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("PhotoPath", id);
			return Reply.json(m);
		});

		s.route("activity/getactivitydetail", r -> {
			Event ev = FeedApi.event(st, r);
			Map<String, Object> item = ev.toListItem();
			User host = st.users.get(ev.userid);
			item.put("userid", ev.userid);
			item.put("username", host.UserName);
			item.put("endtime", ev.endtime);
			item.put("activitydescription", ev.activitydescription);
			item.put("activitypicture", ev.activitypicture);
			item.put("minnum", ev.minnum);
			item.put("maxnum", ev.maxnum);
			item.put("predictminconsume", ev.predictminconsume);
			item.put("predictmaxconsume", ev.predictmaxconsume);
			Map<String, Object> out = new LinkedHashMap<>();
			out.put("ActivityItem", item);
			out.put("ActivityPhotoItem", ev.photos.stream().map(ev::photoJson).collect(Collectors.toList()));
			out.put("ActivityComment", ev.comments);
			out.put("JoinerListItem", ev.members.stream().map(m -> ev.memberJson(m, st.users.get(m.userid)))
					.collect(Collectors.toList()));
			return Reply.json(out);
		});

		s.route("activity/reportactivityapplyuser", r -> {
			User me = r.me();
			Event ev = FeedApi.event(st, r);
			String reason = r.text("cancelremarkcomment") != null ? r.text("cancelremarkcomment") : r.text("cancelremark");
			if (reason == null) {
				throw Reply.error(400, "no reason");
			}
			d.reports.add(me.UserID + " on " + ev.activityid + ": " + reason);
			return Reply.result(1);
		});

		// result 1 kept; from the user's second review of the event on, a captcha code: 2 none given, 3 wrong
		s.route("activity/addactivityremark", r -> {
			User me = r.me();
			Event ev = FeedApi.event(st, r);
			String content = r.text("commentcontent");
			if (content == null || content.length() < 2 || content.length() > 200) {
				throw Reply.error(400, "a review has 2-200 characters");
			}
			if (ev.comments.stream().anyMatch(c -> c.get("userid").equals(me.UserID))) {
				String key = r.text("codekey");
				if (key == null) {
					return Reply.result(2);
				}
				String code = d.codes.remove(key);
				if (code == null || !code.equals(r.text("codevalue"))) {
					return Reply.result(3);
				}
			}
			Map<String, Object> c = new LinkedHashMap<>();
			c.put("userid", me.UserID);
			c.put("username", me.UserName);
			c.put("commentcontent", content);
			c.put("createtime", Event.now());
			ev.comments.add(c);
			return Reply.result(1);
		});

		// a new 4-digit code under the key, drawn as a PNG
		s.route("activity/getcodeimage", r -> {
			String key = r.text("codekey");
			if (key == null) {
				throw Reply.error(400, "no key");
			}
			String code = String.format("%04d", Store.RANDOM.nextInt(10000));
			d.codes.put(key, code);
			int dot = 6;
			BufferedImage image = new BufferedImage((code.length() * 4 + 1) * dot, 7 * dot, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < image.getHeight(); y++) {
				for (int x = 0; x < image.getWidth(); x++) {
					int cx = x / dot - 1, cy = y / dot - 1, digit = cx / 4;
					boolean on = cx >= 0 && cx % 4 < 3 && digit < code.length() && cy >= 0 && cy < 5
							&& DIGITS[code.charAt(digit) - '0'].charAt(cy * 3 + cx % 4) == '1';
					image.setRGB(x, y, on ? 0x203060 : 0xF0F0E0);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return Reply.bytes(out.toByteArray(), "image/png");
		});

		s.route("activity/updateattendstatus", r -> answer(st, r, true));
		s.route("activity/finishactivityuser", r -> answer(st, r, false));

		// the events the user organised, newest first
		s.route("activity/getmyactivitylist", r -> {
			User me = r.me();
			long now = System.currentTimeMillis();
			List<Map<String, Object>> list = st.events.values().stream().filter(ev -> ev.userid == me.UserID)
					.sorted((a, b) -> Long.compare(b.begin(), a.begin())).map(ev -> {
						Map<String, Object> m = ev.toListItem();
						// progress: 1 signing up, 2 under way, 3 over
						m.put("activityprogressstate", now < ev.begin() ? 1 : now < ev.end() ? 2 : 3);
						m.put("activitypicture", ev.activitypicture);
						return m;
					}).collect(Collectors.toList());
			return Reply.json(Map.of("MyActivityListItem", list));
		});

		// friendtype 1: the user's friends, paged
		s.route("user/getfriends", r -> {
			List<Map<String, Object>> all = d.friends.getOrDefault(r.me().UserID, Set.of()).stream().map(id -> {
				User u = st.users.get(id);
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("userid", u.UserID);
				m.put("username", u.UserName);
				m.put("userface", u.UserFace);
				m.put("usersex", u.UserSex);
				m.put("userbirthday", u.UserBirthday);
				return m;
			}).collect(Collectors.toList());
			return Reply.json(Map.of("Item", r.page(all, 15)));
		});

		// invites friends (userids "5,9") to the event; each hears of it by a push reminder
		s.route("activity/invitationfriend", r -> {
			User me = r.me();
			Event ev = FeedApi.event(st, r);
			Set<Integer> friends = d.friends.getOrDefault(me.UserID, Set.of());
			List<Integer> ids = r.ids("userids", 400);
			if (ids.isEmpty() || !friends.containsAll(ids)) {
				throw Reply.error(400, "not a friend");
			}
			for (int id : ids) {
				ev.invited.add(id);
				s.pushReminder(id, 0, "1", me.UserName + "邀请您参加活动：" + ev.title, "活动邀请", String.valueOf(ev.activityid));
			}
			return Reply.result(1);
		});

		// the phone whose verify code (type 2) was just checked becomes the user's verified phone, with the real name
		s.route("activity/validatecode", r -> {
			User me = r.me();
			String phone = r.text("userphone"), name = r.text("userrelname");
			User owner = st.byAccount(phone);
			if (name == null || owner != null && owner != me || !st.useCheckedCode(phone, "2")) {
				throw Reply.error(400, "phone not verified");
			}
			me.UserPhone = phone;
			me.UserMobileState = 2;
			if (me.UserHonestyState == 0) {
				me.UserRelName = name;
			}
			return Reply.result(1);
		});
	}

	/** the organiser approves (agree) or refuses an applicant; approving the last place reaches the event */
	private static Reply answer(Store st, Request r, boolean agree) {
		Event ev = FeedApi.event(st, r);
		if (ev.userid != r.me().UserID) {
			return Reply.message("只有发起人可以审核报名");
		}
		Event.Member m = ev.member(r.intParam("userid", 0));
		if (m == null || m.joinstate != Event.APPLIED) {
			return Reply.message("该报名已处理");
		}
		m.joinstate = agree ? Event.APPROVED : Event.REFUSED;
		if (ev.members.stream().filter(x -> x.joinstate == Event.APPROVED).count() >= ev.maxnum) {
			ev.activitystate = Event.REACHED;
		}
		return Reply.result(1);
	}

	/** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm"; 0 when neither */
	private static long time(String text) {
		for (String format : new String[] { Event.TIME, "yyyy-MM-dd HH:mm" }) {
			try {
				return new SimpleDateFormat(format).parse(text).getTime();
			} catch (ParseException | NullPointerException e) {
				// try the next form
			}
		}
		return 0;
	}
}
