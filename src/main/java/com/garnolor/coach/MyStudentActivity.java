/*
 * Shows the coach's students in a pull-to-refresh list that can be searched by username. Depending
 * on the launching intent's "selectactivity" extra, tapping a row either expands that student's
 * bookings or picks the student for a booking in a chosen slot. initData and loadMore request
 * pages from coach/searchstudent through the shared search model and collect the rows in mList.
 * Each successful page then calls getStatus, which fetches coach/getuserbooking, groups status-2
 * bookings by user id into myMap, and hands both to MyStudentAdapter. Clear, cancel and Enter
 * rebuild the keyword and restart from page one. In mode 2 a row tap reveals the OK button, whose
 * listener calls addBooking.
 */
package com.garnolor.coach;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garnolor.R;
import com.garnolor.activity.BasicActivity;
import com.garnolor.coach.model.CoachSearchStudentMoadel;
import com.garnolor.coach.model.CoachUserBookingItem;
import com.garnolor.coach.model.CoachUserBookingRModel;
import com.garnolor.coach.model.MyStudentListModel;
import com.garnolor.coach.model.StudentItem;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.net.Net;
import com.garnolor.net.NetCache;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.Toast;
import com.garnolor.utils.JSON;
import com.garnolor.utils.L;
import com.garnolor.utils.Utils;

import handmark.pulltorefresh.library.PullToRefreshBase;
import handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的学员页面
 */
