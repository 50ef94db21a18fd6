// Stand-in for the app's backend server: what the own and other users' pages reach — free-time notices,
// invitations with their conditions and the blacklist, e-mail and real-name verification, feedback and the
// app's latest version (seed "latestVersion"; seed "blacklist": {user id: [ids that user blacklisted]}).
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ProfileApi {

	/** a free-time notice; the keys of the app's AddMyFreeModel */
	static final class Free {
		String freetimestart, freetimeend, freetimecontent;
	}

	/** a user's conditions for receiving invitations; the keys of UserConditionSettingRModel */
	static final class Conditions {
		boolean ReceiveImmediateInvite = true, ReceiveOneToOneInvite = true, RealAttestationUser;
		int UserSex, UserMinAge, UserMaxAge;
	}

	/** an invitation; the keys of InviteDetailListItem. State 0 pending, 2 refused, 3 expired, 4 accepted. */
	static final class Invite {
		int InviteID, SendUserID, ReceiveUserID, InviteState;
		String SendUserName, ReceiveUserName, InviteContent, InviteTime;
	}

	static void register(StubServer s) {
		Store st = s.store;
		Map<Integer, List<Free>> frees = new HashMap<>();
		Map<Integer, Conditions> conditions = new HashMap<>();
		Map<Integer, Set<Integer>> blacklists = new HashMap<>();
		List<Invite> invites = new ArrayList<>();
		Map<String, Object[]> mailTokens = new HashMap<>();
		JsonObject seeded = st.seed.getAsJsonObject("blacklist");
		for (Map.Entry<String, JsonElement> e : seeded == null ? Set.<Map.Entry<String, JsonElement>>of() : seeded.entrySet()) {
			for (JsonElement id : e.getValue().getAsJsonArray()) {
				blacklists.computeIfAbsent(Integer.parseInt(e.getKey()), k -> new HashSet<>()).add(id.getAsInt());
			}
		}

		s.userDetailParts.add((u, m) -> m.put("UserMyFree", current(frees, u.UserID)));

		// at most 5 notices not yet ended; 2-50 characters; the end after the begin and after now
		s.route("user/addmyfree", r -> {
			User me = r.me();
			String start = time(r.text("freetimestart")), end = time(r.text("freetimeend"));
			String content = r.text("freetimecontent");
			if (start == null || end == null || content == null || content.length() < 2 || content.length() > 50
					|| end.compareTo(start) <= 0 || end.compareTo(Event.now()) <= 0 || current(frees, me.UserID).size() >= 5) {
				throw Reply.error(400, "free-time notice refused");
			}
			Free f = new Free();
			f.freetimestart = start;
			f.freetimeend = end;
			f.freetimecontent = content;
			frees.computeIfAbsent(me.UserID, k -> new ArrayList<>()).add(f);
			return Reply.result(1);
		});

		s.route("user/getconditionsetting", r -> Reply.json(conditions.getOrDefault(r.userArg().UserID, new Conditions())));

		s.route("user/conditionsetting", r -> {
			Conditions c = new Conditions();
			c.ReceiveImmediateInvite = bool(r.text("receiveimmediateinvite"));
			c.ReceiveOneToOneInvite = bool(r.text("receiveonetooneinvite"));
			c.RealAttestationUser = bool(r.text("realAttestationUser"));
			c.UserSex = r.intParam("usersex", 0);
			c.UserMinAge = r.intParam("userminage", 0);
			c.UserMaxAge = r.intParam("usermaxage", 0);
			conditions.put(r.me().UserID, c);
			return Reply.result(1);
		});

		// 0 may invite; 6 the caller blacklisted the user, 5 the user blacklisted the caller, 1 no one-to-one
		// invitations, 2 sex, 3 age, 4 the user wants a verified real name
		s.route("invite/condition", r -> Reply.text(String.valueOf(condition(r.me(), r.userArg(), conditions, blacklists))));

		// type 2: take the friend off the caller's blacklist
		s.route("user/blackmanage", r -> {
			if (r.intParam("type", 0) != 2) {
				throw Reply.error(400, "unsupported relation change");
			}
			Set<Integer> list = blacklists.get(r.me().UserID);
			return Reply.result(list != null && list.remove(r.intParam("frienduserid", 0)) ? 1 : 0);
		});

		s.route("invite/sendinvite", r -> {
			User me = r.me(), to = st.users.get(r.intParam("receiveuserid", 0));
			String content = r.text("invitecontent"), time = time(r.text("invitetime"));
			if (to == null || to == me || content == null || content.length() < 2 || content.length() > 100 || time == null
					|| time.compareTo(Event.now()) <= 0 || condition(me, to, conditions, blacklists) != 0) {
				throw Reply.error(400, "invitation refused");
			}
			Invite i = new Invite();
			i.InviteID = invites.size() + 1;
			i.SendUserID = me.UserID;
			i.SendUserName = me.UserName;
			i.ReceiveUserID = to.UserID;
			i.ReceiveUserName = to.UserName;
			i.InviteContent = content;
			i.InviteTime = time;
			invites.add(i);
			s.pushChat(to.UserID, 11002, i.InviteID, me.UserID, me.UserName, content);
			return Reply.json(Map.of("inviteid", i.InviteID));
		});

		// invitetype 1 received, 0 sent; inviteOrder 2 oldest first, else newest first; inviteState -1 all;
		// an empty page answers 400
		s.route("invite/myinvitelist", r -> {
			User me = r.me();
			boolean received = r.intParam("invitetype", 1) == 1;
			int state = r.intParam("inviteState", -1);
			Comparator<Invite> order = Comparator.comparingInt(i -> i.InviteID);
			List<Invite> list = invites.stream().filter(i -> (received ? i.ReceiveUserID : i.SendUserID) == me.UserID)
					.peek(ProfileApi::expire).filter(i -> state == -1 || i.InviteState == state)
					.sorted(r.intParam("inviteOrder", 1) == 2 ? order : order.reversed()).collect(Collectors.toList());
			List<Invite> page = r.page(list, 20);
			if (page.isEmpty()) {
				throw Reply.error(400, "no invitations");
			}
			return Reply.json(Map.of("InviteDetailListItem", page));
		});

		s.route("invite/getinvitedetail", r -> Reply.json(invite(invites, r.intParam("inviteid", 0), r.me(), false)));

		// operate 4 accepts, 2 refuses a pending invitation the caller received
		s.route("invite/operate", r -> {
			Invite i = invite(invites, r.intParam("inviteid", 0), r.me(), true);
			int operate = r.intParam("operate", 0);
			if (operate != 2 && operate != 4) {
				throw Reply.error(400, "unknown operation");
			}
			if (i.InviteState != 0) {
				return Reply.message(i.InviteState == 3 ? "该邀请已过期" : "该邀请已处理");
			}
			i.InviteState = operate;
			return Reply.result(1);
		});

		// the address becomes the caller's, unverified (1), until the mailed link is opened (2)
		s.route("user/verifyemail", r -> {
			User me = r.me(), owner = st.byAccount(r.text("useremail"));
			String email = r.text("useremail");
			if (email == null || !email.contains("@") || (owner != null && owner != me)) {
				throw Reply.error(400, "e-mail taken or malformed");
			}
			me.UserEmail = email;
			me.UserEmailState = 1;
			String token = Store.token();
			mailTokens.put(token, new Object[] { me.UserID, email });
			System.out.println("[stub mail] to " + email + ": " + s.baseUrl() + "user/confirmemail?token=" + token);
			return Reply.result(1);
		});

		s.route("user/confirmemail", r -> {
			Object[] t = mailTokens.remove(String.valueOf(r.text("token")));
			User u = t == null ? null : st.users.get(t[0]);
			if (u == null || !t[1].equals(u.UserEmail)) {
				throw Reply.error(400, "link no longer valid");
			}
			u.UserEmailState = 2;
			return Reply.text("邮箱验证成功");
		});

		// a Chinese name, the birthday that the 18-character ID number carries, and the ID card's photo
		s.route("user/verifyhonesty", r -> {
			User me = r.me();
			String name = r.text("userrelname"), birthday = time(r.text("userbirthday")), id = r.text("useridcard");
			Request.Upload photo = r.file("photo");
			if (name == null || !name.matches("[\\u4e00-\\u9fa5]{2,}") || birthday == null || id == null
					|| !id.matches("\\d{17}[\\dXx]") || !id.substring(6, 14).equals(birthday.substring(0, 10).replace("-", ""))
					|| photo == null || photo.data.length == 0) {
				throw Reply.error(400, "real-name data refused");
			}
			s.saveImage(photo);
			me.UserRelName = name;
			me.UserBirthday = birthday.substring(0, 10);
			me.UserHonestyState = 1;
			return Reply.result(1);
		});

		s.route("user/addfeedback", r -> {
			User me = r.me();
			String content = r.text("content");
			if (content == null || content.length() < 5 || content.length() > 140) {
				throw Reply.error(400, "feedback of 5-140 characters");
			}
			System.out.println("[stub feedback] from " + me.UserName + ": " + content);
			return Reply.result(1);
		});

		s.route("user/mobileinfo", r -> {
			JsonObject latest = st.seed.getAsJsonObject("latestVersion").deepCopy();
			latest.addProperty("nowtime", Event.now());
			return Reply.json(latest);
		});
	}

	static int condition(User me, User to, Map<Integer, Conditions> conditions, Map<Integer, Set<Integer>> blacklists) {
		if (blacklists.getOrDefault(me.UserID, Set.of()).contains(to.UserID)) {
			return 6;
		}
		if (blacklists.getOrDefault(to.UserID, Set.of()).contains(me.UserID)) {
			return 5;
		}
		Conditions c = conditions.getOrDefault(to.UserID, new Conditions());
		int age = me.age();
		if (!c.ReceiveOneToOneInvite) {
			return 1;
		} else if (c.UserSex != 0 && c.UserSex != me.UserSex) {
			return 2;
		} else if (c.UserMaxAge != 0 && (age < c.UserMinAge || age > c.UserMaxAge)) {
			return 3;
		} else if (c.RealAttestationUser && me.UserHonestyState != 1) {
			return 4;
		}
		return 0;
	}

	/** the invitation, for its sender or receiver (only the receiver when toMe); 400 otherwise */
	private static Invite invite(List<Invite> invites, int id, User me, boolean toMe) {
		for (Invite i : invites) {
			if (i.InviteID == id && (i.ReceiveUserID == me.UserID || (!toMe && i.SendUserID == me.UserID))) {
				expire(i);
				return i;
			}
		}
		throw Reply.error(400, "no such invitation");
	}

	private static void expire(Invite i) {
		if (i.InviteState == 0 && i.InviteTime.compareTo(Event.now()) < 0) {
			i.InviteState = 3;
		}
	}

	/** the notices not yet ended, by begin */
	private static List<Free> current(Map<Integer, List<Free>> frees, int userId) {
		return frees.getOrDefault(userId, List.of()).stream().filter(f -> f.freetimeend.compareTo(Event.now()) > 0)
				.sorted(Comparator.comparing(f -> f.freetimestart)).collect(Collectors.toList());
	}

	private static boolean bool(String value) {
		return "true".equalsIgnoreCase(value) || "1".equals(value);
	}

	/** a time as "yyyy-MM-dd HH:mm:ss" (a date alone is midnight), or null */
	private static String time(String text) {
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" }) {
			try {
				SimpleDateFormat f = new SimpleDateFormat(pattern);
				f.setLenient(false);
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(f.parse(String.valueOf(text)));
			} catch (ParseException e) {
				// try the next form
			}
		}
		return null;
	}
}
