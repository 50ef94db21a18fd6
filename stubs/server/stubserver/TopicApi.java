// Stand-in for the app's backend server: a topic with its photos and replies (space/topicdetail) and a new
// reply (space/addtopicremark). The topics themselves come from seed.json "topics" (FeedApi loads them).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class TopicApi {

	static final int REMARK_MAX = 250;

	static void register(StubServer s) {
		Store st = s.store;

		// the topic as the app's TopicItemRModel with content and photos, and "topicitem": a page of its
		// replies, newest (last added) first (the app's TopicRemarkRModel)
		s.route("space/topicdetail", r -> {
			Topic t = topic(st, r);
			Map<String, Object> m = t.toListItem(st);
			m.put("content", t.content);
			m.put("photos", t.photos);
			List<Topic.Remark> remarks = new ArrayList<>(t.remarks);
			Collections.reverse(remarks);
			List<Map<String, Object>> items = new ArrayList<>();
			for (Topic.Remark remark : r.page(remarks, 15)) {
				items.add(remark.toJson(st));
			}
			m.put("topicitem", items);
			return Reply.json(m);
		});

		s.route("space/addtopicremark", r -> {
			User me = r.me();
			Topic t = topic(st, r);
			String content = r.text("content");
			if (content == null || content.trim().length() > REMARK_MAX) {
				throw Reply.error(400, "a reply of 1 to " + REMARK_MAX + " characters needed");
			}
			Topic.Remark remark = new Topic.Remark();
			remark.userid = me.UserID;
			remark.content = content.trim();
			remark.createtime = Event.now();
			t.remarks.add(remark);
			return Reply.result(1);
		});
	}

	static Topic topic(Store st, Request r) {
		Topic t = st.topics.get(r.intParam("id", 0));
		if (t == null) {
			throw Reply.error(400, "no such topic");
		}
		return t;
	}
}
