/*
 * Topic rows, each showing the title with a tag prefix, the author, the creation time and the
 * reply count. The tag name is found by matching topictagid against the global
 * SysConfigAnalysis.TopicsTagList.
 */
package com.garnolor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.model.TopicItemRModel;
import com.garnolor.model.sys.SystemeTag;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.utils.SysConfigAnalysis;

import java.util.ArrayList;

/**
 * 话题列表适配器
 */
public class TopicListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<TopicItemRModel> mList;

	public TopicListAdapter(LayoutInflater inflater, ArrayList<TopicItemRModel> list) {
		this.inflater = inflater;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when none can be reused; every text is set below.
			convertView = inflater.inflate(R.layout.item_topic_list, parent, false);
		}
		TopicItemRModel item = mList.get(position);
		String tag = "";
		// The scan covers every tag without stopping, so if several tags share the id, the last
		// one wins. With no match, the title has no prefix.
		for (SystemeTag t : SysConfigAnalysis.TopicsTagList) {
			if (t.getSystemtagid() == item.getTopictagid()) {
				tag = "[" + t.getSystemname() + "] ";
			}
		}
		((TextView) convertView.findViewById(R.id.item_topic_tv_title)).setText(tag + item.getTitle());
		((TextView) convertView.findViewById(R.id.item_topic_tv_user)).setText(item.getUsername() + "  "
				+ CalendarUtils.formatYMDHM(item.getCreatetime()));
		((TextView) convertView.findViewById(R.id.item_topic_tv_num)).setText(item.getRemarkcount() + "回复");
		return convertView;
	}
}
