/*
 * Shows the user's friends in a paged pull-to-refresh list, lets them tick friends, and sends an
 * invitation for the activity whose id arrives in the Intent extra "selected_id". onCreate builds
 * the adapter over mList, initView wires the widgets, and initData loads page 1 through
 * initHandler. Pulling down clears NetCache and reloads page 1; pulling up calls loadmore, which
 * appends the next page through moreHandler. The tick state lives on each list item, and
 * isAllChecked is kept in step with cbAll's selected state. The Next button joins the ticked user
 * ids with commas and posts them to "activity/invitationfriend".
 */
package com.garnolor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.adapter.InviteFriendListAdapter;
import com.garnolor.model.InviteFriendTModel;
import com.garnolor.model.MyFriendTModel;
import com.garnolor.model.UserListItemModel;
import com.garnolor.model.UserListRModel;
import com.garnolor.net.Net;
import com.garnolor.net.NetCache;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.Toast;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.utils.JSON;
import com.garnolor.utils.L;

import handmark.pulltorefresh.library.PullToRefreshBase;
import handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

//邀请好友
public class InviteFriendActivity extends BasicActivity implements OnItemClickListener,
        OnRefreshListener2<ListView>, OnClickListener {

    /**
     * Set only by onPullDownToRefresh, so initHandler closes the refresh indicator only for a
     * pull; the first load from onCreate leaves it false.
     */
    protected boolean isRefresh;

    private PullToRefreshListView mListView;
    /**
     * Shared by initData and loadmore; its page index always names the last page loaded.
     */
    private MyFriendTModel searchModel = new MyFriendTModel();

    /**
     * Both handlers are built on first use and then reused for every later request.
     */
    private ResponseHandler initHandler;
    private ResponseHandler moreHandler;

    /**
     * The adapter holds this same list, so the handlers change it in place rather than assigning a
     * new one.
     */
    private List<UserListItemModel> mList = new ArrayList<UserListItemModel>();
    private InviteFriendListAdapter mAdapter;

    private InviteFriendTModel tModel;

    /**
     * Cleared and rebuilt on each Next click from the ticked items in mList.
     */
    private List<UserListItemModel> checkedList = new ArrayList<UserListItemModel>();
    private boolean isAllChecked = false;

    private TextView cbAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_invite_friend);

        tModel = new InviteFriendTModel();
        // The activity is passed as the rows' click listener, so the face and single-tick clicks
        // inside each row come back to onClick.
        mAdapter = new InviteFriendListAdapter(LayoutInflater.from(this), mList, this);
        initView();
        // initData uses mListView and cbAll, so it must run after initView.
        initData();
    }

    public void initView() {

        cbAll = (TextView) findViewById(R.id.cb_all);
        cbAll.setOnClickListener(this);
        findViewById(R.id.page_btn_back).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.rl_check_all).setOnClickListener(this);
        findViewById(R.id.page_btn_back).setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.ll_invite_friend);
        mListView.getRefreshableView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mListView.setOnRefreshListener(this);
        mListView.setMode(Mode.BOTH);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        mListView.getRefreshableView().setItemsCanFocus(false);
        mListView.setAdapter(mAdapter);
    }

    public void initData() {
        // 初始化查询模型
        searchModel.setFriendtype(1);
        // A reload always starts again from page 1.
        searchModel.setPageindex(1);
        // Turns pulling up back on after a load-more reached the last page, so a pull-down refresh
        // can page again from page 1.
        mListView.setMode(Mode.BOTH);
        if (initHandler == null) {
            initHandler = new ResponseHandler(true) {
                @Override
                public void onSuccess(String content) {
                    UserListRModel rModel = JSON.getObject(content,
                            UserListRModel.class);
                    ArrayList<UserListItemModel> list = rModel.getList();
                    // Page 1 replaces the list rather than adding to it, so select-all is cleared
                    // because no rows are ticked yet.
                    mList.clear();
                    mList.addAll(list);
                    isAllChecked = false;
                    cbAll.setSelected(false);
                    mAdapter.notifyDataSetInvalidated();
                    // A pull-down shows a refresh indicator that must be closed; the first load
                    // shows none.
                    if (isRefresh) {
                        mListView.onRefreshComplete();
                        isRefresh = false;
                    }
                }

                @Override
                public void onFailure(Throwable error, int statusCode, String content) {
                    // A 400 on page 1 empties the list shown on screen.
                    if (400 == statusCode) {
                        mList.clear();
                        mAdapter.notifyDataSetInvalidated();
                    }
                    if (isRefresh) {
                        mListView.onRefreshComplete();
                        isRefresh = false;
                    }
                    super.onFailure(error, statusCode, content);
                }

            };
        }
        Net.request(searchModel, "user/getfriends", initHandler);
    }

    private void loadmore() {
        // The page index is advanced before the request is sent, so moreHandler asks for the page
        // after the last one loaded; a failed request takes the index back.
        searchModel.setPageindex(searchModel.getPageindex() + 1);

        if (moreHandler == null) {
            moreHandler = new ResponseHandler(true) {
                @Override
                public void onSuccess(String content) {
                    UserListRModel rModel = JSON.getObject(content,
                            UserListRModel.class);
                    ArrayList<UserListItemModel> list = rModel.getList();

                    mList.addAll(list);
                    // the new rows come unchecked, so select-all no longer holds
                    if (!list.isEmpty()) {
                        isAllChecked = false;
                        cbAll.setSelected(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                    // A short page is read as the last one: if the page size is 10 and 7 rows come
                    // back, pulling up is turned off until initData turns it back on.
                    if (list.size() < searchModel.getPagesize()) {
                        mListView.setMode(Mode.PULL_FROM_START);
                    }
                }

                @Override
                public void onFailure(Throwable error, int statusCode, String content) {
                    mListView.onRefreshComplete();
                    // Undoes the increment made in loadmore, so the next pull-up asks for the same
                    // page again.
                    searchModel.setPageindex(searchModel.getPageindex() - 1);
                    // On load-more, a 400 is taken to mean there are no further pages, so pulling
                    // up is turned off.
                    if (400 == statusCode) {
                        mListView.setMode(Mode.PULL_FROM_START);
                    }
                    super.onFailure(error, statusCode, content);
                }
            };
        }
        Net.request(searchModel, "user/getfriends", moreHandler);
    }

    //下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                CalendarUtils.formatDate(AppContext.serviceTimeMillis()));
        isRefresh = true;
        // The cache is cleared before the reload, so that page 1 is not answered from earlier
        // cached data.
        NetCache.clearCaches();
        initData();
    }

    //上拉加载更多
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadmore();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        System.out.println(id);
        // Index 0 of the list view is its header row, so position 1 is mList index 0.
        UserListItemModel userListItemModel = (UserListItemModel) mAdapter.getItem(position - 1);//减一是因为要减去表头

        boolean checked = userListItemModel.isChecked();
        userListItemModel.setChecked(!checked);

        TextView cbSingle = (TextView) view.getTag(position);

        // Select-all is shown only when no row is left unticked; one unticked row clears it.
        int uncheckedCount = 0;

        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).isChecked()) {
                uncheckedCount += 1;
            }
        }

        if (uncheckedCount > 0) {
            isAllChecked = false;
            cbAll.setSelected(false);
        } else {
            isAllChecked = true;
            cbAll.setSelected(true);
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_btn_back:
                InviteFriendActivity.this.finish();
                break;
            case R.id.next:
                // The Next button collects the ticked friends and sends the invitation.
                String userIds = "";
                checkedList.clear();

                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isChecked()) {
                        checkedList.add(mList.get(i));
                        L.i("互邀-Net", "mList.get(i).isChecked() == true "
                                + String.valueOf(mList.get(i)));
                        userIds = String.valueOf(mList.get(i).getUserid());
                        L.i("互邀-Net", "mList.get(i).isChecked() == true " + userIds);
                    }
                }

                // 拼接所有选中好友的id，以逗号分隔
                userIds = "";
                // Each id is followed by a comma, and the last comma is cut off below: ids 5 and 9
                // give "5,9," and then "5,9".
                for (int j = 0; j < checkedList.size(); j++) {
                    userIds = userIds + checkedList.get(j).getUserid() + ",";

                    L.i("互邀-Net", "j + 1 ！= checkedList.size() userIds "
                            + checkedList.size());
                    L.i("互邀-Net", "j + 1 ！= checkedList.size() userIds " + userIds);
                }

                if (userIds.endsWith(",")) {
                    userIds = userIds.substring(0, userIds.length() - 1);
                }
                System.out.println(userIds.length());

                // With nothing ticked the string stays empty, so the user is asked to pick a
                // friend and no request is sent.
                if (userIds.length() == 0) {
                    Toast.show("请选择好友");
                    return;
                } else {
                    tModel.setUserids(userIds);
                    // The activity id comes from this screen's Intent, and is 0 when the extra is
                    // missing.
                    tModel.setActivityid(getIntent().getIntExtra("selected_id", 0));

                    // On success the screen closes; on failure it stays open with the ticks kept,
                    // so the user can send again.
                    Net.request(tModel, "activity/invitationfriend", new ResponseHandler(true) {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String content) {
                            super.onSuccess(statusCode, headers, content);
                            Toast.show("邀请发送成功");
                            InviteFriendActivity.this.finish();
                        }

                        @Override
                        public void onFailure(Throwable error, int statusCode, String content) {
                            super.onFailure(error, statusCode, content);
                            Toast.show("很抱歉，邀请未发送成功");

                        }
                    });
                }

                break;
            // This row and the cb_all box run the same toggle: isAllChecked is flipped and every
            // item is set to the new value.
            case R.id.rl_check_all:
                //全选与取消
                if (isAllChecked) {
                    isAllChecked = false;

                    for (int i = 0; i < mList.size(); i++) {

                        mList.get(i).setChecked(isAllChecked);
                    }

                    cbAll.setSelected(false);
                } else {

                    isAllChecked = true;

                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setChecked(isAllChecked);

                    }

                    cbAll.setSelected(true);
                }

                mAdapter.notifyDataSetChanged();
                break;

            case R.id.cb_all:
                //全选与取消
                if (isAllChecked) {
                    isAllChecked = false;

                    for (int i = 0; i < mList.size(); i++) {

                        mList.get(i).setChecked(isAllChecked);
                    }

                    cbAll.setSelected(false);
                } else {

                    isAllChecked = true;

                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setChecked(isAllChecked);

                    }

                    cbAll.setSelected(true);
                }

                mAdapter.notifyDataSetChanged();
                break;

            case R.id.user_iv_face:
                // The adapter tags the face view with its row's index in mList, so no header
                // offset is taken off here.
                int position = (Integer) v.getTag(R.id.user_iv_face);
                UserListItemModel itemModel = mList.get(position);
                Intent intent = new Intent(context, UserOtherDetialActivity.class);
                int userId = itemModel.getUserid();

                intent.putExtra("selected_id", userId);
                // The view id is used as the request code, and the friend's user id goes out under
                // the same "selected_id" key that this screen reads its own activity id from.
                this.startActivityForResult(intent, R.id.user_iv_face);
                break;

            case R.id.cb_single:
                // The tag is the row's index in mList. After the flip, the same unticked count as
                // in onItemClick decides the select-all state.
                int tag = (Integer) v.getTag(R.id.cb_single);

                UserListItemModel userListItemModel = mList.get(tag);

                boolean checked = userListItemModel.isChecked();
                System.out.println(checked);
                userListItemModel.setChecked(!checked);

                int uncheckedCount = 0;

                for (int i = 0; i < mList.size(); i++) {
                    if (!mList.get(i).isChecked()) {
                        uncheckedCount += 1;
                    }
                }

                if (uncheckedCount > 0) {
                    isAllChecked = false;
                    cbAll.setSelected(false);
                } else {
                    isAllChecked = true;
                    cbAll.setSelected(true);
                }

                mAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

}
