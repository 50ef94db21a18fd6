/*
 * Binds activity rows to list item views, one per EventChangeInfoModel. Each row shows the
 * initiator's avatar, name, sex and age, an optional photo grid, a coloured type label before the
 * description, and the distance, price, head count and interest count. Callers fill the adapter
 * with setData and addPhoto before the list is drawn. getView then reads mList, and reads photoMap
 * and attendMap by activity id, and it refreshes the type-name map from the system config on each
 * call. The entry button depends on the activity state and on whether the signed-in user is the
 * initiator or is already an attendee. Join, cancel and interest clicks call EventChangeManager; a
 * successful join or cancel edits attendMap and calls notifyDataSetChanged, so the row is drawn
 * again with the opposite button.
 */
package com.garnolor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.activity.EventChangeAddActivity;
import com.garnolor.activity.EventChangePhotoCancelActivity;
import com.garnolor.activity.NoScrollGridView;
import com.garnolor.activity.NoScrollListview;
import com.garnolor.common.ImageAsyncLoader;
import com.garnolor.common.OriginalImageAsyncLoader;
import com.garnolor.common.SmallImageAsyncLoader;
import com.garnolor.engine.BasicEngine;
import com.garnolor.engine.event.EventChangeManager;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.engine.user.UserEngine;
import com.garnolor.model.AttendMemberModel;
import com.garnolor.model.EventCancelTModel;
import com.garnolor.model.EventChangeInfoModel;
import com.garnolor.model.EventPhotoModel;
import com.garnolor.model.sys.ActivityType;
import com.garnolor.ui.Toast;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.utils.L;
import com.garnolor.utils.SysConfigAnalysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Suppresses the lint hint for the Integer-keyed HashMaps below.
 */
