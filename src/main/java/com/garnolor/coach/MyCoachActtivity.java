/*
 * Shows a list of coaches in a pull-to-refresh list, with each coach's bookings folded under its
 * row. onStart and a pull-down call initData, which requests page 1 of coach/getusercoaches and
 * replaces the lists. A pull-up calls loadMore, which requests the next page and appends to them.
 * Both handlers group every loaded booking into myMap and pass the teachers and the map to
 * MyCoachAdapter. tModel's page index is the shared paging state, and switching the list to
 * PULL_FROM_START stops further paging.
 */
package com.garnolor.coach;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.activity.BasicActivity;
import com.garnolor.coach.model.CoachTeacherItem;
import com.garnolor.coach.model.CoachTeacherRModel;
import com.garnolor.coach.model.CoachTeacherTModel;
import com.garnolor.coach.model.MyCoachBookingItem;
import com.garnolor.net.Net;
import com.garnolor.net.NetCache;
import com.garnolor.net.ResponseHandler;
import com.garnolor.utils.JSON;
import com.garnolor.utils.L;

import handmark.pulltorefresh.library.PullToRefreshBase;
import handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的教练
 * 
 */
public class MyCoachActtivity extends BasicActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {

    private PullToRefreshListView mListView;
    private MyCoachAdapter adapter;
    /**
     * Request model whose page index drives paging; initData resets it to 1 and loadMore advances
     * it by one per pull-up.
     */
    private CoachTeacherTModel tModel;
    private ResponseHandler initHandler;
    /**
     * Created on the first pull-up and reused afterwards, whereas initHandler is rebuilt on every
     * initData call.
     */
    private ResponseHandler moreHandler;
    private ArrayList<CoachTeacherItem> teacherList = new ArrayList<CoachTeacherItem>();
    /**
     * Holds the bookings from every loaded page; myMap is rebuilt from it after each response.
     */
    private ArrayList<MyCoachBookingItem> userList = new ArrayList<MyCoachBookingItem>();
    /**
     * Bookings grouped by getCoachuserid. onItemClick and the adapter look groups up by a
     * teacher's getCoachid, so a coach shows bookings only when those two ids match.
     */
    private Map<Integer, List<MyCoachBookingItem>> myMap = new HashMap<Integer, List<MyCoachBookingItem>>();

    /**
     * True while a pull-down started the load; it turns off the request's progress display and is
     * reset in every handler callback.
     */
    private boolean isRefresh;
    private RelativeLayout rlEmpty;
    private TextView tvFind;