@SuppressLint("UseSparseArrays")
public class MyStudentActivity extends BasicActivity implements OnClickListener,
		OnFocusChangeListener, OnItemClickListener,
		OnRefreshListener2<ListView>, OnKeyListener, TextWatcher {

	private EditText etSearch;
	private PullToRefreshListView mPullRefreshListView;
	private TextView tvCancel, tvok;
	private View ivClear;
	private TextView mEmpty;
	private MyStudentAdapter adapter;
	private ResponseHandler initHandler;
	/**
	 * True from a pull-down until the next response arrives. Requests read it to turn off their
	 * progress dialog, because the pull header already shows progress.
	 */
	protected boolean isRefresh;
	private ResponseHandler moreHandler;
	/**
	 * Shared request model for both first-page and next-page searches. The username set by a
	 * search stays in it, so later load-more pages keep filtering by the same keyword.
	 */
	private CoachSearchStudentMoadel search = new CoachSearchStudentMoadel();
	/**
	 * Every student row loaded so far, page after page. The adapter only sees it through setData.
	 */
	private ArrayList<StudentItem> mList = new ArrayList<StudentItem>();
	private InputMethodManager imm;
	private Intent save;
	private int hour;
	private String time;
	/**
	 * Raw booking items from the last getuserbooking response.
	 */
	private ArrayList<CoachUserBookingItem> stuList = new ArrayList<CoachUserBookingItem>();
	/**
	 * Maps a user id to that user's status-2 bookings. It is rebuilt on every getStatus success
	 * and tells the adapter which rows can expand.
	 */
	private Map<Integer, List<CoachUserBookingItem>> myMap = new HashMap<Integer, List<CoachUserBookingItem>>();
	/**
	 * Mode 1 (also used when the extra is missing) expands bookings or opens details on a row tap.
	 * Mode 2 selects a student to book at time and hour.
	 */
	private int activityid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystudent_list);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		save = getIntent();
		time = save.getStringExtra("selected_time_String");
		hour = save.getIntExtra("selected_time_millis", 0);
		activityid = save.getIntExtra("selectactivity", 1);
		initview();
		initData();
		adapter = new MyStudentAdapter(LayoutInflater.from(this), this, this);
		mPullRefreshListView.setAdapter(adapter);
		L.i("互邀", "MyStudentActivity onCreate[" + time);
	}

	private void initview() {
		mEmpty = (TextView) this.findViewById(R.id.tv_empty);
		this.findViewById(R.id.page_btn_back).setOnClickListener(this);
		tvCancel = (TextView) findViewById(R.id.mystudent_search_tv_cancel);
		tvok = (TextView) findViewById(R.id.page_btn_ok);
		etSearch = (EditText) findViewById(R.id.mystudent_search_et);
		ivClear = findViewById(R.id.mystudent_search_iv_clear);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.mystudent_search_lv);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.getRefreshableView().setScrollBarStyle(
				ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setOnItemClickListener(this);

		ivClear.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		tvok.setOnClickListener(this);
		etSearch.setOnFocusChangeListener(this);
		etSearch.addTextChangedListener(this);
		etSearch.setOnKeyListener(this);
		ivClear.setOnClickListener(this);
		// The first request goes out with an empty username.
		search.setUsername("");
	}

	private void initData() {
		// A new handler is built on every initData call, so each reload gets its own callbacks.
		initHandler = new ResponseHandler() {

			@Override
			public void onSuccess(String content) {
				// Re-enables pulling in both directions after any earlier short or empty page had
				// limited it to pull-down.
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				mEmpty.setVisibility(View.GONE);
				isRefresh = false;
				MyStudentListModel model = JSON.getObject(
						content, MyStudentListModel.class);
				ArrayList<StudentItem> list = model.StudentItem;
				if (null != list) {
					// Replaces the rows rather than appending, since this handler only answers
					// page-1 requests. The adapter is refreshed later, by getStatus, once bookings
					// are known.
					mList.clear();
					mList.addAll(list);
					getStatus();
				} else {
					// A null list leaves the old rows in place and allows only pull-down.
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}

			@Override
			public void onFailure(Throwable e, int statusCode, String content) {
				L.i("IR_test", "statusCode=[" + statusCode + "]"
						+ "content=[" + content);
				mPullRefreshListView.onRefreshComplete();
				isRefresh = false;
				// Only a 400 is treated as "no results". Other failures leave the current rows
				// shown.
				if (statusCode == 400) {
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					mEmpty.setVisibility(View.VISIBLE);
					mEmpty.setText("很抱歉,没有您想要的结果!");
					mList.clear();
					adapter.setData(mList, myMap);
					adapter.notifyDataSetChanged();
				}
			}

		};
		// A pull-down reload shows no progress dialog; clear, cancel and Enter reloads do.
		initHandler.setShowProgress(!isRefresh);
		// Each initData restarts at page 1 with 15 rows per page.
		search.setPagesize(15);
		search.setPageindex(1);
		Net.request(search, "coach/searchstudent", initHandler);
	}

	private void getStatus() {
		RequestParams params = new RequestParams();
		// Sends an empty date and the logged-in user's id as the coach id.
		params.put("date", "");
		params.put("coashid", "" + MyinfoManager.getUserInfo().getUserID());
		Net.request(params, "coach/getuserbooking", new ResponseHandler() {
			@Override
			public void onSuccess(String content) {
				ArrayList<CoachUserBookingItem> bookinglist = JSON.getObject(
						content, CoachUserBookingRModel.class).CoachUserBookingItem;
				// Both are cleared before refilling, so each response replaces the previous
				// bookings rather than adding to them.
				stuList.clear();
				myMap.clear();
				if (bookinglist != null) {
					stuList.addAll(bookinglist);
				}
				ArrayList<CoachUserBookingItem> userList = new ArrayList<CoachUserBookingItem>();
				for (int i = 0; i < stuList.size(); i++) {
					// Keeps only bookings whose status is 2.
					if (stuList.get(i).getBookingstatus() == 2
							&& !userList.contains(stuList.get(i).getUserid())) {
						userList.add(stuList.get(i));
					}
				}

				// 按学员id分组
				for (int i = 0; i < userList.size(); i++) {
					// Collects every kept booking under its user id; for example, three bookings
					// of user 7 become myMap {7: [b1, b2, b3]}.
					int key = userList.get(i).getUserid();
					if (myMap.containsKey(key)) {
						myMap.get(key).add(userList.get(i));
					} else {
						ArrayList<CoachUserBookingItem> newList = new ArrayList<CoachUserBookingItem>();
						newList.add(userList.get(i));
						myMap.put(key, newList);
					}
				}
				if (myMap != null) {
					// setData copies the entries into the adapter's own list and map. Later clears
					// here don't empty the adapter until the next setData, but the per-user lists
					// themselves are shared.
					adapter.setData(mList, myMap);
					adapter.notifyDataSetChanged();
				}

			};

			@Override
			public void onFailure(Throwable e, int statusCode, String content) {
				L.i("互邀", "onFailure statusCode=[" + statusCode + "]"
						+ "content=[" + content);
				// A 400 drops all bookings, so no row shows an expand arrow.
				if (statusCode == 400) {
					myMap.clear();
					adapter.setData(mList, myMap);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void loadMore() {
		// Built once and reused by every later pull-up.
		if (moreHandler == null) {
			moreHandler = new ResponseHandler() {

				@Override
				public void onSuccess(String content) {
					L.i("IR_test", "content=[" + content);
					MyStudentListModel model = JSON
							.getObject(content, MyStudentListModel.class);
					ArrayList<StudentItem> list = model.StudentItem;
					mPullRefreshListView.onRefreshComplete();
					if (list != null) {
						// Appends the new page, then refreshes bookings so the adapter gets the
						// longer list.
						mList.addAll(list);
						getStatus();
						// A page shorter than the page size is taken as the last one; for example,
						// 9 rows of 15 disables pull-up.
						if (search.getPagesize() > list.size()) {
							mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					} else {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}

				@Override
				public void onFailure(Throwable e, int statusCode,
						String content) {
					L.i("IR_test", "statusCode=[" + statusCode + "]"
							+ "content=[" + content);
					mPullRefreshListView.onRefreshComplete();
					if (400 == statusCode) {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}

				}
			};
		}
		moreHandler.setShowProgress(!isRefresh);
		// With 15 rows loaded, (15+14)/15+1 asks for page 2; with 30 rows, page 3; with none, max
		// gives (1+14)/15+1, also page 2.
		search.setPagesize(15);
		// The page after the last one loaded: every page before it is full, and a first page
		// counts even when it was short or empty.
		search.setPageindex((Math.max(mList.size(), 1) + search.getPagesize() - 1) / search.getPagesize() + 1);
		Net.request(search, "coach/searchstudent", moreHandler);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Set before initData so that request runs without a progress dialog.
		isRefresh = true;
		NetCache.clearCaches();
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up appends the next page instead of reloading.
		loadMore();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		parent.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		// The list position is one ahead of the adapter index, so one is subtracted before reading
		// the item and before passing the position to the adapter.
		final StudentItem item = (StudentItem) adapter.getItem(position - 1);

		switch (activityid) {
		case 1:// 有预约则展开/收起，否则打开学员详情
			// Toggles the adapter's single collapse flag and records this row. If the flag says
			// collapsed, this row expands; otherwise it collapses, so only one row can be open.
			if (myMap.containsKey(item.getUserid())) {
				if (adapter.isState()) {
					adapter.setState(false, position - 1);
				} else {
					adapter.setState(true, position - 1);
				}
				adapter.notifyDataSetChanged();// 提示适配器进行更新
			} else {
				// Students without status-2 bookings open the detail page instead, with peopletype
				// 1.
				Intent intent = new Intent(MyStudentActivity.this,
						CoachUnStudentActivity.class);
				intent.putExtra("peopletype", 1);
				intent.putExtra("selected_id", item.getUserid());
				startActivity(intent);
			}
			break;
		case 2:// 预约

			// Mode 2 books nothing on tap. It reveals OK and rebinds its listener to the tapped
			// student, so the last tapped student is the one booked.
			Toast.show("您在:" + time + "  " + hour + ":00预约 学员:["
					+ item.getUsername() + "]");
			tvok.setVisibility(View.VISIBLE);
			tvok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					addBooking(time, item.getUserid(), hour);
				}
			});

			break;
		}

	}

	/**
	 * Books student id at date placedate and hour placetime. Result 1 returns to the caller and closes this
	 * page, result 3 means the slot is taken, and other results show nothing.
	 */
	private void addBooking(String placedate, final int id, int placetime) {
		// The user id, date and hour are all sent as strings.
		RequestParams makepParams = new RequestParams();
		makepParams.put("userids", id + "");
		makepParams.put("placedate", placedate);
		makepParams.put("placetime", placetime + "");
		L.i("互邀", "makepParams   " + makepParams);
		Net.request(makepParams, "coach/coachmakesubscribe",
				new ResponseHandler(false) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							int i = jsonObject.getInt("Result");
							if (i == 1) {
								// Reloads page one, then returns selected_id with selectactivity 1
								// to the caller under result code 1 and closes the page.
								initData();
								Intent backIntent = new Intent(
										MyStudentActivity.this,
										CoachTimeManagementActivity.class);
								backIntent.putExtra("selected_id", id);
								backIntent.putExtra("selectactivity", 1);
								setResult(1, backIntent);
								MyStudentActivity.this.finish();
								Toast.show("预定成功");
							} else if (i == 3) {
								Toast.show("重新选个时间吧,你选择的时间段已被占用了");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable e, int statusCode,
							String content) {
						super.onFailure(e, statusCode, content);
						// Only status 406 shows a failure toast; other failures show nothing here.
						if (statusCode == 406)
							Toast.show("预定失败");
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_btn_back: // 返回
			finish();
			break;
		case R.id.mystudent_search_iv_clear:// 搜索图标上的清除键
			etSearch.setText("");
			etSearch.clearFocus();
			// 隐藏软键盘
			com.garnolor.utils.Utils.hideSoftKeyboard(context);
			ivClear.setVisibility(View.INVISIBLE);
			tvCancel.setVisibility(View.GONE);
			// 接着取消与 case 0：以清空的关键字重新加载

		case R.id.mystudent_search_tv_cancel:// 取消按钮
			etSearch.setText("");
			etSearch.clearFocus();
			// 隐藏软键盘
			com.garnolor.utils.Utils.hideSoftKeyboard(context);
			ivClear.setVisibility(View.INVISIBLE);
			tvCancel.setVisibility(View.GONE);
			// 接着 case 0：以清空的关键字重新加载
		case 0:
			// In the fall-through from clear or cancel the field was just emptied, so the search
			// restarts with an empty username at page 1.
			search.setUsername(etSearch.getText() + "");
			L.i("IR_rest", etSearch.getText().toString());
			initData();
			break;

		}

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acts only on Enter key-up, so one press makes one search. Returning false lets the event
		// continue to the field's normal handling.
		if (KeyEvent.KEYCODE_ENTER == keyCode) {
			if (KeyEvent.ACTION_UP == event.getAction()) {
				// An empty keyword shows a prompt and sends no request.
				if (TextUtils.isEmpty(etSearch.getText())) {
					Toast.show("请输入要搜索的关键字");
				} else {
					search.setUsername(etSearch.getText().toString());
					search.setPageindex(1);
					initData();
				}
			}
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// On focus, the cursor moves to the end and the clear and cancel controls appear. Losing
		// focus does not hide them; only clear or cancel does.
		if (hasFocus) {
			etSearch.setSelection(etSearch.getText().length());
			ivClear.setVisibility(View.VISIBLE);
			tvCancel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The clear icon is shown exactly while the field holds text.
		if (etSearch.getText().length() == 0) {
			ivClear.setVisibility(View.GONE);
		} else {
			ivClear.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