@SuppressLint("UseSparseArrays")
public class EventChangeListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Rows in display order; getCount, getItem and getView index into it by position.
     */
    private ArrayList<EventChangeInfoModel> mList = new ArrayList<EventChangeInfoModel>();

    private ArrayList<AttendMemberModel> memberList = new ArrayList<AttendMemberModel>();

    private ArrayList<EventPhotoModel> photoList = new ArrayList<EventPhotoModel>();
    /**
     * Attendees per activity id, filled by setData; getView scans it for the initiator and for the
     * signed-in user, and Join and setEnty add or remove that user's entry in place.
     */
    private Map<Integer, ArrayList<AttendMemberModel>> attendMap = new HashMap<Integer, ArrayList<AttendMemberModel>>();
    private Map<Integer, ArrayList<AttendMemberModel>> memberMap = new HashMap<Integer, ArrayList<AttendMemberModel>>();
    /**
     * Photos per activity id, replaced as a whole by addPhoto; a row shows its grid only when its
     * activity id is a key here.
     */
    private Map<Integer, ArrayList<EventPhotoModel>> photoMap = new HashMap<Integer, ArrayList<EventPhotoModel>>();
    private LayoutInflater inflater;
    /**
     * Shared singleton loader that fills the initiator avatar in getView.
     */
    private ImageAsyncLoader loader;
    private ImageAsyncLoader photoLoader;

    // 活动主题
    private static ArrayList<ActivityType> ActivityTypeList = new ArrayList<ActivityType>();
    /**
     * Type id to type name, filled by getTags on each getView; entries are only added or
     * overwritten, never removed.
     */
    private Map<Integer, String> types = new HashMap<Integer, String>();

    // 颜色
    private Random random = new Random();
    /**
     * Label colours for the type prefix; getView picks one at random on each bind, so the same row
     * can change colour when it is redrawn.
     */
    private int[] colorArray = new int[] { 0xff9933fa, 0xff33a1c9, 0xfff33838, 0xffffc0cb,
            0xffffc0cb };

    // 计数器
    private int interestCount = 0;

    private boolean isInst = false;
    private boolean isSponsor = false;
    private boolean isCancle = false;
    private boolean isApply = false;

    // 活动状态
    private int eventStatus = 0;

    /**
     * Application context taken when the adapter is built; it is used to start the edit screen.
     */
    private Context context = AppContext.context;

    /**
     * The inflater must be non-null, since getView inflates every new row with it; both image
     * loaders are process-wide singletons.
     */
    public EventChangeListAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        this.loader = SmallImageAsyncLoader.getInstance();
        photoLoader = OriginalImageAsyncLoader.getInstance();
    }

    /**
     * Replaces rows, photos and attendees in one step without calling notifyDataSetChanged, so the
     * list redraws only when the caller triggers it. putAll copies map entries, not the member
     * lists, so Join and setEnty edit lists that the caller's map also holds.
     */
    public void setData(ArrayList<EventChangeInfoModel> Info,
            ArrayList<EventPhotoModel> photos,
            Map<Integer, ArrayList<AttendMemberModel>> attendMaps) {
        this.mList.clear();
        this.photoList.clear();
        this.attendMap.clear();

        this.mList.addAll(Info);
        this.photoList.addAll(photos);
        this.attendMap.putAll(attendMaps);
    }

    /**
     * Clears and refills memberMap from the given map; its value lists are shared with the caller.
     */
    public void setAttend(Map<Integer, ArrayList<AttendMemberModel>> memberMaps) {
        this.memberMap.clear();
        this.memberMap.putAll(memberMaps);
    }

    /**
     * Replaces all photo lists at once, so a call that carries one activity's photos drops every
     * other row's grid.
     */
    public void addPhoto(Map<Integer, ArrayList<EventPhotoModel>> EventPhoto) {
        this.photoMap.clear();
        this.photoMap.putAll(EventPhoto);
    }

    @Override
    public int getCount() {
        // mList is created with the adapter, so in practice this returns its size.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside mList.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, not activities, so the same id can name another row after setData.
        return position;
    }

    /**
     * Builds or reuses a row view, then binds it from mList.get(position) and the maps. A recycled
     * view keeps whatever it last showed in any view that this call does not set.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;

        // First use of a slot: inflate the layout and cache the looked-up views in a Holder on the
        // view's tag, so later calls skip findViewById.
        if (convertView == null) {
            // With a null parent, the layout params of the XML root are not applied.
            convertView = inflater.inflate(R.layout.item_eventchange_list, null);
            holder = new Holder();

            holder.ivLabel = (ImageView) convertView.findViewById(R.id.item_eventchange_iv_headimg);
            holder.photoGrid = (NoScrollGridView) convertView.findViewById(R.id.item_eventchange_img);
            holder.tvName = (TextView) convertView.findViewById(R.id.item_eventchange_tv_name);
            holder.tvSexAge = (TextView) convertView.findViewById(R.id.item_eventchange_tv_sexandage);
            holder.tvEntry = (TextView) convertView.findViewById(R.id.item_eventchange_tv_entry);
            holder.tvDescription = (TextView) convertView.findViewById(R.id.item_eventchange_tv_description);
            holder.tvAddr = (TextView) convertView.findViewById(R.id.item_eventchange_tv_address);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.item_eventchange_tv_distence);
            holder.tvDate = (TextView) convertView.findViewById(R.id.item_eventchange_tv_time);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.item_eventchange_tv_charge);
            holder.tvPeople = (TextView) convertView.findViewById(R.id.item_eventchange_tv_member);
            holder.tvHeart = (TextView) convertView.findViewById(R.id.item_eventchange_tv_like);
            holder.joinList = (NoScrollListview) convertView
                    .findViewById(R.id.eventchange_joinmember_list);

            convertView.setTag(holder);
        } else {
            // Reused view: the Holder was stored by the first branch.
            holder = (Holder) convertView.getTag();
        }

        // Refreshes the type-name map before the description label reads it.
        getTags();
        final EventChangeInfoModel item = mList.get(position);

        // 点击头像进入用户信息界面
        holder.ivLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Uses the item's user id captured when the row was bound.
                UserEngine.startUserDetial(item.getUserid());
            }
        });

        // The default listener is the adapter itself, whose onClick does nothing; the state switch
        // below replaces it where the button has an action.
        holder.tvEntry.setOnClickListener(this);

        // The grid shows only when photoMap holds a list for this activity.
        if (photoMap.size() != 0&&photoMap.containsKey(item.getActivityid())) {
            holder.photoGrid.setVisibility(View.VISIBLE);
            // Picks the adapter by the number of activities in photoMap, not by the photos in this
            // row. Example: keys 7 and 9 give the multi-photo adapter to both rows, even if row 7
            // has one photo.
            if (photoMap.size() == 1) {
                holder.photoGrid
                        .setAdapter(new EventChangeOnePhotoGridAdapter(photoMap.get(item
                                .getActivityid()), inflater));
                holder.photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        Intent intent = new Intent(AppContext.context,
                                EventChangePhotoCancelActivity.class);
                        // position here is the tapped grid cell, which shadows the row position;
                        // only that index goes to the photo screen.
                        intent.putExtra("selected_item", position);
                        AppContext.startAct(intent);
                    }
                });
            } else {

                // Same click handling as the single-photo case, with the multi-photo grid adapter.
                holder.photoGrid.setAdapter(new EventChangePhotoGridAdapter(photoMap.get(item
                        .getActivityid()), inflater));
                holder.photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        Intent intent = new Intent(AppContext.context,
                                EventChangePhotoCancelActivity.class);
                        intent.putExtra("selected_item", position);
                        AppContext.startAct(intent);
                    }
                });
            }
        } else {
            // GONE frees the space that a grid from a recycled row took.
            holder.photoGrid.setVisibility(View.GONE);
        }

        // Rows without an attendee list skip all header and entry-button binding.
        if(attendMap.containsKey(item.getActivityid())){
            L.i("互邀-Net", "adapter attendMap.get(item.getActivityid()).size()=["+attendMap.get(item.getActivityid()).size());
        // 更换头像、姓名、年龄,发起人优先显示
            for (int i = 0; i < attendMap.get(item.getActivityid()).size(); i++) {
            // Only an initiator's data fills the header; with several initiators the last one
            // wins, and with none the block is skipped.
            if (attendMap.get(item.getActivityid()).get(i).isInitiator()  ) {
                    // The avatar load is skipped when the version string is empty, so the image
                    // view keeps what it had.
                    if (!TextUtils.isEmpty(attendMap.get(item.getActivityid()).get(i)
                            .getUseravatarversion())) {
                        loader.loadBitmap(attendMap.get(item.getActivityid())
                                .get(i).getUseravatarversion(), holder.ivLabel);
                    }
                    holder.tvName.setText(attendMap.get(item.getActivityid())
                            .get(i).getUsername());
                    // Sex 1 gets the male badge; any other value gets the female one.
                    if (attendMap.get(item.getActivityid()).get(i)
                            .getUsersex() == 1) {
                        holder.tvSexAge.setBackgroundResource(R.drawable.sex_man);
                    } else {
                        holder.tvSexAge
                                .setBackgroundResource(R.drawable.sex_woman);
                    }
                    // The badge text is the age computed from the birthday.
                    holder.tvSexAge.setText(""
                            + CalendarUtils.getAge(attendMap.get(item.getActivityid())
                                    .get(i).getUserbirthday()));
                    // 判断活动状态，显示不同报名按钮

                    holder.tvEntry.setOnClickListener(this);
                    // Activity states are 1 not reached, 2 reached and 3 recruiting; any other
                    // state leaves the button as it was bound above.
                    switch (item.getActivitystate()) {
                    case 1:// 未达成
                        holder.joinList.setVisibility(View.GONE);
                        // eventStatus is one adapter field shared by every row; each bind
                        // overwrites it before passing it to the member list adapter.
                        eventStatus = 1;
                        holder.tvEntry.setText("未达成 ");
                        holder.tvEntry
                                .setBackgroundResource(R.drawable.reached_actvie);
                        // Finished states get no click action.
                        holder.tvEntry.setOnClickListener(null);
                        // The attendee list shows only when joinnum is not 1 and the initiator is
                        // the signed-in user.
                        if (item.getJoinnum() !=1 && attendMap.get(item.getActivityid())
                                .get(i).isInitiator() && attendMap.get(item.getActivityid())
                                .get(i).getUserid() ==  (MyinfoManager.getUserInfo()
                                        .getUserID())) {
                            holder.joinList.setVisibility(View.VISIBLE);
                            // The member list gets the attendees of this row's activity and the
                            // current state.
                            holder.joinList.setAdapter(new AttendMemberListAdapter(
                                    inflater, attendMap.get(mList.get(position)
                                            .getActivityid()), eventStatus));
                        }
                        break;
                    case 2: // 已达成
                        holder.joinList.setVisibility(View.GONE);
                        eventStatus = 2;
                        holder.tvEntry.setText("已达成 ");
                        holder.tvEntry
                                .setBackgroundResource(R.drawable.reached);
                        holder.tvEntry.setOnClickListener(null);
                        // Same rule as state 1.
                        if (item.getJoinnum() !=1 && attendMap.get(item.getActivityid())
                                .get(i).isInitiator()&& attendMap.get(item.getActivityid())
                                .get(i).getUserid() == (MyinfoManager.getUserInfo()
                                        .getUserID())) {
                            holder.joinList.setVisibility(View.VISIBLE);
                            holder.joinList.setAdapter(new AttendMemberListAdapter(
                                    inflater, attendMap.get(mList.get(position)
                                            .getActivityid()), eventStatus));
                        }
                        break;
                    case 3: // recruiting
                        holder.joinList.setVisibility(View.GONE);
                        eventStatus = 3;
                        // The initiator gets an edit button; everyone else gets join or cancel.
                        if (attendMap.get(item.getActivityid()).get(i)
                                .isInitiator()&& attendMap.get(item.getActivityid())
                                .get(i).getUserid() ==  (MyinfoManager.getUserInfo()
                                        .getUserID()))
                        {
                            holder.tvEntry.setText("编辑 ");
                            holder.tvEntry
                                    .setBackgroundResource(R.drawable.selector_button_join);
                            holder.tvEntry
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            L.i("互邀-Net",
                                                    "else if");
                                            // Opens the edit screen with a true flag, the activity
                                            // id as a string and the whole model.
                                            Intent intent = new Intent(context,
                                                    EventChangeAddActivity.class);
                                            intent.putExtra(
                                                    "selected_item",
                                                    true);
                                            intent.putExtra("selected_id", ""
                                                    + (item.getActivityid()));
                                            intent.putExtra("selectmodel", item);
                                            L.i("互邀-Net", "adapter getActivitydescription()=["+ item.getActivitydescription());
                                            L.i("互邀-Net", "adapter getTypeid()=["+ item.getTypeid());
                                            L.i("互邀-Net", "adapter getActivityid())=["+ item.getActivityid());
                                            L.i("互邀-Net", "adapter getAddress()=["+ item.getAddress());
                                            AppContext.startAct(intent);
                                        }
                                    });

                            // Same joinnum rule as the finished states for showing the attendee
                            // list.
                            if (item.getJoinnum() != 1) {
                                holder.joinList.setVisibility(View.VISIBLE);
                                holder.joinList.setAdapter(new AttendMemberListAdapter(
                                        inflater, attendMap.get(mList.get(position)
                                                .getActivityid()), eventStatus));

                        } break;
                        }else{
                        // 当前用户是否已在报名成员中
                        boolean joined = false;
                        // Scans all attendees, not only initiators, for the signed-in user id.
                        for (AttendMemberModel member : attendMap.get(item.getActivityid())) {
                            if (member.getUserid() == MyinfoManager.getUserInfo().getUserID()) {
                                joined = true;
                                break;
                            }
                        }
                        // A joined user gets the cancel action; anyone else gets join.
                        if (joined) {
                            // 取消报名
                            L.i("互邀-Net",
                                    "contains adapter MyUserID() =["
                                        + MyinfoManager.getUserInfo().getUserID());
                                L.i("互邀-Net",
                                    "adapter getActivityid() =[" + attendMap.get(item.getActivityid())
                                            .get(i).getActivityid());
                                L.i("互邀-Net",
                                    "contains adapter getUserID() =["
                                        + attendMap.get(item.getActivityid())
                                                .get(i).getUserid());
                                L.i("互邀-Net",
                                    "contains adapter getJoinstate() =["
                                        + attendMap.get(item.getActivityid())
                                                .get(i).getJoinstate());
                            holder.tvEntry.setText("已报名 ");
                            holder.tvEntry
                                    .setBackgroundResource(R.drawable.selector_button_join);
                            // Cancel request for this activity with an empty remark.
                            EventCancelTModel model = new EventCancelTModel();
                            model.setActivityid(item.getActivityid());
                            model.setCancelremarkcomment("");
                            // setEnty attaches the cancel click; on success it removes the user
                            // from attendMap and redraws.
                            setEnty(holder.tvEntry, item.getActivityid(), model);
                        } else {
                            // 报名
                            L.i("互邀-Net",
                                    "adapter MyUserID() =["
                                        + MyinfoManager.getUserInfo().getUserID());
                                L.i("互邀-Net",
                                    "adapter getActivityid() =[" + attendMap.get(item.getActivityid())
                                            .get(i).getActivityid());
                                L.i("互邀-Net",
                                    "adapter getUserID() =["
                                        + attendMap.get(item.getActivityid())
                                                .get(i).getUserid());
                                L.i("互邀-Net",
                                    "adapter getJoinstate() =["
                                        + attendMap.get(item.getActivityid())
                                                .get(i).getJoinstate());
                            holder.tvEntry.setText("报名 ");
                            holder.tvEntry
                                    .setBackgroundResource(R.drawable.selector_button_join);
                            // Join attaches the join click; on success it adds the user to
                            // attendMap and redraws, so the check above then finds the user.
                            Join(holder.tvEntry, item.getActivityid());
                        }
                    }
                    // Leaves the switch for state 3 when the non-initiator branch ran.
                    break;
                default:
                    break;
                }
            }

        }
        }

        // 活动主题 + 活动描述 (a type missing from the config shows an empty name)
        String typeName = types.containsKey(item.getTypeid()) ? types
                .get(item.getTypeid()) : "";
        // Label layout: "[ ", type name, " ]", two spaces, then the description.
        SpannableStringBuilder style = new SpannableStringBuilder(
                "[ "
                        + typeName
                        + " ]  "
                        + item.getActivitydescription());

        // The span length is the name length plus 4 for "[ " and " ]". Example: a 4-character name
        // covers indices 0 to 8, the bracketed label without the trailing spaces.
        // EXCLUSIVE_INCLUSIVE also styles text inserted at the span's end.
        style.setSpan(new BackgroundColorSpan(Color.WHITE), 0,
                typeName.length() + 4,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The text colour is one of colorArray's five entries, chosen anew on each bind.
        style.setSpan(new ForegroundColorSpan(colorArray[random
                .nextInt(colorArray.length)]), 0,
                typeName.length() + 4,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.tvDescription.setText(style);

        // 地址
        holder.tvAddr.setText("   " + item.getAddress());

        // 日期
        holder.tvDate.setText("   "
                + CalendarUtils.formatYMDHM(item.getBegintime()));

        // 距离
        holder.tvDistance.setVisibility(View.VISIBLE);
        // Hidden when the distance is 0 or when either coordinate truncates to 0, which covers any
        // value strictly between -1 and 1; INVISIBLE keeps the space.
        if (item.getDistance() == 0 || (int) item.getLongitude() == 0 || (int) item.getLatitude() == 0) {
            holder.tvDistance.setVisibility(View.INVISIBLE);
        } else if (0.01 > item.getDistance()) {
            // Any value under 0.01 shows 100m, e.g. 0.004 shows 100m.
            holder.tvDistance.setText("  100m");
        } else if (1 > item.getDistance()) {
            // Values under 1 are multiplied by 1000 and truncated, e.g. 0.456 shows 456m; the m
            // and KM labels treat the value as kilometres.
            holder.tvDistance.setText("  " + (int) (item.getDistance() * 1000) + "m");
        } else {
            // Truncated to whole kilometres, e.g. 3.8 shows 3KM.
            holder.tvDistance.setText("  " + (int) (item.getDistance())
                    + "KM");
        }

        // 费用
        if (item.getPredictmaxconsume() == 0
                && item.getPredictminconsume() == 0) {
            // Free when both estimates are zero.
            holder.tvPrice.setText("    免费");
        } else if (item.getPredictmaxconsume() != 0) {
            // The maximum wins when it is set: min 50 and max 200 show 200元, while min 50 and max
            // 0 fall to the next branch and show 50元.
            holder.tvPrice.setText("  " + item.getPredictmaxconsume() + "元");
            L.i("互邀-Net",
                    "item.getPredictmaxconsume()="
                            + item.getPredictmaxconsume());
        } else if (item.getPredictminconsume() != 0) {
            holder.tvPrice.setText("  " + item.getPredictminconsume() + "元");
            L.i("互邀-Net",
                    "item.getPredictminconsume()="
                            + item.getPredictminconsume());
        }

        // 人数
        holder.tvPeople.setText("   " + item.getJoinnum() + "人/"
                + item.getMaxnum() + "人");

        // 达人感兴趣数量
        if (item.getInterest() == 1) {
            // Already interested: the view is selected, and a click only shows a toast.
            holder.tvHeart.setSelected(true);
            holder.tvHeart.setText("  " + item.getDicinterestcount());
            holder.tvHeart.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    Toast.show(R.string.warn_event_interested);
                    
                }
            });
            L.i("互邀-Net",
                    "item.getDicinterestcount()=" + item.getDicinterestcount());
        } else {

            // Not yet interested: the click handler from setInterst sends the request.
            holder.tvHeart.setSelected(false);
            holder.tvHeart.setText("  " + item.getDicinterestcount());
            setInterst(holder.tvHeart, item.getDicinterestcount(), item);
            L.i("互邀-Net",
                    "item.getDicinterestcount()=" + item.getDicinterestcount());

        }

        // The row view is returned for the list to show or recycle.
        return convertView;
    }

    // 报名
    private void Join(final TextView tvEntry, final int activityID) {
        // The click sends the join request; on callback the button reads joined, the user is added
        // to attendMap and the list redraws.
        tvEntry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                EventChangeManager.join(activityID,
                        new BasicEngine.CallBack<String>() {

                            @Override
                            public void onCallBack() {
                                L.i("互邀-Net",
                                        "Join=[" + activityID);
                                tvEntry.setText("已报名");
                                tvEntry.setBackgroundResource(R.drawable.selector_button_join);
                                // The user joins the row's members, so the row is bound again with
                                // the cancel button.
                                AttendMemberModel me = new AttendMemberModel();
                                me.setUserid(MyinfoManager.getUserInfo().getUserID());
                                me.setActivityid(activityID);
                                // attendMap must hold a list for activityID; getView calls Join
                                // only inside its containsKey branch.
                                attendMap.get(activityID).add(me);
                                // Redrawing rebinds the row, so the joined check finds the user
                                // and attaches the cancel click.
                                notifyDataSetChanged();
                            }

                        });
            }
        });
    }

    // 取消报名
    private void setEnty(final TextView tvEntry, final int activityID,
            final EventCancelTModel model) {
        // The click sends the cancel request for model; on success the user's entries leave
        // attendMap and the list redraws.
        tvEntry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                EventChangeManager.cancel(model,
                        new BasicEngine.CallBack<String>() {

                            @Override
                            public void onCallBack() {
                                L.i("互邀-Net",
                                        "setEnty=[" + activityID);
                                tvEntry.setText("报名");
                                tvEntry.setBackgroundResource(R.drawable.selector_button_join);
                                // The user leaves the row's members, so the row is bound again
                                // with the join button.
                                ArrayList<AttendMemberModel> members = attendMap.get(activityID);
                                // Iterates backward so removing index j does not shift entries
                                // that are not yet checked; every entry with the user's id is
                                // removed, duplicates included.
                                for (int j = members.size() - 1; j >= 0; j--) {
                                    if (members.get(j).getUserid() == MyinfoManager.getUserInfo().getUserID()) {
                                        members.remove(j);
                                    }
                                }
                                // Rebinds so the row falls to the join branch.
                                notifyDataSetChanged();
                            }

                        });
            }
        });
    }

    // 达人感兴趣
    private void setInterst(final TextView tvHeart, final int inster,
            final EventChangeInfoModel item) {
        // The click sends the interest request; inster is the count captured at bind time.
        tvHeart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                EventChangeManager.addInterest(item.getActivityid(),
                        new BasicEngine.CallBack<String>() {

                            @Override
                            public void onCallBack() {
                                // interestCount is an adapter field shared by every row; each success
                                // overwrites it.
                                interestCount = inster + 1;
                                // The item keeps the mark, so a redraw shows it too.
                                item.setInterest(1);
                                // Example: bound with 5, the item stores 6 and the label shows 6.
                                item.setDicinterestcount(interestCount);
                                L.i("互邀-Net",
                                        "inster=[" + interestCount);
                                // Updates this view directly, since no redraw is requested.
                                tvHeart.setSelected(true);
                                tvHeart.setText("  " + interestCount);
                            }

                        });
            }
        });
    }

    // 活动主题
    private void getTags() {
        // Replaces the static list with the config's list reference, then copies each id and name
        // pair into types; a repeated id keeps the last name, and ids no longer in the config
        // stay.
        ActivityTypeList = SysConfigAnalysis.ActivityTypeList;
        for (int i = 0; i < ActivityTypeList.size(); i++) {
            types.put(ActivityTypeList.get(i).getActivitytypeid(),
                    ActivityTypeList.get(i).getActivitytypename());
        }
    }

    /**
     * Per-row cache of looked-up views, stored as the row view's tag.
     */
    private class Holder {
        public ImageView ivLabel;
        public NoScrollGridView photoGrid;
        public TextView tvName;
        public TextView tvSexAge;
        public TextView tvEntry;
        public TextView tvDescription;
        public TextView tvAddr;
        public TextView tvDistance;
        public TextView tvDate;
        public TextView tvPrice;
        public TextView tvPeople;
        public TextView tvHeart;
        public NoScrollListview joinList;
    }

    @Override
    public void onClick(View v) {
        // The only branch is the default one, so a click on any view given this listener, such as
        // tvEntry before the state switch replaces it, does nothing.
        switch (v.getId()) {
        default:
            break;
        }
    }
}