    /**
     * One Intent reused for every click on a coach without bookings; its extras are overwritten
     * before each start.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coach);
        intent = new Intent(this, CoachDetailActivity.class);
        initView();
    }

    private void watchData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the detail or search screens, so the list
        // reloads from page 1 each time it becomes visible, with the net cache cleared first.
        NetCache.clearCaches();
        initData();
    }

    private void initData() {
        initHandler = new ResponseHandler(true) {
            @Override
            public void onSuccess(String content) {
                mListView.onRefreshComplete();
                isRefresh = false;
                ArrayList<CoachTeacherItem> list = JSON.getObject(content, CoachTeacherRModel.class).CoachTeacherItem;
                ArrayList<MyCoachBookingItem> bookings = JSON.getObject(content, CoachTeacherRModel.class).CoachUserBookingItem;
                // An empty or missing first page is treated as no coaches: the list is hidden, the
                // empty layout is shown, pull-up is disabled, and any bookings are ignored.
                if (list != null && list.size() != 0) {
                    mListView.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    // BOTH re-enables pull-up, which loadMore may have switched off after reaching
                    // the last page earlier.
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    teacherList.clear();
                    teacherList.addAll(list);
                    userList.clear();
                    if (bookings != null) {
                        userList.addAll(bookings);
                    }

                    // Rebuilt from scratch so groups from an earlier load do not remain. Example:
                    // bookings with coach user ids 5, 7, 5 give {5: [first, third], 7: [second]}.
                    myMap.clear();
                    for (int i = 0; i < userList.size(); i++) {
                        int key = userList.get(i).getCoachuserid();
                        if (myMap.containsKey(key)) {
                            myMap.get(key).add(userList.get(i));
                        } else {
                            ArrayList<MyCoachBookingItem> newList = new ArrayList<MyCoachBookingItem>();
                            newList.add(userList.get(i));
                            myMap.put(key, newList);
                        }
                    }
                    L.i("互邀", "Mycoach  myMap=[" + myMap);
                    adapter.setData(teacherList, myMap);
                    adapter.notifyDataSetChanged();

                } else {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mListView.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable e, int statusCode, String content) {
                super.onFailure(e, statusCode, content);
                mListView.onRefreshComplete();
                isRefresh = false;
                // Only a 400 switches to the empty layout; any other failure keeps the list that
                // was already shown.
                if (400 == statusCode) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mListView.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                }
            }
        };
        // A pull-down sets isRefresh before calling here, so progress is off for pull-downs and on
        // for loads from onStart.
        initHandler.setShowProgress(!isRefresh);
        // Reset to 1 so that a later loadMore continues from page 2.
        tModel.setPageindex(1);
        Net.cacheRequest(tModel, "coach/getusercoaches", initHandler);
    }

    private void loadMore() {
        if (moreHandler == null) {
            moreHandler = new ResponseHandler(true) {
                @Override
                public void onSuccess(String content) {
                    isRefresh = false;
                    ArrayList<CoachTeacherItem> list = JSON.getObject(content, CoachTeacherRModel.class).CoachTeacherItem;
                    ArrayList<MyCoachBookingItem> bookings = JSON.getObject(content, CoachTeacherRModel.class).CoachUserBookingItem;
                    // A null page list ends paging. An empty non-null list appends nothing and,
                    // being shorter than the page size, also ends paging below.
                    if (list != null) {
                        teacherList.addAll(list);
                        if (bookings != null) {
                            userList.addAll(bookings);
                        }

                        // Regrouped over all pages rather than only the new bookings, because
                        // userList holds every loaded page.
                        myMap.clear();
                        for (int i = 0; i < userList.size(); i++) {
                            int key = userList.get(i).getCoachuserid();
                            if (myMap.containsKey(key)) {
                                myMap.get(key).add(userList.get(i));
                            } else {
                                ArrayList<MyCoachBookingItem> newList = new ArrayList<MyCoachBookingItem>();
                                newList.add(userList.get(i));
                                myMap.put(key, newList);
                            }
                        }
                        adapter.setData(teacherList, myMap);
                        adapter.notifyDataSetChanged();
                        mListView.onRefreshComplete();

                        // A short page is taken as the last one. With a page size of 10 and 7 rows
                        // returned, pull-up stays disabled until a pull-down restores BOTH.
                        if (tModel.getPagesize() > list.size()) {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        mListView.onRefreshComplete();
                    }
                }

                @Override
                public void onFailure(Throwable e, int statusCode, String content) {
                    super.onFailure(e, statusCode, content);
                    mListView.onRefreshComplete();
                    isRefresh = false;
                    // the page was not loaded: the next pull-up asks for it again
                    tModel.setPageindex(tModel.getPageindex() - 1);
                    if (400 == statusCode) {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            };
        }
        moreHandler.setShowProgress(!isRefresh);
        // Advanced before the request so tModel carries the number of the page being asked for.
        tModel.setPageindex(tModel.getPageindex() + 1);
        Net.cacheRequest(tModel, "coach/getusercoaches", moreHandler);
    }

    private void initView() {
        rlEmpty = findViewById(R.id.tv_tv_empty);
        tvFind = findViewById(R.id.tv_findcoach);
        tvFind.setOnClickListener(this);
        findViewById(R.id.page_btn_back).setOnClickListener(this);
        tModel = new CoachTeacherTModel();
        mListView = findViewById(R.id.my_coach_lv);
        mListView.getRefreshableView().setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The activity is passed as the Context that the adapter uses to start CoachDetailActivity
        // and to inflate booking rows.
        adapter = new MyCoachAdapter(LayoutInflater.from(this), this, this);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Set before initData so that its handler turns the progress display off.
        isRefresh = true;
        NetCache.clearCaches();
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        parent.setDescendantFocusability(ListView.FOCUS_BEFORE_DESCENDANTS);
        L.i("ZzL", "点击了group");
        // The pull-to-refresh list counts its header row in position, so position - 1 indexes
        // teacherList.
        CoachTeacherItem item = teacherList.get(position - 1);
        // A coach with grouped bookings toggles its expansion instead of opening details. The
        // adapter keeps one open/closed flag and one row index, so each click flips the flag and
        // moves it to the clicked row. Clicking row 2 and then row 4 opens row 2, then marks row 4
        // closed, which leaves every row closed.
        if (myMap.containsKey(item.getCoachid())) {
            if (adapter.isState()) {
                adapter.setState(false, (position - 1));
            } else {
                adapter.setState(true, (position - 1));
            }
            adapter.notifyDataSetChanged();
        } else {
            intent.putExtra("peopletype", 1);
            intent.putExtra("coachid", item.getCoachid());
            startActivity(intent);

        }
    }

    // ///////////////////////////////////////////////////////////
    // / OnClickListener
    // ///////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.page_btn_back:
            finish();
            break;
        case R.id.tv_findcoach:
            AppContext.startAct(CoachSearchActivity.class);
            break;
        default:
            break;
        }
    }

}
