/*
 * Shows a home screen with two tabs, events and topics, in one pull-to-refresh list, switching the
 * list's adapter and request whenever the tab changes. The field type (1 for events, 2 for topics)
 * decides which loader each pull gesture, item tap and initial load uses. A pull down reloads page
 * 1 and replaces the matching list. A pull up moves that tab's request model to the next page and
 * appends the results. Each callback finishes the refresh animation and narrows the list to
 * pull-down only once a page comes back short or fails with 400.
 */
package com.garnolor.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.umeng.analytics.MobclickAgent;
import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.activity.EventDetialActivity;
import com.garnolor.activity.UserSelfDetialActivity;
import com.garnolor.adapter.EventListAdapter;
import com.garnolor.adapter.TopicListAdapter;
import com.garnolor.common.ImageAsyncLoader;
import com.garnolor.common.OriginalImageAsyncLoader;
import com.garnolor.model.EventListItem;
import com.garnolor.model.EventListRModel;
import com.garnolor.model.EventListTModel;
import com.garnolor.model.HomePageRModel;
import com.garnolor.model.TopicHomeTModel;
import com.garnolor.model.TopicItemRModel;
import com.garnolor.net.Net;
import com.garnolor.net.NetCache;
import com.garnolor.net.ResponseHandler;
import com.garnolor.topic.TopicDetialActivity;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.utils.JSON;

