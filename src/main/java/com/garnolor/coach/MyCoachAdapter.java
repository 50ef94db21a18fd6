/*
 * Binds MyCoachActtivity's coach list, drawing one row per CoachTeacherItem and adding that
 * coach's bookings as child rows when the row is open. setData copies in the caller's list and
 * map, setState chooses the open row, and the caller then calls notifyDataSetChanged. For the open
 * row, getView sorts that coach's bookings and calls addChildren once per booking. The avatar and
 * each booking row start CoachDetailActivity through one shared Intent.
 */
package com.garnolor.coach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.coach.model.CoachTeacherItem;
import com.garnolor.coach.model.MyCoachBookingItem;
import com.garnolor.common.ImageAsyncLoader;
import com.garnolor.common.SmallImageAsyncLoader;
import com.garnolor.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCoachAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CoachTeacherItem> mList = new ArrayList<CoachTeacherItem>();

    private ImageAsyncLoader loader;
    /**
     * Bookings keyed by coach id, as grouped by the activity. putAll shares the inner lists with
     * the caller, so the sort in getView reorders them there as well.
     */
    private Map<Integer, List<MyCoachBookingItem>> myMap = new HashMap<Integer, List<MyCoachBookingItem>>();
    private Context context;

    /**
     * True means the row at currentPosition is collapsed and false means it is expanded; it starts
     * as collapsed.
     */
    private boolean state = true;
    /**
     * Stays -1 until the first setState call, and every row is drawn collapsed while it does.
     */
    private int currentPosition = -1;

    /**
     * Created once and reused; each click rewrites its extras before starting the activity.
     */
    private Intent coachIntent;

    public static class Holder {
        ImageView ivHead;
        TextView tvName;
        TextView tvType;
        TextView tvAuth;
        TextView tvPhone;
        LinearLayout llChildren;
        TextView tvArrow;
    }

    public MyCoachAdapter(LayoutInflater inflater, View.OnClickListener click, Context context) {
        this.inflater = inflater;
        loader = SmallImageAsyncLoader.getInstance();
        this.context = context;
        coachIntent = new Intent(context, CoachDetailActivity.class);
    }

    /**
     * Clears before copying, so each call replaces the adapter's data rather than merging into it.
     */
    public void setData(List<CoachTeacherItem> mList, Map<Integer, List<MyCoachBookingItem>> myMap) {
        this.mList.clear();
        this.myMap.clear();
        this.mList.addAll(mList);
        this.myMap.putAll(myMap);
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state, int position) {
        currentPosition = position;
        this.state = state;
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
        Holder holder;
        // Rows are recycled. The Holder in the tag saves repeated view lookups, so the steps below
        // must reset whatever an earlier coach left in the row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_coach_list, null);
            holder = new Holder();
            holder.ivHead = convertView.findViewById(R.id.my_coach_head_iv);
            holder.tvName = convertView.findViewById(R.id.my_coach_name_tv);
            holder.tvType = convertView.findViewById(R.id.my_coach_type_tv);
            holder.tvPhone = convertView.findViewById(R.id.my_coach_phone_tv);
            holder.tvAuth = convertView.findViewById(R.id.my_coach_auth_tv);
            holder.tvArrow = convertView.findViewById(R.id.my_coach_arrow_tv);
            holder.llChildren = convertView.findViewById(R.id.my_coach_childern_ll);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final CoachTeacherItem item = mList.get(position);
        holder.tvName.setText(item.getCoachname());
        String coachType;
        // Codes 1, 2, 4 and 8 pick a named label, and any other value shows the plain coach label.
        switch (item.getCoachtype()) {
        case 1:
            coachType = "篮球教练";
            break;
        case 2:
            coachType = "健身教练";
            break;
        case 4:
            coachType = "羽毛球教练";
            break;
        case 8:
            coachType = "台球教练";
            break;
        default:
            coachType = "教练";
            break;
        }

        holder.tvType.setText(coachType);
        holder.tvPhone.setText(item.getUserphone());
        if (item.getUserface() != null && !item.getUserface().isEmpty()) {
            loader.loadBitmap(item.getUserface(), holder.ivHead);
        } else {
            // a recycled row drops the previous coach's picture, and any picture still loading for it
            loader.loadBitmap((String) null, holder.ivHead);
            holder.ivHead.setImageResource(R.drawable.default_face);
        }

        // Cleared on every bind so a recycled row never keeps another coach's bookings; only the
        // open row gets children added back below.
        holder.llChildren.removeAllViews();
        // The arrow appears only for coaches that have at least one booking.
        if (myMap.containsKey(item.getCoachid()) && myMap.get(item.getCoachid()).size() > 0) {
            holder.tvArrow.setVisibility(View.VISIBLE);
            if (currentPosition == -1) {
                remove(holder.llChildren);
                holder.tvArrow.setBackgroundResource(R.drawable.arrow_down);
            } else {
                // Only the row named by setState can open, and only while state is false; every
                // other row stays collapsed.
                if (currentPosition == position) {
                    if (state) {
                        remove(holder.llChildren);
                        holder.tvArrow.setBackgroundResource(R.drawable.arrow_down);
                    } else {
                        holder.tvArrow.setBackgroundResource(R.drawable.arrow_up);
                        final int key = item.getCoachid();
                        ComparatorMyCoach comparatorMyCoach = new ComparatorMyCoach();
                        // Sorted before drawing because addChildren reads bookings by index from
                        // this same list, so the child rows follow the sorted order.
                        Collections.sort(myMap.get(Integer.valueOf(key)), comparatorMyCoach);
                        ArrayList<MyCoachBookingItem> list = (ArrayList<MyCoachBookingItem>) myMap.get(key);
                        // The final child is flagged as last so it gets no middle background.
                        for (int i = 0; i < list.size(); i++) {
                            if (i != list.size() - 1) {
                                addChildren(key, holder.llChildren, i, false, item.getCoachid());
                            } else {
                                addChildren(key, holder.llChildren, i, true, item.getCoachid());
                            }
                        }
                    }
                }
            }
        } else {
            holder.tvArrow.setVisibility(View.INVISIBLE);
        }
        // The listener is set on every bind so it captures the coach currently shown in this row.
        holder.ivHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                coachIntent.putExtra("peopletype", 1);
                coachIntent.putExtra("coachid", item.getCoachid());
                // Booking clicks put choosetime into this shared Intent, so it is removed here and
                // an avatar click opens details with no preselected time.
                coachIntent.removeExtra("choosetime");
                context.startActivity(coachIntent);

            }
        });

        return convertView;
    }

    public void remove(LinearLayout group) {
        group.removeAllViews();
    }

    public void addChildren(final int key, LinearLayout group, final int childPosition, boolean last, final int coachid) {
        // The row is inflated through the Activity's inflater, which requires context to be an
        // Activity.
        LinearLayout ll = (LinearLayout) ((Activity) context).getLayoutInflater().inflate(R.layout.item_my_coach_children, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.item_height));
        // The negative top and bottom margins make neighbouring booking rows overlap by one pixel.
        lp.setMargins(0, -1, 0, -1);
        if (last) {
            ll.setBackgroundDrawable(null);
        } else {
            ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rectangle_radius_white_middle));
        }

        TextView tvNum = ll.findViewById(R.id.num_2);
        // placedate is split on '-' and then on a space. For a value shaped Y-MM-DD hh:mm:ss,
        // month is MM and day is DD, each passed through CalendarUtils.RemoveZero. placetime goes
        // through CalendarUtils.AddZero before ':00' is appended.
        String month = myMap.get(key).get(childPosition).getPlacedate().split("-")[1];
        String day = myMap.get(key).get(childPosition).getPlacedate().split("-")[2].split(" ")[0];
        String time = CalendarUtils.AddZero(myMap.get(key).get(childPosition).getPlacetime());
        tvNum.setText("预约时间：" + CalendarUtils.RemoveZero(month) + "月" + CalendarUtils.RemoveZero(day) + "日" + time + ":00");
        group.addView(ll, lp);

        ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                coachIntent.putExtra("peopletype", 1);
                coachIntent.putExtra("coachid", coachid);
                // choosetime is the part of placedate before the first space. It is read from
                // myMap when the row is clicked, so it reflects the map's contents at that moment.
                coachIntent.putExtra("choosetime", myMap.get(key).get(childPosition).getPlacedate().split(" ")[0]);
                context.startActivity(coachIntent);
            }
        });
    }

}
