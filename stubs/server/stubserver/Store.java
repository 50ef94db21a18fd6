// Stand-in for the app's backend server: its data, in memory, loaded from seed.json.
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Everything the stub server keeps. The seed's text may name the server's own address as {base}
 * (e.g. "{base}image/ad1"); it is replaced before parsing. Areas read their own seed sections from
 * {@link #seed}.
 */
public final class Store {

	public static final class Session {
		public final String id;
		public final int userId;

		Session(String id, int userId) {
			this.id = id;
			this.userId = userId;
		}
	}

	/** An SMS code sent to a phone for a purpose (type "0" register, "1" reset, "2" verify). */
	public static final class SmsCode {
		public final String code;
		/** System.currentTimeMillis() after which it has expired */
		public long expires;
		/** set once the code was checked right */
		public boolean checked;

		SmsCode(String code, long expires) {
			this.code = code;
			this.expires = expires;
		}
	}

	public static final class Tag {
		public int tagid;
		public String tagname;
	}

	public static final class Image {
		public final byte[] data;
		public final String type;

		Image(byte[] data, String type) {
			this.data = data;
			this.type = type;
		}
	}

	public static final long CODE_TTL = 10 * 60 * 1000L;
	static final SecureRandom RANDOM = new SecureRandom();

	public final JsonObject seed;
	public final Map<Integer, User> users = new LinkedHashMap<>();
	public final Map<String, Session> sessions = new HashMap<>();
	/** by phone + "/" + type */
	public final Map<String, SmsCode> smsCodes = new HashMap<>();
	/** sends per day: by day + "/" + what */
	public final Map<String, Integer> dailyCounts = new HashMap<>();
	public final Map<Integer, Tag> tags = new LinkedHashMap<>();
	public final List<Integer> recommendTags = new ArrayList<>();
	public final Map<String, Image> images = new HashMap<>();
	/** events by activityid, topics by topicid (FeedApi seeds them) */
	public final Map<Integer, Event> events = new LinkedHashMap<>();
	public final Map<Integer, Topic> topics = new LinkedHashMap<>();
	/** friends, reports, captcha codes (EventApi) */
	public final EventApi.Data eventData = new EventApi.Data();
	/** coach types, coaches, applications and bookings (CoachApi) */
	public final CoachApi.Coaches coaches = new CoachApi.Coaches();
	private int nextImage = 1;

	private Store(JsonObject seed) {
		this.seed = seed;
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = StubServer.GSON.fromJson(o, User.class);
			u.password = o.get("password").getAsString();
			for (JsonElement t : o.getAsJsonArray("tags")) {
				u.tags.add(t.getAsInt());
			}
			u.seeMe = !o.has("SeeMe") || o.get("SeeMe").getAsBoolean();
			u.seeJoinActivity = o.has("SeeJoinActicity") && o.get("SeeJoinActicity").getAsBoolean();
			users.put(u.UserID, u);
		}
		for (JsonElement e : seed.getAsJsonArray("tags")) {
			Tag t = StubServer.GSON.fromJson(e, Tag.class);
			tags.put(t.tagid, t);
		}
		for (JsonElement e : seed.getAsJsonArray("recommendTags")) {
			recommendTags.add(e.getAsInt());
		}
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet()) {
			images.put(e.getKey(), new Image(placeholder(Color.decode(e.getValue().getAsString())), "image/png"));
		}
	}

	static Store load(String baseUrl) throws IOException {
		String path = System.getProperty("garnolor.seed", "stubs/server/seed.json");
		String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		return new Store(JsonParser.parseString(text.replace("{base}", baseUrl)).getAsJsonObject());
	}

	/** the system configuration (common/getsystemconfig) */
	public JsonObject config() {
		return seed.getAsJsonObject("config");
	}

	/** the account with this phone or e-mail address, or null */
	public User byAccount(String account) {
		for (User u : users.values()) {
			if (account != null && (account.equals(u.UserPhone) || account.equalsIgnoreCase(u.UserEmail))) {
				return u;
			}
		}
		return null;
	}

	public User byName(String name) {
		for (User u : users.values()) {
			if (name != null && name.equals(u.UserName)) {
				return u;
			}
		}
		return null;
	}

	public User addUser(User u) {
		u.UserID = users.isEmpty() ? 1 : users.keySet().stream().max(Integer::compare).get() + 1;
		users.put(u.UserID, u);
		return u;
	}

	/** A new login of the user: ends the user's other sessions and issues a new push key. */
	public Session newSession(User u) {
		sessions.values().removeIf(s -> s.userId == u.UserID);
		Session s = new Session(token(), u.UserID);
		sessions.put(s.id, s);
		u.sessionId = s.id;
		u.connectkey = token();
		return s;
	}

	/** the code last sent to the phone for the purpose and not used up, or null */
	public SmsCode code(String phone, String type) {
		return smsCodes.get(phone + "/" + type);
	}

	/** the code last sent to the phone for the purpose, or null (tests read SMS codes here) */
	public String lastCode(String phone, String type) {
		SmsCode c = code(phone, type);
		return c == null ? null : c.code;
	}

	/** A new 5-digit code for the phone and purpose, "sent" by printing it. */
	public SmsCode sendCode(String phone, String type) {
		SmsCode c = new SmsCode(String.format("%05d", RANDOM.nextInt(100000)), System.currentTimeMillis() + CODE_TTL);
		smsCodes.put(phone + "/" + type, c);
		System.out.println("[stub SMS] to " + phone + " (type " + type + "): " + c.code);
		return c;
	}

	/** Whether the phone's code for the purpose was checked right; using it up. */
	public boolean useCheckedCode(String phone, String type) {
		SmsCode c = code(phone, type);
		if (c == null || !c.checked) {
			return false;
		}
		smsCodes.remove(phone + "/" + type);
		return true;
	}

	/** Counts one more of something today; returns today's count. */
	public int countToday(String what) {
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
		return dailyCounts.merge(day + "/" + what, 1, Integer::sum);
	}

	public String addImage(byte[] data, String type) {
		if (type == null || !type.startsWith("image/")) {
			type = data.length > 1 && data[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
		}
		String id = "u" + nextImage++;
		images.put(id, new Image(data, type));
		return id;
	}

	static String token() {
		return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
	}

	/** a plain one-colour PNG */
	static byte[] placeholder(Color color) {
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