import handmark.pulltorefresh.library.PullToRefreshBase;
import handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HomeNewFragment extends Fragment implements OnClickListener,
		OnCheckedChangeListener, OnItemClickListener, OnRefreshListener2<ListView> {

	private PullToRefreshListView mRefreshListView;
	private EventListAdapter mAdapterEvent;
	private TopicListAdapter mAdapterTopic;
	private ImageView banner;// 头部广告栏图片
	private ImageAsyncLoader loader;
	private RadioGroup rgType;
	/**
	 * Selects the active tab: 1 means events and any other value means topics. Every pull and tap
	 * handler branches on it.
	 */
	private int type = 1;
	private EventListTModel Eventmodel;
	private TopicHomeTModel Topicmodel;
	/**
	 * Cleared by each successful event load. While true, the initial event request would run
	 * without its progress indicator.
	 */
	private boolean isChangeToEvent;
	private String[] types;
	private View contentView;
	private ResponseHandler initEventHandler, moreEventHandler,
			moreTopicHandler;
	private LayoutInflater inflater;
	/**
	 * These two lists are handed to the adapters. Every callback edits them in place and then
	 * notifies the matching adapter.
	 */
	private ArrayList<TopicItemRModel> mListTopic;
	private List<EventListItem> mListEvent;
	private HomePageRModel rModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreations, so the list, data and adapters
		// survive. A reused view is first detached from its old parent, because a view can belong
		// to only one parent.
		if (contentView == null) {
			loader = OriginalImageAsyncLoader.getInstance();
			types = AppContext.getRes().getStringArray(R.array.event_tags);
			contentView = inflater.inflate(R.layout.frag_newhome, container,
					false);
			initView();
			if (type == 1) {
				initEventData();
			} else {
				initTopicData();
			}
		} else if (contentView.getParent() != null) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		return contentView;
	}

	private void initView() {
		contentView.findViewById(R.id.newhome_add_tag);
		banner = (ImageView) contentView.findViewById(R.id.header_show);
		banner.setOnClickListener(this);
		rgType = (RadioGroup) contentView.findViewById(R.id.newhome_rg_type);
		rgType.setOnCheckedChangeListener(this);
		this.inflater = LayoutInflater.from(getActivity());
		mListEvent = new ArrayList<EventListItem>();
		mListTopic = new ArrayList<TopicItemRModel>();
		mRefreshListView = (PullToRefreshListView) contentView
				.findViewById(R.id.newhome_lv);
		mRefreshListView.setMode(Mode.BOTH);
		mRefreshListView.getRefreshableView();
		mRefreshListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		mRefreshListView.setOnItemClickListener(this);
		mAdapterEvent = new EventListAdapter(mListEvent, inflater);
		mAdapterTopic = new TopicListAdapter(inflater, mListTopic);
	}

	/**
	 * Loads the first page of events and binds the event adapter. The handler is built once and
	 * reused, so each reload shares the same callbacks.
	 */
	private void initEventData() {
		Log.i("互邀_New","initEventData");
		mRefreshListView.setAdapter(mAdapterEvent);
		mRefreshListView.setOnRefreshListener(this);
		if (initEventHandler == null) {
			initEventHandler = new ResponseHandler(true) {
				@Override
				public void onSuccess(String content) {
					isChangeToEvent = false;
					EventListRModel 	rModel = JSON.getObject(content,
							EventListRModel.class);
					ArrayList<EventListItem> list = rModel.ActivityListItem;
					if (list != null) {
						mListEvent.clear();
						mListEvent.addAll(list);
						mAdapterEvent.notifyDataSetChanged();
						mRefreshListView.setMode(Mode.BOTH);
					}
					mRefreshListView.onRefreshComplete();

				}

				@Override
				public void onFailure(Throwable e, int errorCode, String content) {
					super.onFailure(e, errorCode, content);
					mRefreshListView.onRefreshComplete();
					// A 400 is treated as there being no events. The list is emptied and paging up
					// is turned off, while other errors leave the old rows in place.
					if (400 == errorCode) {
						mListEvent.clear();
						mAdapterEvent.notifyDataSetChanged();
						mRefreshListView.setMode(Mode.PULL_FROM_START);
					}
				}
			};
		}
		initEventHandler.setShowProgress(!isChangeToEvent);
		if(Eventmodel==null){
			Eventmodel=new EventListTModel();
		}
		Eventmodel.setUsercity(110000);
		Eventmodel.setUserprovince(110000);
		// Every reload starts again from page 1. loadMoreEvent then advances from here.
		Eventmodel.setPageindex(1);
		Log.i("互邀_New",Eventmodel.getUsercity()+""+Eventmodel.getUserprovince());
		Net.cacheRequest(Eventmodel, "activity/getactivitylist",
				initEventHandler);
	}

	/**
	 * Unlike the event path, a new handler is made on each call. The page size of 15 is set only
	 * when the model is first created.
	 */
	public void initTopicData() {
		Log.i("互邀_New","initTopicData");
		mRefreshListView.setAdapter(mAdapterTopic);
		mRefreshListView.setOnRefreshListener(this);
		 if (Topicmodel == null) {
			 Topicmodel = new TopicHomeTModel();
			 Topicmodel.setPageindex(1);
			 Topicmodel.setPagesize(15);
		 }
		Topicmodel.setPageindex(1);
		Net.cacheRequest(Topicmodel, "space/topiclist", new ResponseHandler(
				true) {
			@Override
			public void onSuccess(String content) {
				ArrayList<TopicItemRModel> list = JSON.getList(content,
						TopicItemRModel.class);
				// A reply that holds no list shows none, as a failure does.
				if (list == null) {
					list = new ArrayList<TopicItemRModel>();
				}
				mListTopic.clear();
				mListTopic.addAll(list);
				mAdapterTopic.notifyDataSetInvalidated();
				mRefreshListView.onRefreshComplete();
				// Here 15 matches the page size, so a short page means nothing remains. For
				// example, 12 items disables pull-up, while exactly 15 keeps both directions.
				if (15 > list.size()) {
					mRefreshListView.setMode(Mode.PULL_FROM_START);
				} else {
					mRefreshListView.setMode(Mode.BOTH);
				}
			}

			@Override
			public void onFailure(Throwable e, int errorCode, String content) {
				mListTopic.clear();
				mAdapterTopic.notifyDataSetInvalidated();
				mRefreshListView.onRefreshComplete();
				mRefreshListView.setMode(Mode.PULL_FROM_START);
				super.onFailure(e, errorCode, content);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_show:{
			AppContext.startAct(UserSelfDetialActivity.class);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Maps type to a tab id so that the branch mirrors the radio buttons.
		switch (type == 1 ? R.id.newhome_rb_event : R.id.newhome_rb_topic) {
		case R.id.newhome_rb_event: {
			Intent intentEvent = new Intent(getActivity(),
					EventDetialActivity.class);
			// Positions are offset by one from the data list, so position 1 is mapped to index 0
			// here.
			intentEvent.putExtra("selected_id", mListEvent.get(position - 1).getActivityid());
			startActivity(intentEvent);

			break;
		}
		case R.id.newhome_rb_topic: {
			TopicItemRModel itemTopic = (TopicItemRModel) mAdapterTopic
					.getItem(position - 1);
			Intent intentTopic = new Intent(getActivity(),
					TopicDetialActivity.class);
			intentTopic.putExtra("selected_id", itemTopic.getTopicid());
			startActivity(intentTopic);
			break;
		}
		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The other tab's list is cleared before the new one loads. Both modes are then re-enabled
		// right away, and the load's callbacks may later narrow them again.
		switch (checkedId) {
		case R.id.newhome_rb_event: {
			type = 1;
			Log.i("互邀_New",
					"getId{{" + type);
			mListTopic.clear();
			initEventData();
			mRefreshListView.setMode(Mode.BOTH);
			break;
		}
		case R.id.newhome_rb_topic: {
			type = 2;
			Log.i("互邀_New",
					"getId{{" + type);
			mListEvent.clear();
			initTopicData();
			mRefreshListView.setMode(Mode.BOTH);
			break;
		}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The last-updated label shows the app's server-based time rather than the device clock.
		String label = CalendarUtils
				.formatDate(AppContext.serviceTimeMillis());
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Caches are cleared first, then the active tab's page 1 is requested again.
		NetCache.clearCaches();
		if (type == 2) {
			initTopicData();
		} else {
			initEventData();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Either path requires the tab's request model to exist already. The tab's init method
		// creates it whenever type switches to that tab.
		if (type == 1) {// 加载更多活动的ListView
			loadMoreEvent();
		} else {// 加载更多话题的ListView
			loadMoreTopic();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The start and end calls both use the same page name, so they pair up for page timing.
		MobclickAgent.onPageStart("HomeScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomeScreen");
	}

	private void loadMoreEvent() {
		Log.i("互邀_New",
				"loadMoreEvent getId{{" + type);
		if (moreEventHandler == null) {
			// The progress flag is read once, when this handler is first built.
			moreEventHandler = new ResponseHandler(!isChangeToEvent) {
				@Override
				public void onSuccess(String content) {
					Log.i("互邀_New", "loadMoreEvent content{{" + type);
					EventListRModel rModel = JSON.getObject(content,
							EventListRModel.class);
					ArrayList<EventListItem> list = rModel.ActivityListItem;
					mRefreshListView.onRefreshComplete();
					if (list != null) {
						mListEvent.addAll(list);
						mAdapterEvent.notifyDataSetChanged();
						// When a page comes back smaller than the requested page size, it is
						// treated as the last one, and paging up stops.
						if (Eventmodel.getPagesize() > list.size())
							mRefreshListView.setMode(Mode.PULL_FROM_START);
					} else {// 为空时，下拉刷新
						mRefreshListView.setMode(Mode.PULL_FROM_START);
					}

				}

				@Override
				public void onFailure(Throwable e, int errorCode, String content) {
					super.onFailure(e, errorCode, content);
					// The page was not loaded, so the next pull-up asks for it again.
					Eventmodel.setPageindex(Eventmodel.getPageindex() - 1);
					mRefreshListView.onRefreshComplete();
					if (400 == errorCode) {
						mRefreshListView.setMode(Mode.PULL_FROM_START);
					}
				}
			};
		}
		// The page index is advanced before the request, e.g. after the first page (1) the next
		// pull-up asks for page 2; a failure sets it back.
		Eventmodel.setPageindex(Eventmodel.getPageindex() + 1);
		Net.cacheRequest(Eventmodel, "activity/getactivitylist",
				moreEventHandler);
	}

	private void loadMoreTopic() {
		Log.i("互邀_New",
				"loadMoreTopic getId{{" + type);
		if (moreTopicHandler == null) {
			moreTopicHandler = new ResponseHandler() {
				@Override
				public void onSuccess(String content) {
					Log.i("互邀_New", "loadMoreTopic content{{" + content);
					ArrayList<TopicItemRModel> list = JSON.getList(content,
							TopicItemRModel.class);
					mRefreshListView.onRefreshComplete();
					if (list != null) {
						mListTopic.addAll(list);
						mAdapterTopic.notifyDataSetChanged();
						// This uses the same last-page check as the event path, against the page
						// size of 15 set in initTopicData. For example, 7 results disables
						// pull-up.
						if (Topicmodel.getPagesize() > list.size()) {
							mRefreshListView.setMode(Mode.PULL_FROM_START);
						}
					} else {// 为空时，下拉刷新
						mRefreshListView.setMode(Mode.PULL_FROM_START);
					}
				}

				@Override
				public void onFailure(Throwable e, int errorCode, String content) {
					super.onFailure(e, errorCode, content);
					Log.i("互邀_New", "loadMoreTopic onFailure{{" + content);
					// The page was not loaded, so the next pull-up asks for it again.
					Topicmodel.setPageindex(Topicmodel.getPageindex() - 1);
					mRefreshListView.onRefreshComplete();
					if (400 == errorCode) {
						mRefreshListView.setMode(Mode.PULL_FROM_START);
					}
				}
			};
		}
		// The index is advanced before the request, so after page 1 the next pull-up asks for page
		// 2. A failure sets it back.
		Topicmodel.setPageindex(Topicmodel.getPageindex() + 1);
		Net.cacheRequest(Topicmodel, "space/topiclist", moreTopicHandler);
	}
}
