// Stand-in for the app's backend server: accounts, login and sessions, registration, password retrieval,
// SMS codes, privacy settings and interest tags (user/*).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class UserApi {

	private static final int TAGS_SHOWN = 6;

	static void register(StubServer s) {
		Map<Integer, Integer> swapCursor = new HashMap<>();

		s.route("user/login", r -> {
			User u = r.store().byAccount(r.text("account"));
			if (u == null) {
				throw Reply.error(406, "account not registered");
			}
			if (!u.password.equals(r.param("userpassword"))) {
				throw Reply.error(400, "wrong password");
			}
			String device = r.text("mobileNum");
			boolean sameDevice = device != null && !device.equals("null") && device.equals(u.device);
			s.dropPush(u.UserID, !sameDevice);
			Store.Session session = r.store().newSession(u);
			u.device = device;
			u.longitude = r.doubleParam("longitude", 0);
			u.latitude = r.doubleParam("latitude", 0);
			Object body = u.toJson(true);
			if (r.intParam("clientVersion", 0) != 16) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("UserList", body);
				m.put("UserTag", tagsOf(r.store(), u));
				body = m;
			}
			return Reply.json(body).header("Set-Cookie", StubServer.COOKIE + "=" + session.id + "; Path=/");
		});

		s.route("user/logout", r -> {
			User u = r.me();
			r.store().sessions.remove(r.session().id);
			u.connectkey = null;
			u.sessionId = null;
			s.dropPush(u.UserID, false);
			return Reply.result(1).header("Set-Cookie", StubServer.COOKIE + "=; Path=/; Max-Age=0");
		});

		s.route("user/getusersetsafe", r -> {
			User u = r.userArg();
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("SeeMe", u.seeMe);
			m.put("SeeJoinActicity", u.seeJoinActivity);
			return Reply.json(m);
		});

		s.route("user/getuserdetail", r -> {
			User u = r.userArg();
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("UserInfo", u.toJson(u == r.user()));
			m.put("UserTag", tagsOf(r.store(), u));
			for (var part : s.userDetailParts) {
				part.accept(u, m);
			}
			return Reply.json(m);
		});

		s.route("user/checkaccount", r -> {
			String phone = r.text("userphone"), email = r.text("useremail"), nick = r.text("usernickname");
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("userPhone", phone != null && r.store().byAccount(phone) != null ? 1 : 0);
			m.put("userEmail", email != null && r.store().byAccount(email) != null ? 1 : 0);
			m.put("userNickName", nick != null && r.store().byName(nick) != null ? 1 : 0);
			return Reply.json(m);
		});

		// type "0" register, "1" reset the password, "2" verify the user's phone; at most 5 a day per phone
		s.route("user/sendverifycode", r -> {
			String phone = r.text("userphone"), type = r.text("type");
			if (phone == null || type == null) {
				throw Reply.error(400, "phone and type needed");
			}
			if (type.equals("1") && r.store().byAccount(phone) == null) {
				throw Reply.error(400, "phone not registered");
			}
			if (r.store().countToday("sms/" + phone) > 5) {
				return Reply.result(3);
			}
			r.store().sendCode(phone, type);
			return Reply.result(1);
		});

		// result 0 wrong, 1 right, 2 expired
		s.route("user/checkverifycode", r -> {
			Store.SmsCode c = r.store().code(r.text("userphone"), r.text("type"));
			if (c == null || !c.code.equals(r.text("verifycode"))) {
				return Reply.result(0);
			}
			if (System.currentTimeMillis() > c.expires) {
				return Reply.result(2);
			}
			c.checked = true;
			return Reply.result(1);
		});

		// by phone (after its register code was checked) and/or e-mail
		s.route("user/register", r -> {
			String phone = r.text("userphone"), email = r.text("useremail"), name = r.text("username");
			String password = r.text("userpassword");
			if (name == null || password == null || (phone == null && email == null)) {
				throw Reply.error(400, "name, password and a phone or e-mail needed");
			}
			if ((phone != null && r.store().byAccount(phone) != null) || (email != null && r.store().byAccount(email) != null)
					|| r.store().byName(name) != null) {
				throw Reply.error(406, "already registered");
			}
			if (phone != null && !r.store().useCheckedCode(phone, "0")) {
				throw Reply.error(400, "phone not verified");
			}
			User u = new User();
			u.UserName = name;
			u.password = password;
			u.UserPhone = phone;
			u.UserEmail = email;
			u.UserMobileState = phone != null ? 2 : 0;
			u.UserSex = r.intParam("usersex", 0);
			u.UserBirthday = r.text("userbirthday");
			u.UserProvince = r.intParam("userprovince", 0);
			u.UserCity = r.intParam("usercity", 0);
			u.UserDistrict = r.intParam("userdistrict", 0);
			r.store().addUser(u);
			return Reply.result(1);
		});

		s.route("user/uppwdbyuserphone", r -> {
			User u = r.store().byAccount(r.text("userphone"));
			if (u == null || r.text("password") == null || !r.store().useCheckedCode(u.UserPhone, "1")) {
				throw Reply.error(400, "reset code not checked");
			}
			u.password = r.text("password");
			return Reply.result(1);
		});

		// result 2: more than 5 requests today
		s.route("user/uppwdbyemail", r -> {
			User u = r.store().byAccount(r.text("useremail"));
			if (u == null || u.UserEmail == null) {
				throw Reply.error(400, "e-mail not registered");
			}
			if (r.store().countToday("mail/" + u.UserEmail) > 5) {
				return Reply.result(2);
			}
			System.out.println("[stub mail] to " + u.UserEmail + ": reset link for " + u.UserName + " " + Store.token());
			return Reply.result(1);
		});

		// hot: most held; recommended: the seed's choice; the swap set: the rest, TAGS_SHOWN at a time
		s.route("user/getregistertag", r -> {
			Store st = r.store();
			List<Integer> hot = new ArrayList<>(st.tags.keySet());
			hot.removeIf(id -> holders(st, id) == 0);
			hot.sort(Comparator.comparingInt(id -> -holders(st, id)));
			hot = new ArrayList<>(hot.subList(0, Math.min(TAGS_SHOWN, hot.size())));
			List<Integer> shown = new ArrayList<>(hot);
			List<Map<String, Object>> recommend = new ArrayList<>();
			for (int id : st.recommendTags) {
				if (!shown.contains(id) && recommend.size() < TAGS_SHOWN) {
					recommend.add(interestTag(st, id));
					shown.add(id);
				}
			}
			List<Map<String, Object>> hotTags = new ArrayList<>();
			for (int id : hot) {
				hotTags.add(interestTag(st, id));
			}
			User me = r.user();
			swapCursor.put(me == null ? 0 : me.UserID, 0);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("RecommendTags", recommend);
			m.put("HotTags", hotTags);
			m.put("ChangeTags", swap(st, shown, swapCursor, me));
			return Reply.json(m);
		});

		s.route("user/getchangetags", r -> {
			List<Integer> shown = r.ids("tagid", 400);
			return Reply.json(Map.of("ChangeTags", swap(r.store(), shown, swapCursor, r.user())));
		});

		s.route("user/addtag", r -> {
			User u = r.me();
			List<Integer> ids = r.ids("tagid", 400);
			if (ids.isEmpty() || !r.store().tags.keySet().containsAll(ids)) {
				throw Reply.error(400, "未知的标签");
			}
			u.tags = ids;
			return Reply.result(1);
		});
	}

	/** the user's tags as the app's TagModel */
	static List<Store.Tag> tagsOf(Store st, User u) {
		List<Store.Tag> list = new ArrayList<>();
		for (int id : u.tags) {
			list.add(st.tags.get(id));
		}
		return list;
	}

	private static int holders(Store st, int tagId) {
		return (int) st.users.values().stream().filter(u -> u.tags.contains(tagId)).count();
	}

	private static Map<String, Object> interestTag(Store st, int id) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("tagid", id);
		m.put("tagname", st.tags.get(id).tagname);
		m.put("usercount", holders(st, id));
		return m;
	}

	/** the next TAGS_SHOWN of the tags not shown, going round */
	private static List<Store.Tag> swap(Store st, List<Integer> shown, Map<Integer, Integer> cursors, User me) {
		List<Store.Tag> rest = new ArrayList<>();
		for (Store.Tag t : st.tags.values()) {
			if (!shown.contains(t.tagid)) {
				rest.add(t);
			}
		}
		int key = me == null ? 0 : me.UserID;
		int from = cursors.getOrDefault(key, 0);
		List<Store.Tag> out = new ArrayList<>();
		for (int i = 0; i < Math.min(TAGS_SHOWN, rest.size()); i++) {
			out.add(rest.get((from + i) % rest.size()));
		}
		cursors.put(key, rest.isEmpty() ? 0 : (from + out.size()) % rest.size());
		return out;
	}
}
