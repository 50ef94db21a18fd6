// Stand-in for the app's backend server: the answer an endpoint gives.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Reply {

	/** Thrown by an endpoint to answer with an error status (the app checks 400 and 406; 401 = no session). */
	public static final class Failure extends RuntimeException {
		final int status;

		Failure(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	int status = 200;
	final String contentType;
	final byte[] body;
	final List<String[]> headers = new ArrayList<>();

	private Reply(byte[] body, String contentType) {
		this.body = body;
		this.contentType = contentType;
	}

	/** Gson of a Map, List or object: its field names are the JSON keys the app's models read. */
	public static Reply json(Object body) {
		return new Reply(StubServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
	}

	/** {"result": n}, the app's ResultModel */
	public static Reply result(int result) {
		return json(Collections.singletonMap("result", result));
	}

	/** {"result": 0, "message": message}: a refusal the app shows */
	public static Reply message(String message) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("result", 0);
		m.put("message", message);
		return json(m);
	}

	public static Reply text(String body) {
		return bytes(body.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
	}

	public static Reply bytes(byte[] body, String contentType) {
		return new Reply(body, contentType);
	}

	public static Failure error(int status, String message) {
		return new Failure(status, message);
	}

	public Reply status(int status) {
		this.status = status;
		return this;
	}

	public Reply header(String name, String value) {
		headers.add(new String[] { name, value });
		return this;
	}
}
