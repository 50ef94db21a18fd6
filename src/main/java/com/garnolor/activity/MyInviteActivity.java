/*
 * Shows the signed-in user's received or sent invitations in a pull-to-refresh list that can be
 * sorted and filtered through two drop-down panels. One shared request model holds the tab (invite
 * type 1 or 0), the sort order, the state filter and the paging, and every load posts it to
 * invite/myinvitelist. initData and initStateData replace the list with page 1, and loadMore
 * appends the next page. Both tabs share one ListView and swap between two adapters, each backed
 * by its own list. Tapping a row opens the detail screen, whose result is written back into that
 * row's invite state.
 */
package com.garnolor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.adapter.InviteMyReceiveAdapter;
import com.garnolor.adapter.InviteMySendAdapter;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.model.InviteDetailListItem;
import com.garnolor.model.InviteOperateTModel;
import com.garnolor.model.MyInviteRModel;
import com.garnolor.model.MyInviteTModel;
import com.garnolor.net.Net;
import com.garnolor.net.NetCache;
import com.garnolor.net.ResponseHandler;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.utils.JSON;
import com.garnolor.utils.L;

import handmark.pulltorefresh.library.PullToRefreshBase;
import handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyInviteActivity extends BasicActivity implements
		OnClickListener, OnItemClickListener, OnRefreshListener2<ListView>,
		OnCheckedChangeListener {
	private TextView emptyView;
	private PullToRefreshListView mListView;
	/**
	 * Shared by every request and read again inside the response callbacks, so its invite type at
	 * callback time decides which list a response fills.
	 */
	private MyInviteTModel myInviteTModel;
	private Button btnBack;
	/**
	 * True only while a pull-down refresh is running; it hides the progress indicator for that
	 * reload, and every response handler resets it.
	 */
	private boolean isRefresh;
	private ResponseHandler initHandler;
	private ResponseHandler moreHandler;
	private InviteMyReceiveAdapter receiveAdapter;
	private InviteMySendAdapter sendAdapter;
	private RadioGroup rgInviteGroup;
	private TextView tvState;
	private View llState;
	private TextView tvOrder;
	private View llOrder;
	private View popOrder;
	private View popState;
	private View shadow0;
	private View shadow1;
	/**
	 * Starts at 0 and is set to 1 once any sort or state option is picked, after which tab
	 * switches reload through initStateData instead of initData.
	 */
	private int type = 0;
	private List<InviteDetailListItem> receiveList = new ArrayList<InviteDetailListItem>();
	private List<InviteDetailListItem> sendList = new ArrayList<InviteDetailListItem>();
	private int state = 0;
	/**
	 * Request code used for the detail screen; onActivityResult acts only on results carrying this
	 * code.
	 */
	private static int GET_OPERATE =1;
	private InviteOperateTModel model;
	/**
	 * IDs of the option views that changeOrderState and changeMyState may mark selected;
	 * whichSelected adds to it before each of those calls.
	 */
	private List<Integer> views = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views and listeners must be set up before the first request, because the response
		// handlers use the list, the adapters and the empty view.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invite);
		initView();
		initPop();
		myInviteTModel = new MyInviteTModel();
		// The first load shows received invites (type 1) sorted with order 1 and state -1, the
		// same values picked by the order_1 and state_5 options.
		myInviteTModel.setInvitetype(1);
		myInviteTModel.setUserid(MyinfoManager.getUserInfo().getUserID());
		myInviteTModel.setInviteOrder(1);
		myInviteTModel.setInviteState(-1);

		model = new InviteOperateTModel();
		initData();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		rgInviteGroup = (RadioGroup) findViewById(R.id.rg_invite_title);
		rgInviteGroup.setOnCheckedChangeListener(this);
		emptyView = (TextView) findViewById(R.id.empty_view);
		mListView = (PullToRefreshListView) findViewById(R.id.my_invite_lv);
		mListView.getRefreshableView().setScrollBarStyle(
				ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		// A transparent selector stops rows from drawing a press highlight.
		mListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Each adapter keeps its own list for its whole life, so reloads clear and refill these
		// lists in place and never replace them.
		receiveAdapter = new InviteMyReceiveAdapter(receiveList,
				LayoutInflater.from(this), this);
		sendAdapter = new InviteMySendAdapter(sendList,
				LayoutInflater.from(this), this);
		findViewById(R.id.my_invite_btn_back).setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// A new handler is built on every call; its callbacks read the current invite type, so a
		// response fills the tab that is active when it arrives.
		initHandler = new ResponseHandler(true) {
			@Override
			public void onSuccess(String content) {
				mListView.onRefreshComplete();
				isRefresh = false;
				// A null list, as well as a 400 failure, empties both lists and shows the empty
				// view; only a non-null list picks an adapter and replaces that tab's data.
				ArrayList<InviteDetailListItem> list = JSON.getObject(content,
						MyInviteRModel.class).InviteDetailListItem;
				System.out.println("***list.size**"+(list == null ? 0 : list.size()));
				if (list != null) {
					emptyView.setVisibility(View.GONE);
					if (myInviteTModel.getInvitetype() == 1) {// 收到的邀请
						// The adapter is set again on every load because the receive and send tabs
						// share this one ListView.
						mListView.setAdapter(receiveAdapter);
						receiveList.clear();
						receiveList.addAll(list);						
						receiveAdapter.notifyDataSetChanged();
					} else {
						mListView.setAdapter(sendAdapter);
						sendList.clear();
						sendList.addAll(list);
						sendAdapter.notifyDataSetChanged();
					}
					// BOTH turns pull-up paging back on, since an earlier empty result or a short
					// last page may have limited the list to pull-down only.
					mListView.setMode(Mode.BOTH);
				} else {					
					receiveList.clear();
					sendList.clear();
					receiveAdapter.notifyDataSetChanged();
					sendAdapter.notifyDataSetChanged();
					emptyView.setVisibility(View.VISIBLE);
					// 　没有邀请信息
					mListView.setMode(Mode.PULL_FROM_START);
				}				
			}

			@Override
			public void onFailure(Throwable error, int statusCode,
					String content) {
				super.onFailure(error, statusCode, content);
				mListView.onRefreshComplete();
				isRefresh = false;
				// Only status 400 is handled as "no invitations" and gets a text that depends on
				// the tab; other failures end the refresh and leave the current rows in place.
				if (400 == statusCode) {// 没有收到或者发送的邀请						
					receiveList.clear();
					sendList.clear();
					receiveAdapter.notifyDataSetChanged();
					sendAdapter.notifyDataSetChanged();
					emptyView.setVisibility(View.VISIBLE);
					if (myInviteTModel.getInvitetype() == 1) {
						emptyView.setText("您还没有收到过邀请哦！");
					} else {
						emptyView.setText("您还没有发起过邀请哦！");
					}
					mListView.setMode(Mode.PULL_FROM_START);
				}
			}
		};
		// The indicator is shown for tab switches and the first load, and hidden when the load
		// comes from a pull-down gesture.
		initHandler.setShowProgress(isRefresh ? false : true);
		// Paging always restarts at page 1 with 20 rows, which loadMore then counts up from.
		myInviteTModel.setPageindex(1);
		myInviteTModel.setPagesize(20);
		Net.cacheRequest(myInviteTModel,"invite/myinvitelist", initHandler);
	}


	/**
	 * 初始化数据
	 */
	public void initStateData() {
		// Same flow as initData, used once a filter has been chosen; it skips the debug print, and
		// on a 400 it shows the filter no-result text whatever tab is open.
		initHandler = new ResponseHandler(true) {
			@Override
			public void onSuccess(String content) {
				mListView.onRefreshComplete();
				isRefresh = false;
				ArrayList<InviteDetailListItem> list = JSON.getObject(content,
						MyInviteRModel.class).InviteDetailListItem;
				if (list != null) {
					emptyView.setVisibility(View.GONE);
					if (myInviteTModel.getInvitetype() == 1) {// 收到的邀请
						mListView.setAdapter(receiveAdapter);
						receiveList.clear();
						receiveList.addAll(list);
						receiveAdapter.notifyDataSetChanged();
					} else {
						mListView.setAdapter(sendAdapter);
						sendList.clear();
						sendList.addAll(list);
						sendAdapter.notifyDataSetChanged();
					}					
					mListView.setMode(Mode.BOTH);
				} else {					
					receiveList.clear();
					sendList.clear();
					receiveAdapter.notifyDataSetChanged();
					sendAdapter.notifyDataSetChanged();
					emptyView.setVisibility(View.VISIBLE);
					// 　没有邀请信息
					mListView.setMode(Mode.PULL_FROM_START);
				}				
			}

			@Override
			public void onFailure(Throwable error, int statusCode,
					String content) {
				super.onFailure(error, statusCode, content);
				mListView.onRefreshComplete();
				isRefresh = false;
				if (400 == statusCode) {// 没有收到或者发送的邀请						
					receiveList.clear();
					sendList.clear();
					receiveAdapter.notifyDataSetChanged();
					sendAdapter.notifyDataSetChanged();
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setText("按照您的筛选条件无筛选结果");
					mListView.setMode(Mode.PULL_FROM_START);
				}
			}
		};
		initHandler.setShowProgress(isRefresh ? false : true);		
		myInviteTModel.setPageindex(1);
		myInviteTModel.setPagesize(20);
		Net.cacheRequest(myInviteTModel,"invite/myinvitelist", initHandler);
	}
	
	
	/**
	 * Pull-up paging keeps the tab's existing rows and appends the next page. The handler is built
	 * once and then reused, so its callbacks read the model's invite type at response time.
	 */
	private void loadMore() {
		if (moreHandler == null) {
			moreHandler = new ResponseHandler(true) {
				@Override
				public void onSuccess(String content) {
					isRefresh = false;
					ArrayList<InviteDetailListItem> list = JSON.getObject(
							content, MyInviteRModel.class).InviteDetailListItem;
					if (list != null) {
						if (myInviteTModel.getInvitetype() == 1) {
							receiveList.addAll(list);							
							receiveAdapter.notifyDataSetChanged();
						} else {
							sendList.addAll(list);
							sendAdapter.notifyDataSetChanged();
						}
						mListView.onRefreshComplete();
						// A page shorter than the page size is taken as the last one. With a size
						// of 20, a page of 7 rows gives 20 > 7, so pull-up is turned off.
						if (myInviteTModel.getPagesize() > list.size()) {
							mListView.setMode(Mode.PULL_FROM_START);
						}
					} else {
						mListView.onRefreshComplete();
						mListView.setMode(Mode.PULL_FROM_START);
					}
				}

				@Override
				public void onFailure(Throwable error, int statusCode,
						String content) {
					super.onFailure(error, statusCode, content);
					mListView.onRefreshComplete();
					isRefresh = false;
					// the page that failed is asked for again on the next pull-up
					myInviteTModel.setPageindex(myInviteTModel.getPageindex() - 1);
					if (400 == statusCode) {
						mListView.setMode(Mode.PULL_FROM_START);
					}
				}
			};
		}
		moreHandler.setShowProgress(isRefresh ? false : true);
		// The page index moves forward before the request goes out; for example, after page 1 the
		// request asks for page 2.
		myInviteTModel.setPageindex(myInviteTModel.getPageindex() + 1);
		Net.cacheRequest(myInviteTModel,"invite/myinvitelist", moreHandler);
	}

	public void initPop() {
		tvState = (TextView) findViewById(R.id.invite_my_tv_state);
		llState = findViewById(R.id.invite_my_ll_state);
		tvOrder = (TextView) findViewById(R.id.invite_my_tv_order);
		llOrder = findViewById(R.id.invite_my_ll_order);
		popOrder = findViewById(R.id.invite_my_pop_order);
		popState = findViewById(R.id.invite_my_pop_state);
		shadow0 = findViewById(R.id.invite_my_shadow_0);
		shadow1 = findViewById(R.id.invite_my_shadow_1);
		shadow0.setOnClickListener(this);
		shadow1.setOnClickListener(this);
		// While a header is not selected, its first child is highlighted only for as long as the
		// finger is down. Returning false lets the click listener still receive the tap.
		OnTouchListener touchListener = new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (!v.isSelected()) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						((ViewGroup) v).getChildAt(0).setSelected(true);
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_OUTSIDE:
						((ViewGroup) v).getChildAt(0).setSelected(false);
						break;
					}
				}
				return false;
			}
		};
		llOrder.setOnTouchListener(touchListener);
		llState.setOnTouchListener(touchListener);
		// One listener handles the two headers that open the panels and all eight options inside
		// them.
		PopOnCOnClickListener listener = new PopOnCOnClickListener();
		llOrder.setOnClickListener(listener);
		llState.setOnClickListener(listener);
		findViewById(R.id.invite_my_order_1).setOnClickListener(listener);
		findViewById(R.id.invite_my_order_2).setOnClickListener(listener);
		findViewById(R.id.invite_my_order_3).setOnClickListener(listener);
		findViewById(R.id.invite_my_state_5).setOnClickListener(listener);
		findViewById(R.id.invite_my_state_2).setOnClickListener(listener);
		findViewById(R.id.invite_my_state_3).setOnClickListener(listener);
		findViewById(R.id.invite_my_state_4).setOnClickListener(listener);
		findViewById(R.id.invite_my_state_0).setOnClickListener(listener);
	}

	@Override
	protected boolean onBack() {
		// The shadow shows while a panel is open, so Back then closes the panel rather than the
		// screen; returning true reports the key as handled either way.
		if (shadow0.getVisibility() == View.VISIBLE) {
			hidePop();
			hideShadow();
			clearSelected();
		} else {
			finish();
		}
		return true;
	}

	private void showShadow() {
		shadow0.setVisibility(View.VISIBLE);
		shadow1.setVisibility(View.VISIBLE);
	}

	private void hideShadow() {
		shadow0.setVisibility(View.GONE);
		shadow1.setVisibility(View.GONE);
	}

	private void hidePop() {
		popOrder.setVisibility(View.GONE);
		popState.setVisibility(View.GONE);
	}

	/**
	 * This only clears the header highlight; the option highlights are reset by changeOrderState
	 * and changeMyState.
	 */
	protected void clearSelected() {
		tvOrder.setSelected(false);
		tvState.setSelected(false);
		llState.setSelected(false);
		llOrder.setSelected(false);
	}

	/**
	 * All three sort options are first deselected, then the chosen one is marked again if its ID
	 * is in views.
	 */
	public void changeOrderState(int which) {
		findViewById(R.id.invite_my_order_1).setSelected(false);
		findViewById(R.id.invite_my_order_2).setSelected(false);
		findViewById(R.id.invite_my_order_3).setSelected(false);
		for (int i = 0; i < views.size(); i++) {
			if(views.get(i) == which){
				findViewById(which).setSelected(true);
			}
		}
	}

	/**
	 * Same as changeOrderState for the five state options.
	 */
	public void changeMyState(int which) {
		findViewById(R.id.invite_my_state_0).setSelected(false);
		findViewById(R.id.invite_my_state_2).setSelected(false);
		findViewById(R.id.invite_my_state_3).setSelected(false);
		findViewById(R.id.invite_my_state_4).setSelected(false);
		findViewById(R.id.invite_my_state_5).setSelected(false);
		for (int i = 0; i < views.size(); i++) {
			if(views.get(i) == which){
				findViewById(which).setSelected(true);
			}
		}
	}

	/**
	 * which names the panel header and id the option that was tapped; the header decides which
	 * group of option IDs is added to views and which change method runs.
	 */
	public void whichSelected(int which, int id) {
		if (which == R.id.invite_my_ll_order) {
			views.add(R.id.invite_my_order_1);
			views.add(R.id.invite_my_order_3);
			views.add(R.id.invite_my_order_2);
			switch (id) {
			case R.id.invite_my_order_1:
				changeOrderState(R.id.invite_my_order_1);
				break;
			case R.id.invite_my_order_2:
				changeOrderState(R.id.invite_my_order_2);
				break;
			case R.id.invite_my_order_3:
				changeOrderState(R.id.invite_my_order_3);
				break;
			}
		} else {
			views.add(R.id.invite_my_state_0);
			views.add(R.id.invite_my_state_2);
			views.add(R.id.invite_my_state_3);
			views.add(R.id.invite_my_state_4);
			views.add(R.id.invite_my_state_5);
			switch (id) {
			case R.id.invite_my_state_5:
				changeMyState(R.id.invite_my_state_5);
				break;
			case R.id.invite_my_state_0:
				changeMyState(R.id.invite_my_state_0);
				break;
			case R.id.invite_my_state_2:
				changeMyState(R.id.invite_my_state_2);
				break;
			case R.id.invite_my_state_3:
				changeMyState(R.id.invite_my_state_3);
				break;
			case R.id.invite_my_state_4:
				changeMyState(R.id.invite_my_state_4);
				break;

			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// The label shows the time formatted from AppContext.serviceTimeMillis().
		refreshView
				.getLoadingLayoutProxy()
				.setLastUpdatedLabel(
						CalendarUtils.formatDate(AppContext.serviceTimeMillis()));
		isRefresh = true;
		// NetCache is cleared before reloading only on pull-down; tab switches and filter changes
		// call the loaders without clearing it.
		NetCache.clearCaches();
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position counts the pull-to-refresh header row, so the data index is one lower;
		// tapping the first invite gives position 1 and item 0.
		InviteDetailListItem item;
		if (myInviteTModel.getInvitetype() == 1) {
			item = (InviteDetailListItem) receiveAdapter
					.getItem(position - 1);
		} else {
			item = (InviteDetailListItem) sendAdapter
					.getItem(position - 1);
		}
		Intent intent = new Intent(context, MyInviteDetailActivity.class);
		intent.putExtra("myInvite", item);
		intent.putExtra("type", myInviteTModel.getInvitetype());
		System.out.println("**type***"+myInviteTModel.getInvitetype());
		// The row index that is sent back is already adjusted, so onActivityResult passes it
		// straight to getItem.
		intent.putExtra("position", position-1);					
		startActivityForResult(intent,GET_OPERATE);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_invite_btn_back:
			onBack();
			break;
		case R.id.invite_my_shadow_0:
		case R.id.invite_my_shadow_1:
			hidePop();
			hideShadow();
			clearSelected();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result other than RESULT_CANCELED is treated as a change. The invite type defaults to
		// the current tab, and the new state defaults to the item's current state, so a missing
		// extra leaves the row as it was.
		if ((requestCode == GET_OPERATE) && (resultCode!=RESULT_CANCELED)) {
			
			// The position defaults to 0 when the extra is missing.
			int position = data.getIntExtra("position",0);									
			if ((data.getIntExtra("type", myInviteTModel.getInvitetype()) == 1)){							
				InviteDetailListItem item = (InviteDetailListItem) receiveAdapter
						.getItem(position);
				// The receive tab reads the new state from the "state" extra, while the send
				// branch below reads "operate".
				int operate= data.getIntExtra("state", item.getInviteState());
				L.i("互邀", "operate----------"+operate);
				item.setInviteState(operate);
				receiveAdapter.notifyDataSetChanged();
			} else if ((data.getIntExtra("type", myInviteTModel.getInvitetype()) == 0)) {
				InviteDetailListItem item = (InviteDetailListItem) sendAdapter
						.getItem(position);
				int operate= data.getIntExtra("operate", item.getInviteState());
				item.setInviteState(operate);
				sendAdapter.notifyDataSetChanged();
			}
		
		}
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching tabs resets the request model to order 1 and state -1 and resets the header
		// texts. The state field is left as it is, so after any filter has been used the reload
		// goes through initStateData.
		switch (checkedId) {
		case R.id.rb_invite_receive:
			myInviteTModel.setInvitetype(1);
			myInviteTModel.setInviteOrder(1);
			myInviteTModel.setInviteState(-1);
			tvOrder.setText("时间排序");
			tvState.setText("状态");
			if (state == 0) {
				initData();
			} else {
				initStateData();
			}

			break;
		case R.id.rb_invite_send:
			myInviteTModel.setInvitetype(0);
			myInviteTModel.setInviteOrder(1);
			myInviteTModel.setInviteState(-1);
			tvOrder.setText("时间排序");
			tvState.setText("状态");
			if (state == 0) {
				initData();
			} else {
				initStateData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles taps on the panel headers and options. A header that is selected is an open panel,
	 * and tapping it again only closes the panel. Tapping an option updates the request model and
	 * header text, marks the option, sets state to 1 and reloads page 1.
	 */
	class PopOnCOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The selected flag is read before hidePop and clearSelected reset the UI. An option
			// that is already marked is also selected, so tapping the current choice closes the
			// panel without sending a new request.
			boolean isSelected = v.isSelected();
			hidePop();
			clearSelected();
			if (isSelected) {
				hideShadow();
			} else {
				switch (v.getId()) {
				case R.id.invite_my_ll_order:
					tvOrder.setSelected(true);
					llOrder.setSelected(true);
					showShadow();
					popOrder.setVisibility(View.VISIBLE);
					break;
				case R.id.invite_my_ll_state:
					tvState.setSelected(true);
					llState.setSelected(true);
					showShadow();
					popState.setVisibility(View.VISIBLE);
					break;
				case R.id.invite_my_order_1:
					myInviteTModel.setInviteOrder(1);
					tvOrder.setText("不限");
					whichSelected(R.id.invite_my_ll_order,
							R.id.invite_my_order_1);
					state = 1;
					hideShadow();
					// Neither hidePop nor clearSelected removes the option highlight, so the
					// chosen option still shows as marked the next time the panel opens.
					initStateData();
					break;
				case R.id.invite_my_order_2:
					myInviteTModel.setInviteOrder(2);
					tvOrder.setText("按邀请时间由远及近");
					whichSelected(R.id.invite_my_ll_order,
							R.id.invite_my_order_2);
					state = 1;
					hideShadow();
					initStateData();
					break;
				case R.id.invite_my_order_3:
					myInviteTModel.setInviteOrder(3);
					tvOrder.setText("按邀请时间由近及远");
					whichSelected(R.id.invite_my_ll_order,
							R.id.invite_my_order_3);
					state = 1;
					hideShadow();
					initStateData();
					break;
				case R.id.invite_my_state_5:
					// State -1 is the same value onCreate and the tab switches use for an
					// unfiltered list.
					myInviteTModel.setInviteState(-1);
					whichSelected(R.id.invite_my_ll_state,
							R.id.invite_my_state_5);
					tvState.setText("不限");
					state = 1;
					hideShadow();
					initStateData();
					break;
				case R.id.invite_my_state_0:
					myInviteTModel.setInviteState(0);
					tvState.setText("未处理");
					whichSelected(R.id.invite_my_ll_state,
							R.id.invite_my_state_0);
					state = 1;
					hideShadow();
					initStateData();
					break;
				case R.id.invite_my_state_2:
					myInviteTModel.setInviteState(2);
					whichSelected(R.id.invite_my_ll_state,
							R.id.invite_my_state_2);
					tvState.setText("已拒绝");
					state = 1;
					hideShadow();
					initStateData();
					break;
				case R.id.invite_my_state_3:
					myInviteTModel.setInviteState(3);
					whichSelected(R.id.invite_my_ll_state,
							R.id.invite_my_state_3);
					tvState.setText("已过期");
					state = 1;
					hideShadow();
					initStateData();
					break;
				case R.id.invite_my_state_4:
					myInviteTModel.setInviteState(4);
					whichSelected(R.id.invite_my_ll_state,
							R.id.invite_my_state_4);
					tvState.setText("已接受");
					state = 1;
					hideShadow();
					initStateData();
					break;
				}
			}
		}
	}


}
