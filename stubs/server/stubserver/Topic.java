// Stand-in for the app's backend server: a topic (space/*) with its replies. Kept in Store.topics; seeded from
// seed.json "topics".
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Topic {

	public static final class Remark {
		public int userid;
		public String content;
		public String createtime;

		/** The reply as the app's TopicRemarkModel. */
		Map<String, Object> toJson(Store st) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("userid", userid);
			m.put("username", st.users.get(userid).UserName);
			m.put("content", content);
			m.put("createtime", createtime);
			return m;
		}
	}

	public int topicid;
	public int userid;
	public String title;
	public String content;
	/** Event.TIME format */
	public String createtime;
	/** a tag of the config's Systems.TopicsTag */
	public int topictagid;
	/** image ids (served at image/<id>) */
	public List<String> photos = new ArrayList<>();
	public List<Remark> remarks = new ArrayList<>();

	/** The topic as the app's TopicItemRModel. */
	public Map<String, Object> toListItem(Store st) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("topicid", topicid);
		m.put("title", title);
		m.put("username", st.users.get(userid).UserName);
		m.put("createtime", createtime);
		m.put("topictagid", topictagid);
		m.put("remarkcount", remarks.size());
		return m;
	}
}
