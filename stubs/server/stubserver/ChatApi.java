// Stand-in for the app's backend server: private messages between two users (message/*); a message sent
// is pushed to its receiver as t 11000.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatApi {

	private static final class Message {
		final int messageid, from, to;
		final String content;

		Message(int messageid, int from, int to, String content) {
			this.messageid = messageid;
			this.from = from;
			this.to = to;
			this.content = content;
		}
	}

	static void register(StubServer s) {
		List<Message> messages = new ArrayList<>();

		s.route("message/sendprivate", r -> {
			User me = r.me();
			User to = r.store().users.get(r.intParam("touserid", 0));
			String content = r.text("content");
			if (to == null || to == me || content == null) {
				throw Reply.error(400, "no such receiver or no content");
			}
			Message m = new Message(messages.size() + 1, me.UserID, to.UserID, content);
			messages.add(m);
			s.pushChat(to.UserID, 11000, m.messageid, me.UserID, me.UserName, content);
			return Reply.result(1);
		});

		// the last pagesize messages between the session's user and friendsuserid (before messageid unless 0), oldest first
		s.route("message/getprivatedetail", r -> {
			User me = r.me();
			int friend = r.intParam("friendsuserid", 0), before = r.intParam("messageid", 0);
			int size = r.intParam("pagesize", 0) > 0 ? r.intParam("pagesize", 0) : 20;
			List<Map<String, Object>> items = new ArrayList<>();
			for (Message m : messages) {
				if ((before == 0 || m.messageid < before) && (m.from == me.UserID && m.to == friend
						|| m.from == friend && m.to == me.UserID)) {
					Map<String, Object> item = new LinkedHashMap<>();
					item.put("messageid", m.messageid);
					item.put("senduserid", m.from);
					item.put("sendusername", r.store().users.get(m.from).UserName);
					item.put("content", m.content);
					items.add(item);
				}
			}
			Map<String, Object> reply = new LinkedHashMap<>();
			reply.put("PrivatDetailListItem", items.subList(Math.max(0, items.size() - size), items.size()));
			return Reply.json(reply);
		});
	}
}
