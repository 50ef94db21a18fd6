// Stand-in for the app's backend server: one call as its endpoints see it (form, multipart and query
// fields, uploaded files, the session's user).
package stubserver;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

public final class Request {

	/** A file sent as multipart/form-data. */
	public static final class Upload {
		public final String filename;
		public final String contentType;
		public final byte[] data;

		Upload(String filename, String contentType, byte[] data) {
			this.filename = filename;
			this.contentType = contentType;
			this.data = data;
		}
	}

	private final StubServer server;
	private final String action;
	private final String sessionId;
	private final Map<String, String> params = new LinkedHashMap<>();
	private final Map<String, Upload> files = new LinkedHashMap<>();

	Request(StubServer server, HttpExchange ex, String action) throws IOException {
		this.server = server;
		this.action = action;
		parseForm(ex.getRequestURI().getRawQuery());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		byte[] body = ex.getRequestBody().readAllBytes();
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/form-data") && boundary.find()) {
			parseMultipart(body, boundary.group(1));
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8));
		}
		String id = null;
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		for (String header : cookies == null ? List.<String>of() : cookies) {
			for (String c : header.split(";")) {
				if (c.trim().startsWith(StubServer.COOKIE + "=")) {
					id = c.trim().substring(StubServer.COOKIE.length() + 1);
				}
			}
		}
		sessionId = id;
	}

	public Store store() {
		return server.store;
	}

	/** the action path, e.g. "user/login" */
	public String action() {
		return action;
	}

	/** a field by name (exact, else ignoring case); null when absent */
	public String param(String name) {
		String value = params.get(name);
		if (value == null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getKey().equalsIgnoreCase(name)) {
					return e.getValue();
				}
			}
		}
		return value;
	}

	/** a field that is absent or blank gives null */
	public String text(String name) {
		String value = param(name);
		return value == null || value.trim().isEmpty() ? null : value.trim();
	}

	public int intParam(String name, int defaultValue) {
		try {
			return Integer.parseInt(param(name).trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	/** a number field; defaultValue when absent or not a number */
	public double doubleParam(String name, double defaultValue) {
		try {
			return Double.parseDouble(param(name).trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	/** the numbers of a comma list field (e.g. "5,9"), none when absent; badStatus when one is not a number */
	public List<Integer> ids(String name, int badStatus) {
		List<Integer> ids = new ArrayList<>();
		String list = text(name);
		for (String id : list == null ? new String[0] : list.split(",")) {
			if (!id.trim().isEmpty()) {
				try {
					ids.add(Integer.parseInt(id.trim()));
				} catch (NumberFormatException e) {
					throw Reply.error(badStatus, "bad id in " + name);
				}
			}
		}
		return ids;
	}

	/**
	 * page pageindex (from 1) of pagesize items; when pagesize is absent or 0, defaultSize items (all when
	 * defaultSize is 0)
	 */
	public <T> List<T> page(List<T> all, int defaultSize) {
		int size = intParam("pagesize", 0) > 0 ? intParam("pagesize", 0) : defaultSize;
		if (size <= 0) {
			return all;
		}
		int from = (Math.max(intParam("pageindex", 1), 1) - 1) * size;
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
	}

	public Upload file(String name) {
		return files.get(name);
	}

	/** the session of the cookie the call carries, or null */
	public Store.Session session() {
		return sessionId == null ? null : server.store.sessions.get(sessionId);
	}

	/** the session's user, or null */
	public User user() {
		Store.Session s = session();
		return s == null ? null : server.store.users.get(s.userId);
	}

	/** the session's user; answers 401 without one */
	public User me() {
		User u = user();
		if (u == null) {
			throw Reply.error(401, "not logged in");
		}
		return u;
	}

	/** the user named by the field userid, else the session's user (401 without one); 400 for an unknown id */
	public User userArg() {
		if (text("userid") == null) {
			return me();
		}
		User u = server.store.users.get(intParam("userid", 0));
		if (u == null) {
			throw Reply.error(400, "no such user");
		}
		return u;
	}

	private void parseForm(String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private void parseMultipart(byte[] body, String boundary) {
		byte[] b = new byte[body.length + 2];
		b[0] = '\r';
		b[1] = '\n';
		System.arraycopy(body, 0, b, 2, body.length);
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		for (int at = indexOf(b, delimiter, 0); at >= 0;) {
			int start = at + delimiter.length;
			int headEnd = indexOf(b, blank, start);
			int next = headEnd < 0 ? -1 : indexOf(b, delimiter, headEnd + 4);
			if (next < 0) {
				break;
			}
			String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(b, headEnd + 4, next);
			String name = header(head, "\\bname=\"([^\"]*)\"");
			String filename = header(head, "filename=\"([^\"]*)\"");
			if (name != null && filename != null) {
				files.put(name, new Upload(filename, header(head, "(?i)content-type:\\s*([^\\r\\n;]+)"), data));
			} else if (name != null) {
				params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static String header(String head, String regex) {
		Matcher m = Pattern.compile(regex).matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
