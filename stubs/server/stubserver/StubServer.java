// Stand-in for the app's backend server: a small in-memory replacement, for tests and the start only.
package stubserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The app's backend, in memory: HTTP on 127.0.0.1 (the app posts form fields to baseUrl() + action) and
 * the push socket (PushServer). Data lives in {@link #store}, loaded from seed.json (the file named by the
 * system property garnolor.seed, else stubs/server/seed.json from the project root).
 *
 * Tests: {@code StubServer s = StubServer.start(0, 0);} (free ports), point the app at s.baseUrl() and
 * s.pushAddress(), and {@code s.stop()} afterwards. By hand: {@code main [httpPort [pushPort]]}.
 *
 * Adding endpoints: one area class per part of the app (UserApi, CommonApi, EventApi, ...) with
 * {@code static void register(StubServer s)}, called from the constructor below (one line per area):
 * <pre>
 *   s.route("activity/addactivity", r -> {
 *       User me = r.me();                          // the session's user; 401 without a session
 *       int id = r.intParam("activityid", 0);      // r.param(name): form, multipart or query field
 *       if (id == 0) throw Reply.error(400, "no such activity");
 *       return Reply.result(1);                    // or Reply.json(obj), Reply.text(s)
 *   });
 * </pre>
 * JSON keys are the app's model field names (Gson of a Map, List or object with those field names).
 * A route ending in "/*" takes every action under that prefix. Handlers run one at a time (locked on the
 * store). Uploaded files: r.file(name); saveImage(upload) keeps one and imageUrl(id) serves it back.
 * Other Request helpers: text(name) (null when blank), doubleParam, ids(name, status) (a comma list),
 * page(list, size) (pageindex/pagesize), user() (session's user or null), userArg() (the user named by userid,
 * else the session's). Refusals the app shows: Reply.message(text). A user as the app's UserInfoModel: user.toJson(self).
 * Pushes: push(userId, json), pushChat(...), pushReminder(...). Parts of user/getuserdetail that other
 * areas own (e.g. free-time notices) are added through userDetailParts.
 * Seed: add a section to seed.json and read it from store.seed; "{base}" in it becomes baseUrl(), and
 * "images" {id: colour} become placeholder PNGs. SMS codes: store.sendCode / lastCode / useCheckedCode.
 */
public final class StubServer {

	/** A handler for one action. */
	public interface Route {
		Reply handle(Request r) throws Exception;
	}

	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final String COOKIE = "GSESSION";

	public final Store store;
	/** extra keys of user/getuserdetail's reply, filled by other areas: (user shown, reply map) */
	public final List<BiConsumer<User, Map<String, Object>>> userDetailParts = new ArrayList<>();
	private final Map<String, Route> routes = new HashMap<>();
	private final HttpServer http;
	private final ExecutorService pool;
	private final PushServer pushServer;

	private StubServer(int httpPort, int pushPort) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		try {
			store = Store.load(baseUrl());
			pushServer = new PushServer(pushPort, store);
		} catch (IOException | RuntimeException e) {
			http.stop(0);
			throw e;
		}
		route("image/*", r -> {
			Store.Image image = store.images.get(r.action().split("/")[1]);
			if (image == null) {
				throw Reply.error(404, "no such image");
			}
			return Reply.bytes(image.data, image.type);
		});
		UserApi.register(this);
		CommonApi.register(this);
		FeedApi.register(this);
		EventApi.register(this);
		ChatApi.register(this);
		ProfileApi.register(this);
		CoachApi.register(this);
		StudentApi.register(this);
		VenueApi.register(this);
		TopicApi.register(this);
		FundApi.register(this);
		pool = Executors.newCachedThreadPool(runnable -> {
			Thread t = new Thread(runnable, "stub-http");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::serve);
		http.start();
	}

	public static StubServer start(int httpPort, int pushPort) throws IOException {
		return new StubServer(httpPort, pushPort);
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public String pushAddress() {
		return "127.0.0.1:" + pushServer.port();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		pushServer.close();
	}

	public void route(String action, Route route) {
		routes.put(action, route);
	}

	/** Sends a frame to the user's push connection; false when the user has none. */
	public boolean push(int userId, String json) {
		return pushServer.push(userId, json);
	}

	/** t: 11000 private message, 11001 notice, 11002 invitation; cid, sender id and name, text */
	public boolean pushChat(int userId, int t, int cid, int sid, String sna, String con) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("t", t);
		m.put("cid", cid);
		m.put("sid", sid);
		m.put("sna", sna);
		m.put("con", con);
		return push(userId, GSON.toJson(m));
	}

	/** t 11003; address: 1 event, 2 invite, 3 topic, 4 venue (adtype 1: a web page) */
	public boolean pushReminder(int userId, int adtype, String address, String con, String sub, String param) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("t", 11003);
		m.put("adtype", adtype);
		m.put("address", address);
		m.put("con", con);
		m.put("sub", sub);
		m.put("param", param);
		return push(userId, GSON.toJson(m));
	}

	/** Ends the user's push connection: with the "logged in elsewhere" notice (t=2) or silently. */
	void dropPush(int userId, boolean kick) {
		pushServer.drop(userId, kick);
	}

	/** Keeps an uploaded file as an image; returns its id (served at image/<id>). */
	public String saveImage(Request.Upload upload) {
		return store.addImage(upload.data, upload.contentType);
	}

	public String imageUrl(String id) {
		return baseUrl() + "image/" + id;
	}

	private void serve(HttpExchange ex) throws IOException {
		String action = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		Reply reply;
		try {
			Route route = routes.get(action);
			for (int i = action.lastIndexOf('/'); route == null && i > 0; i = action.lastIndexOf('/', i - 1)) {
				route = routes.get(action.substring(0, i) + "/*");
			}
			Request request = new Request(this, ex, action);
			if (route == null) {
				System.err.println("[stub server] no route for " + action);
				throw Reply.error(404, "no route for " + action);
			}
			synchronized (store) {
				reply = route.handle(request);
			}
		} catch (Reply.Failure f) {
			reply = Reply.text(f.getMessage()).status(f.status);
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.text(String.valueOf(e)).status(500);
		}
		for (String[] h : reply.headers) {
			ex.getResponseHeaders().add(h[0], h[1]);
		}
		ex.getResponseHeaders().set("Content-Type", reply.contentType);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	public static void main(String[] args) throws IOException {
		int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		int pushPort = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
		StubServer s = start(httpPort, pushPort);
		System.out.println("stub server: " + s.baseUrl() + "  push: " + s.pushAddress());
		for (User u : s.store.users.values()) {
			System.out.println("  account " + (u.UserPhone != null ? u.UserPhone : u.UserEmail) + " / " + u.password
					+ "  (" + u.UserName + ", id " + u.UserID + ")");
		}
	}
}
