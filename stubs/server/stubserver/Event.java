// Stand-in for the app's backend server: an event (activity) with its organiser, members, photos, the users
// interested in it and the users invited to it. Kept in Store.events; seeded from seed.json "events".
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Event {

	public static final String TIME = "yyyy-MM-dd HH:mm:ss";

	/** state: 1 not reached, 2 reached, 3 recruiting */
	public static final int NOT_REACHED = 1, REACHED = 2, RECRUITING = 3;
	/** a member's joinstate: 1 applied, 2 approved, 3 absent (did not come), 4 cancelled, 5 refused */
	public static final int APPLIED = 1, APPROVED = 2, ABSENT = 3, CANCELLED = 4, REFUSED = 5;

	public static final class Member {
		public int userid;
		public int joinstate = APPLIED;
		/** the organiser's own row */
		public boolean initiator;

		/** whether the member counts as taking part (not cancelled or refused) */
		public boolean active() {
			return joinstate != CANCELLED && joinstate != REFUSED;
		}
	}

	public static final class Photo {
		public int userid;
		public String photopath;
	}

	public int activityid;
	/** the organiser */
	public int userid;
	public int typeid;
	/** 1 instant, 2 normal */
	public int activitycategory = 2;
	public String title;
	public String activitydescription;
	public String address;
	public int province, city;
	public double longitude, latitude;
	/** TIME format */
	public String begintime, endtime;
	public int maxnum;
	public int predictminconsume, predictmaxconsume;
	public int activitystate = RECRUITING;
	/** the organiser's row first */
	public List<Member> members = new ArrayList<>();
	public List<Photo> photos = new ArrayList<>();
	public Set<Integer> interested = new LinkedHashSet<>();
	public Set<Integer> invited = new LinkedHashSet<>();
	/** set when published (EventApi): the fewest people, the picture's id, pay type, sex and age wanted, keyword */
	public int minnum = 2;
	public String activitypicture, keyword;
	public int paytype, sex, minage, maxage;
	/** reviews as the app's EventCommentItem */
	public List<Map<String, Object>> comments = new ArrayList<>();

	public Member member(int userId) {
		for (Member m : members) {
			if (m.userid == userId) {
				return m;
			}
		}
		return null;
	}

	/** the people taking part, the organiser included */
	public int joinnum() {
		return (int) members.stream().filter(Member::active).count();
	}

	/** whether the user organises it or takes part in it */
	public boolean involves(int userId) {
		Member m = member(userId);
		return m != null && m.active();
	}

	public long begin() {
		return parse(begintime);
	}

	public long end() {
		return parse(endtime);
	}

	public static long parse(String time) {
		try {
			return new SimpleDateFormat(TIME).parse(time).getTime();
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String format(long millis) {
		return new SimpleDateFormat(TIME).format(new Date(millis));
	}

	/** the time now, TIME format */
	public static String now() {
		return format(System.currentTimeMillis());
	}

	/** Kilometres from a point to the event. */
	public double distanceFrom(double lat, double lon) {
		return km(lat, lon, latitude, longitude);
	}

	/** Kilometres between two points (haversine). */
	public static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The event as the app's EventChangeInfoModel, for the user looking at it. */
	public Map<String, Object> toFeedItem(int viewer, double lat, double lon) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("activityid", activityid);
		m.put("userid", userid);
		m.put("activitystate", activitystate);
		m.put("joinnum", joinnum());
		m.put("maxnum", maxnum);
		m.put("typeid", typeid);
		m.put("activitydescription", activitydescription);
		m.put("address", address);
		m.put("begintime", begintime);
		m.put("distance", distanceFrom(lat, lon));
		m.put("longitude", longitude);
		m.put("latitude", latitude);
		m.put("predictmaxconsume", predictmaxconsume);
		m.put("predictminconsume", predictminconsume);
		m.put("interest", interested.contains(viewer) ? 1 : 0);
		m.put("dicinterestcount", interested.size());
		return m;
	}

	/** The event as the app's EventListItem. */
	public Map<String, Object> toListItem() {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("activityid", activityid);
		m.put("typeid", typeid);
		m.put("title", title);
		m.put("begintime", begintime);
		m.put("address", address);
		m.put("activitycategory", activitycategory);
		m.put("activitystate", activitystate);
		m.put("joinnum", joinnum());
		m.put("photonum", photos.size());
		m.put("longitude", longitude);
		m.put("latitude", latitude);
		return m;
	}

	/** A photo as the app's EventPhotoModel. */
	public Map<String, Object> photoJson(Photo p) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("activityid", activityid);
		m.put("userid", p.userid);
		m.put("photopath", p.photopath);
		return m;
	}

	/** A member as the app's AttendMemberModel. */
	public Map<String, Object> memberJson(Member mb, User u) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("activityid", activityid);
		m.put("userid", mb.userid);
		m.put("username", u.UserName);
		m.put("useravatarversion", u.UserPic);
		m.put("usersex", u.UserSex);
		m.put("userbirthday", u.UserBirthday);
		m.put("joinstate", mb.joinstate);
		m.put("initiator", mb.initiator);
		return m;
	}
}
