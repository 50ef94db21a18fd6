// Stand-in for the app's backend server: the clock, the system configuration (from the seed) and the
// seed's web pages (common/*, page/*).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CommonApi {

	static void register(StubServer s) {
		s.route("common/getsystemtime", r -> Reply.text(Event.now()));

		// the versions and Interval (minutes) always; each section when the client's version of it differs
		s.route("common/getsystemconfig", r -> {
			JsonObject config = r.store().config();
			JsonObject out = new JsonObject();
			for (String key : new String[] { "AdVersion", "SysVersion", "ModelVersion", "Interval" }) {
				out.add(key, config.get(key));
			}
			section(r, config, out, "Systems", "sysversion", "SysVersion");
			section(r, config, out, "Advertisement", "adversion", "AdVersion");
			section(r, config, out, "Model", "modelversion", "ModelVersion");
			return Reply.json(out);
		});

		s.route("page/*", r -> {
			JsonElement page = r.store().seed.getAsJsonObject("pages").get(r.action().substring("page/".length()));
			if (page == null) {
				throw Reply.error(404, "no such page");
			}
			return Reply.bytes(page.getAsString().getBytes("UTF-8"), "text/html; charset=utf-8");
		});
	}

	private static void section(Request r, JsonObject config, JsonObject out, String name, String param, String version) {
		if (r.intParam(param, 0) != config.get(version).getAsInt()) {
			out.add(name, config.get(name));
		}
	}
}
