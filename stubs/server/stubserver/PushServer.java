// Stand-in for the app's backend server: the push socket. Frames both ways are a 4-byte little-endian
// length and then the payload (UTF-8). The client sends one handshake, a JSON object
// {"u":<userid>,"k":"<key>","n":"<imei>"}; k must be the key of the user's current login; the server then
// only sends.
package stubserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class PushServer {

	private static final class Connection {
		final int userId;
		final Socket socket;

		Connection(int userId, Socket socket) {
			this.userId = userId;
			this.socket = socket;
		}

		synchronized void send(String json) throws IOException {
			byte[] payload = json.getBytes(StandardCharsets.UTF_8);
			int n = payload.length;
			OutputStream out = socket.getOutputStream();
			out.write(new byte[] { (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24) });
			out.write(payload);
			out.flush();
		}

		void close(boolean kick) {
			try {
				if (kick) {
					send("{\"t\":2}");
				}
				socket.close();
			} catch (IOException ignored) {
				// already gone
			}
		}
	}

	private final ServerSocket server;
	private final Store store;
	private final Map<Integer, Connection> connections = new HashMap<>();

	PushServer(int port, Store store) throws IOException {
		this.store = store;
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		daemon(() -> {
			try {
				while (true) {
					Socket s = server.accept();
					daemon(() -> serve(s));
				}
			} catch (IOException closed) {
				// stopped
			}
		});
	}

	int port() {
		return server.getLocalPort();
	}

	boolean push(int userId, String json) {
		Connection c;
		synchronized (connections) {
			c = connections.get(userId);
		}
		System.out.println("[stub push] to " + userId + (c == null ? " (not connected): " : ": ") + json);
		try {
			if (c != null) {
				c.send(json);
				return true;
			}
		} catch (IOException e) {
			drop(userId, false);
		}
		return false;
	}

	/** Closes the user's connection, after sending {"t":2} (logged in elsewhere) when kick. */
	void drop(int userId, boolean kick) {
		Connection c;
		synchronized (connections) {
			c = connections.remove(userId);
		}
		if (c != null) {
			c.close(kick);
		}
	}

	void close() {
		try {
			server.close();
		} catch (IOException ignored) {
			// already closed
		}
		synchronized (connections) {
			for (Connection c : new ArrayList<>(connections.values())) {
				c.close(false);
			}
			connections.clear();
		}
	}

	private void serve(Socket socket) {
		Connection c = null;
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] head = new byte[4];
			in.readFully(head);
			int length = (head[0] & 0xff) | (head[1] & 0xff) << 8 | (head[2] & 0xff) << 16 | (head[3] & 0xff) << 24;
			if (length < 0 || length > 65536) {
				throw new IOException("bad frame length " + length);
			}
			byte[] payload = new byte[length];
			in.readFully(payload);
			String hello = new String(payload, StandardCharsets.UTF_8);
			JsonObject o = JsonParser.parseString(hello).getAsJsonObject();
			String u = o.get("u").getAsString(), k = o.get("k").getAsString();
			User user;
			synchronized (store) {
				user = u == null ? null : store.users.get(Integer.parseInt(u));
			}
			if (user == null || user.connectkey == null || !user.connectkey.equals(k)) {
				System.out.println("[stub push] refused " + hello);
				return;
			}
			c = new Connection(user.UserID, socket);
			Connection older;
			synchronized (connections) {
				older = connections.put(user.UserID, c);
			}
			if (older != null) {
				older.close(true);
			}
			System.out.println("[stub push] user " + user.UserID + " connected");
			while (in.read() >= 0) {
				// the client sends nothing more; wait for it to go
			}
		} catch (IOException | RuntimeException e) {
			// gone or garbled
		} finally {
			if (c != null) {
				synchronized (connections) {
					connections.remove(c.userId, c);
				}
			}
			try {
				socket.close();
			} catch (IOException ignored) {
				// already closed
			}
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "stub-push");
		t.setDaemon(true);
		t.start();
	}
}
