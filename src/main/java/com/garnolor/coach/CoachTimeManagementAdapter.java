/*
 * Feeds an expandable list of a coach's day: each group is an hour from the time list and its
 * children are the user ids booked in that hour. setData copies the caller's hour list and maps
 * into the adapter's own collections, together with whether the day is today or already past, the
 * booking type and the date string. Group rows compare the hour's status and the current clock
 * hour to decide whether to show an add or view students button, which opens MyStudentActivity for
 * a result. Child rows show the first student record stored for each booked user id and open
 * CoachUnStudentActivity when the face is tapped.
 */
package com.garnolor.coach;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.coach.model.StudentItem;
import com.garnolor.common.ImageAsyncLoader;
import com.garnolor.common.SmallImageAsyncLoader;
import com.garnolor.ui.Toast;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "UseSparseArrays", "ResourceAsColor" })
public class CoachTimeManagementAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    private ImageAsyncLoader loader;

    // view inflater
    private LayoutInflater inflater;
    private Map<Integer, Integer> myMap = new HashMap<Integer, Integer>(); // 小时，预约状态
    private Map<Integer, List<Integer>> myBooking = new HashMap<Integer, List<Integer>>(); // 小时，学员userid
    // Maps a user id to its student records; child rows show only the first record of each list.
    private Map<Integer, ArrayList<StudentItem>> mstudentList = new HashMap<Integer, ArrayList<StudentItem>>();
    // Hours in display order; a group position indexes this list.
    private ArrayList<Integer> myTimeList = new ArrayList<Integer>();
    // Scratch record overwritten by initStudent and only used for logging.
    private StudentItem sitem = new StudentItem();
    private Context context;
    private Intent studentIntent;
	private String date;
    private List<StudentItem> item = new ArrayList<StudentItem>();
    public CoachTimeManagementAdapter(LayoutInflater inflater, Context context) {
        this.inflater = inflater;

        loader = SmallImageAsyncLoader.getInstance();
        
        this.context = context;
        // One intent is created here and reused for every face tap, so each tap overwrites its
        // extras.
        studentIntent = new Intent(context,CoachUnStudentActivity.class);
    }

    private int nowHour;
    private boolean isToday;
    private boolean isPassdate;
    private int bookingTyep;
    // Clears and refills the adapter's own collections, so adding or removing entries in the
    // caller's list or maps afterwards does not change what the adapter holds.
    public void setData(List<Integer> myTimelist, Map<Integer, Integer> myMap, Map<Integer, List<Integer>> myBooking,
    		Map<Integer, ArrayList<StudentItem>> mstudentList,boolean isToday,boolean isPassdate,int bookingType,String date) {
        myTimeList.clear();
        this.myMap.clear();
        this.myBooking.clear();
        this.mstudentList.clear();
        this.isToday = isToday;
        this.isPassdate = isPassdate;
        this.bookingTyep = bookingType;
        
        myTimeList.addAll(myTimelist);
        this.myMap.putAll(myMap);
        this.myBooking.putAll(myBooking);
        this.mstudentList.putAll(mstudentList);
        
        this.date = date;
    }
    
    private int clickPositon;
	public void setPositon(int positon){
		this.clickPositon = positon;
	}


    class GroupHolder {
        public TextView tvTime; // 时间
        public TextView tvClick; // 查看学员 或 添加学员
        public ImageView ivImg; // 箭头
    }

    class ChildHolder {
        public TextView tvNick; // 昵称
        public TextView tvClass; // 课程
        public ImageView ivCancle; // 取消
        public ImageView ivFace; // 头像
    }

    @Override
    public int getGroupCount() {
        return myTimeList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return myTimeList.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int hour = myTimeList.get(groupPosition);
        // An hour has children only if it has both a status in myMap and a booking list; otherwise
        // it shows none even when booked ids exist.
        if (myMap.containsKey(hour) && myBooking.containsKey(hour)) {
            return myBooking.get(hour).size();
        }
        return 0;
    }

    @Override
    public List<Integer> getChild(int groupPosition, int childPosition) {
        int hour = myTimeList.get(groupPosition);
        return myBooking.get(hour);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_coach_studentexpandable, null);
            holder = new GroupHolder();
            convertView.setTag(holder);

            holder.tvClick = (TextView) convertView.findViewById(R.id.student_click);
            holder.tvTime = (TextView) convertView.findViewById(R.id.coach_time);
            holder.ivImg = (ImageView) convertView.findViewById(R.id.student_img);

        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // The background is set on every bind, so a recycled row never keeps a color set earlier.
        convertView.setBackgroundColor((AppContext.curActivity.getResources().getColor(R.color.transparent)));

        // The current hour is read on every bind by taking the text after the first space and
        // before the first colon of CalendarUtils.getCurrentTime(), e.g. "... 14:05" gives 14;
        // displayStatus and the click check compare against it.
        int hour = myTimeList.get(groupPosition);
        /**
         * 获得当前时间
         */
        nowHour = Integer.parseInt((CalendarUtils.getCurrentTime().split(" ")[1]).split(":")[0]);
        holder.tvTime.setText(CalendarUtils.AddZero(hour) + ":00");

        displayStatus(holder,hour);

        if (isExpanded) {
            holder.ivImg.setImageResource(R.drawable.arrow_up);
        } else {
            holder.ivImg.setImageResource(R.drawable.arrow_down);
        }
        return convertView;
    }
    
    private void displayStatus(GroupHolder holder,final int hour) {
        /**
         * 教练时间状态为 2 时，
         * 
         * 显示 添加或查看学员。
         */

        if (myMap.containsKey(hour)) {

            // Today's earlier hours and the current hour itself, since the test is <=, hide the
            // button but keep the arrow.
            if (hour <= nowHour && isToday) {
                holder.tvClick.setVisibility(View.GONE);
                holder.ivImg.setVisibility(View.VISIBLE);
            } else {
            	holder.tvClick.setVisibility(View.GONE);
            	// Only status 2 on a date not yet past shows the button, labelled view students
            	// for booking type 1 and add students otherwise; the arrow is shown in every
            	// branch.
            	if(bookingTyep == 1){
            		if(myMap.get(hour) == 2 && !isPassdate){
            			holder.tvClick.setVisibility(View.VISIBLE);
            			holder.tvClick.setText("查看学员");
            			holder.ivImg.setVisibility(View.VISIBLE);
            		}else {
            			holder.ivImg.setVisibility(View.VISIBLE);
					}
            	}else {
					if(myMap.get(hour) == 2 && !isPassdate){
						holder.tvClick.setVisibility(View.VISIBLE);
						holder.tvClick.setText("添加学员");
                      holder.ivImg.setVisibility(View.VISIBLE);
					}else {
						holder.ivImg.setVisibility(View.VISIBLE);
					}
				}
            	
             }
            
            // The listener is replaced on each bind and rechecks the hour against nowHour at tap
            // time, so a button shown earlier still refuses an hour that has passed.
            holder.tvClick.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    if (hour <= nowHour && isToday) {
                    	Toast.show("时间已经过了,不能再添加&预约学员了");
					}else {
						L.i("互邀    D", "holder.tvClick.setOnClickListener getDate()="+date);
						// The context must be an Activity or this cast throws; the result comes
						// back to that activity with request code 1.
						Activity myActivity = (Activity) context; 
						Intent intent = new Intent(context,MyStudentActivity.class);
						// The hour itself, not a time in milliseconds, goes under this key.
						intent.putExtra("selected_time_millis", hour);
						intent.putExtra("selected_time_String", date);
						intent.putExtra("selectactivity", 2);
						myActivity.startActivityForResult(intent,1);
					}
				}
			});
            
            initStudent(holder,hour);
            
		} else {
			// INVISIBLE rather than GONE keeps the row's layout space for hours without a status.
			holder.tvClick.setVisibility(View.INVISIBLE);
			holder.ivImg.setVisibility(View.INVISIBLE);
		}

    }

    // Shared across binds and cleared at the start of each initStudent call.
    private List<Integer> bookingUsers = new ArrayList<Integer>();
    private void initStudent(GroupHolder holder,int hour) {
    	
    	bookingUsers.clear();
    	bookingUsers.addAll(myBooking.containsKey(hour) ? myBooking.get(hour) : new ArrayList<Integer>());
    	
    	 if (bookingUsers.size() == 0 || (null == myBooking.get(hour))) { // 没有预约学员

         } else {
             L.i("互邀", "initStudent bookingUsers.size()"+bookingUsers.size());
             // item is cleared once before the loop, so it gathers the records of all booked ids
             // and the inner loop walks everything gathered so far; sitem and userid end up
             // holding the last record. Each booked id needs an entry in mstudentList, as addAll
             // of a null list throws.
             item.clear();
             for (int i = 0; i < bookingUsers.size(); i++) {
            	 	item.addAll(mstudentList.get(bookingUsers.get(i)));
                 for (int j = 0; j < item.size(); j++) {
                	 userid = item.get(j).getUserid();
                     sitem.setUserid(item.get(j).getUserid());
                     sitem.setUsername(item.get(j).getUsername());
                     sitem.setUserface(item.get(j).getUserface());
                     sitem.setCourse(item.get(j).getCourse());

                     L.i("互邀","name[" + sitem.getUsername() + "]img[" + sitem.getUserface() + "]"+ sitem.getCourse() +"[]id=["+userid+"]userid");
                 }
             }
         }
    }
    
    // Last user id seen by initStudent; it is only logged when a face is tapped.
    private int userid;
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        final ChildHolder holder;
        final int hour = myTimeList.get(groupPosition);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_coachstudent_expandablelistitem, null);
            holder = new ChildHolder();
            convertView.setTag(holder);
            holder.ivFace = (ImageView) convertView.findViewById(R.id.item_student_img);
            holder.ivCancle = (ImageView) convertView.findViewById(R.id.item_student_del);
            holder.tvNick = (TextView) convertView.findViewById(R.id.item_student_tv_nick);
            holder.tvClass = (TextView) convertView.findViewById(R.id.item_student_tv_class);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        
        final List<Integer> childIds = getChild(groupPosition, childPosition);

        // Takes the first record of the booked user's list, so every booked id must have a
        // non-empty list in mstudentList.
        StudentItem studentItem = mstudentList.get(childIds.get((childPosition))).get(0);

        holder.tvNick.setText(studentItem.getUsername());
        holder.tvClass.setText(studentItem.getCourse());

        // The face image is not loaded when the address is null or empty; a recycled row then drops
        // the previous student's face.
        if (null != studentItem.getUserface() && !"".equals(studentItem.getUserface())) {
            loader.loadBitmap(studentItem.getUserface(), holder.ivFace);
        } else {
            loader.loadBitmap((String) null, holder.ivFace);
            holder.ivFace.setImageResource(R.drawable.default_face);
        }

        holder.ivFace.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                L.i("互邀", "id:"+userid);
                // Opens the student screen with selectactivity 1 and the tapped child's user id,
                // read at tap time from the id list captured at bind time.
                studentIntent.putExtra("selectactivity", 1);
    			studentIntent.putExtra("selected_id",childIds.get(childPosition));
    			context.startActivity(studentIntent);
            }
        });

        return convertView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_userface:
            AppContext.startAct(MyStudentActivity.class);
            break;
        default:
            break;
        }
    }
}
