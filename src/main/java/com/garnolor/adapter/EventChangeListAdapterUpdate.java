/*
 * Builds one list row per event, filling it from maps keyed by activity id: host details,
 * attendees, the current user's own entries and photos. Callers load these with setData,
 * setAttend, setMine and addPhoto; the list then calls getView, which finds the row's host entry
 * and picks the entry button's label and click action from the activity state. Join and cancel
 * clicks call EventChangeManager, update myMap on success and call notifyDataSetChanged so rows
 * are rebuilt. An interest click updates the item and the heart view directly. getView also
 * removes some members from attendMap's lists in place, and rewrites the static photoList.
 */
package com.garnolor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.activity.EventChangeAddActivity;
import com.garnolor.activity.NoScrollGridView;
import com.garnolor.activity.NoScrollListview;
import com.garnolor.common.ImageAsyncLoader;
import com.garnolor.common.SmallImageAsyncLoader;
import com.garnolor.engine.BasicEngine.CallBack;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 活动party列表适配器
 */
@SuppressLint("UseSparseArrays")
public class EventChangeListAdapterUpdate extends BaseAdapter implements
		OnClickListener  {
	private LayoutInflater inflater;
	/**
	 * Singleton loader obtained in the constructor; it loads the host avatar from the avatar
	 * version string.
	 */
	private ImageAsyncLoader loader;
	public EventChangeListAdapterUpdate (LayoutInflater inflater) {
		this.inflater = inflater;
		loader = SmallImageAsyncLoader.getInstance();
	}
	/**
	 * Rows in display order; getItem and getView index straight into it, so a position must be
	 * below its size.
	 */
	private ArrayList<EventChangeInfoModel> mList = new ArrayList<EventChangeInfoModel>();
	private ArrayList<AttendMemberModel> myInfo = new ArrayList<>();
	/**
	 * Attendee lists by activity id; putAll keeps the caller's list objects, and getView removes
	 * members from them in place.
	 */
	private Map<Integer, ArrayList<AttendMemberModel>>attendMap = new HashMap<Integer, ArrayList<AttendMemberModel>>();
	/**
	 * Host entries by activity id; getView searches the list under a row's id for the entry whose
	 * activity id matches the row.
	 */
	private Map<Integer, ArrayList<AttendMemberModel>>hostMap = new HashMap<Integer, ArrayList<AttendMemberModel>>();
	private Map<Integer, ArrayList<EventPhotoModel>> photoMap = new HashMap<Integer, ArrayList<EventPhotoModel>>();
	/**
	 * Current user's entries by activity id: a missing key or an empty list shows the join button,
	 * and a non-empty list shows the joined state.
	 */
	private Map<Integer, ArrayList<AttendMemberModel>>myMap = new HashMap<Integer, ArrayList<AttendMemberModel>>();
	private static ArrayList<ActivityType> ActivityTypeList = new ArrayList<ActivityType>();
	/**
	 * Static and public, so every instance shares it; getView clears and refills it for each row
	 * with photos, leaving the last such row's photos.
	 */
	public static ArrayList<EventPhotoModel> photoList = new ArrayList<EventPhotoModel>();
	/**
	 * Activity type id to name, refilled by getTags on every getView.
	 */
	private Map<Integer, String>types = new HashMap<Integer,String>();
	private int interestCount = 0;
	private Random random = new Random();
	/**
	 * A random entry tints the type label each time a row is built, so a rebuilt row can change
	 * colour.
	 */
	private int[] colorArray={0xff9933fa,0xff33a1c9,0xfff33838,0xffffc0cb,0xffffc0cb};
	/**
	 * Activity id of the row being built; set near the start of getView and read by the rest of
	 * it.
	 */
	private int key = 0;
	private boolean isCancle = false;
	private boolean isApply = false;
	/**
	 * State of the last row handled by getView; passed to AttendMemberListAdapter.
	 */
	private int eventStatus = 0;
	private Context context = AppContext.context;
//setData
	public void setData(ArrayList<EventChangeInfoModel> Info,
			Map<Integer, ArrayList<AttendMemberModel>> hostMaps) {
			// Clears before copying, so each call replaces rows and hosts instead of appending.
			mList.clear();
			hostMap.clear();
			mList.addAll(Info);
			hostMap.putAll(hostMaps);
	}
//setAttendInfo
	public void setAttend(Map<Integer, ArrayList<AttendMemberModel>>memberMaps) {
		// Replaces every held attendee list.
		attendMap.clear();
		attendMap.putAll(memberMaps);
	}
//MyselfInfo
	public void setMine(Map<Integer, ArrayList<AttendMemberModel>>mineMaps, boolean replace) {
		// A page-1 load replaces what is held; loading more merges, so entries for activities
		// absent from mineMaps (joined on this list) survive it.
		if (replace) {
			myMap.clear();
		}
		myMap.putAll(mineMaps);
	}
//setPhoto
	public void addPhoto(Map<Integer, ArrayList<EventPhotoModel>> EventPhoto) {
		// Replaces every held photo list.
		photoMap.clear();
		photoMap.putAll(EventPhoto);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position.
		return position;
	}
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call instead of reusing convertView.
		View view = inflater.inflate(R.layout.item_eventchange_list, null);
		Holder holder = new Holder();
		holder.ivLabel = (ImageView) view.findViewById(R.id.item_eventchange_iv_headimg);
		holder.photoGrid = (NoScrollGridView) view.findViewById(R.id.item_eventchange_img);
		holder.tvName = (TextView)view.findViewById(R.id.item_eventchange_tv_name);
		holder.tvSexAge = (TextView)view.findViewById(R.id.item_eventchange_tv_sexandage);
		holder.tvEntry = (TextView) view.findViewById(R.id.item_eventchange_tv_entry);
		holder.tvDescription = (TextView) view.findViewById(R.id.item_eventchange_tv_description);
		holder.tvAddr = (TextView) view.findViewById(R.id.item_eventchange_tv_address);
		holder.tvDistance = (TextView) view.findViewById(R.id.item_eventchange_tv_distence);
		holder.tvDate = (TextView) view.findViewById(R.id.item_eventchange_tv_time);
		holder.tvPrice = (TextView) view.findViewById(R.id.item_eventchange_tv_charge);
		holder.tvPeople = (TextView) view.findViewById(R.id.item_eventchange_tv_member);
		holder.tvHeart = (TextView) view.findViewById(R.id.item_eventchange_tv_like);
		holder.joinList = (NoScrollListview)view.findViewById(R.id.eventchange_joinmember_list);
		view.setTag(holder);
		// Reloaded each time so type names follow the current SysConfigAnalysis list.
		getTags();
		final EventChangeInfoModel item = mList.get(position);	
		key = item.getActivityid();
		holder.ivLabel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserEngine.startUserDetial(item.getUserid());
			
			}
		});
		// Default listener; states 1 and 2 clear it and state 3 replaces it.
		holder.tvEntry.setOnClickListener(this);
		// A row whose id is not in hostMap gets no avatar, name, photos or entry state; only the
		// fields after this block are filled.
		if(hostMap.containsKey(key)){
			for(int i=0; i<hostMap.get(key).size(); i++){
				if(hostMap.get(key).get(i).getActivityid() == item.getActivityid()){
					if(!TextUtils.isEmpty(hostMap.get(key).get(i).getUseravatarversion())){
						loader.loadBitmap(hostMap.get(key).get(i).getUseravatarversion(), holder.ivLabel);
					}
						holder.tvName.setText(hostMap.get(key).get(i).getUsername());
						if(hostMap.get(key).get(i).getUsersex()==1){
							holder.tvSexAge.setBackgroundResource(R.drawable.sex_man);
						}else{
							holder.tvSexAge.setBackgroundResource(R.drawable.sex_woman);
						}
						holder.tvSexAge.setText(String.valueOf(CalendarUtils.getAge(hostMap.get(key).get(i).getUserbirthday())));
						
						// The grid is shown only when photoMap holds this activity id; its adapter
						// is set again for each matching photo, each time with the whole list.
						if(photoMap.size()!=0){
							if(photoMap.containsKey(hostMap.get(key).get(i).getActivityid())){
								holder.photoGrid.setVisibility(View.VISIBLE);
								photoList.clear();
								for(int j=0;j<photoMap.get(key).size();j++){
									if(photoMap.get(key).get(j).getActivityid() == item.getActivityid()){
										photoList.add(photoMap.get(key).get(j));
										holder.photoGrid.setAdapter(new EventChangePhotoGridAdapter(photoMap.get(key),inflater));
									}
								}
								L.i("IR_test", "photoMap.get(key).size()=["+photoMap.get(key).size());
								L.i("IR_test", "photoList.size()=["+photoList.size());
							}
						}
						// State 1 (not reached) and 2 (reached) disable the button; 3 gives the
						// host an edit button and others join or cancel; any other value leaves
						// the layout's text.
						switch (item.getActivitystate()) {
						case 1://没有达成reached_actvie
							holder.joinList.setVisibility(View.GONE);
							eventStatus = 1;
							holder.tvEntry.setText("未达成 ");
							holder.tvEntry.setBackgroundResource(R.drawable.reached_actvie);
							holder.tvEntry.setOnClickListener(null);
							break;
						case 2://达成
							holder.joinList.setVisibility(View.GONE);
							eventStatus = 2;
							holder.tvEntry.setText("已达成 ");
							holder.tvEntry.setBackgroundResource(R.drawable.reached);
							holder.tvEntry.setOnClickListener(null);
							/**
							 * 仅创建人可以查看自己的活动
							 */
							if(hostMap.get(key).get(i).getUserid() == MyinfoManager.getUserInfo().getUserID()){
								// j-- after remove keeps the index on the element that shifted
								// down; for states [4, 4, 1] both 4s go. Removal changes the
								// stored list, so later rebuilds see it already filtered.
								if(attendMap.containsKey(key)){
									for(int j = 0; j<attendMap.get(key).size(); j++){
										if(attendMap.get(key).get(j).getJoinstate() == 4){
											attendMap.get(key).remove(j);
											j--;
										}
									}
									for(int j = 0; j<attendMap.get(key).size(); j++){
										if(attendMap.get(key).get(j).getJoinstate() == 5){
											attendMap.get(key).remove(j);
											j--;
										}
									}
								}
								// If key is absent, attendMap.get yields null, and that is what
								// AttendMemberListAdapter receives.
								holder.joinList.setVisibility(View.VISIBLE);
								holder.joinList.setAdapter(new AttendMemberListAdapter(inflater,
										attendMap.get(key),eventStatus));
							}
								
							break;
						case 3://未达成
							holder.joinList.setVisibility(View.GONE);
							eventStatus = 3;
							int akey = hostMap.get(key).get(i).getActivityid();
							if(hostMap.get(akey).get(i).getUserid() == MyinfoManager.getUserInfo().getUserID()){//我
								holder.tvEntry.setText("编辑 ");
								holder.tvEntry.setBackgroundResource(R.drawable.selector_button_join);
								// The edit screen gets the row's model and id, with selected_item
								// set to true.
								holder.tvEntry.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(context,EventChangeAddActivity.class);
										intent.putExtra("selected_item", true);
										intent.putExtra("selected_id", item.getActivityid());
										intent.putExtra("selectmodel", item);
										AppContext.startAct(intent);
									}
								});
								// The list is shown whenever attendMap holds anything, even if
								// akey is missing; only join state 4 is removed here, while state
								// 2 also removes 5.
								if(attendMap.size() != 0){
									if(attendMap.containsKey(akey)){
										for(int j=0;j<attendMap.get(akey).size();j++){
											if(attendMap.get(akey).get(j).getJoinstate() ==4){
												attendMap.get(akey).remove(j);
												j--;
											}
										}
									}
									holder.joinList.setVisibility(View.VISIBLE);
									holder.joinList.setAdapter(new AttendMemberListAdapter(inflater,
											attendMap.get(akey),eventStatus));
								}else {
									// INVISIBLE keeps the list's space, where GONE would collapse
									// it.
									holder.joinList.setVisibility(View.INVISIBLE);
								}
								
							}else{//Other
								// Join is offered when myMap is empty, lacks akey, or holds an
								// empty list for it; otherwise the row shows joined and a click
								// cancels.
								if(myMap.size()!=0){
									if(myMap.containsKey(akey)){
										if(myMap.get(akey).size() == 0){
											holder.tvEntry.setText("报名 ");
											Join(holder.tvEntry, akey);
										}else {
											holder.tvEntry.setText("已报名 ");
											holder.tvEntry.setBackgroundResource(R.drawable.selector_button_join);
											// The cancel request carries this activity id and an
											// empty remark.
											final EventCancelTModel model = new EventCancelTModel();
											model.setActivityid(item.getActivityid());
											model.setCancelremarkcomment("");
											setEnty(holder.tvEntry, akey, model);
										}
									}else {
										holder.tvEntry.setText("报名 ");
										Join(holder.tvEntry, akey);
									}
								}else {
									L.i("互邀-Net", "myMap.size()==0");
									holder.tvEntry.setText("报名 ");
									Join(holder.tvEntry, akey);
									
								}

							}
							break;
						default:
							break;
						}
	
				}
			}
		}
		
		// The span covers "[ " + name + " ]", which is the name length plus 4; for a two-letter
		// name, "[ AB ]" is 6 chars. A typeid missing from types shows an empty name.
		String typeName = types.containsKey(item.getTypeid()) ? types.get(item.getTypeid()) : "";
		// Gives "[ " + name + " ]  " followed by the description.
		final SpannableStringBuilder style = new SpannableStringBuilder("[ " + typeName +" ]  " + item.getActivitydescription());
		style.setSpan(new BackgroundColorSpan(Color.WHITE), 0, typeName.length()+4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(colorArray[random.nextInt(colorArray.length)]), 0, typeName.length()+4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		Spanned description = Html.fromHtml(item.getActivitydescription());
		holder.tvDescription.setText(style);
		holder.tvAddr.setText("   " + item.getAddress());
		holder.tvDate.setText("   " + CalendarUtils.formatYMDHM((item.getBegintime())));
		DecimalFormat df = new DecimalFormat("0.00");
		// Distance is in km: 0.05 gives "<100m", 0.25 gives 0.25*1000 as "250.00m", 3.456 gives
		// "3.46KM", and 50 or more gives ">50KM".
		if(item.getDistance()<0.1){
			holder.tvDistance.setText("  " + "<100m");
		}else if(item.getDistance()>=0.1&&item.getDistance()<1.00f){
			holder.tvDistance.setText("  " + df.format(item.getDistance()*1000) + "m");
		}else if(item.getDistance()>=1.00f&&item.getDistance()<50f){
			holder.tvDistance.setText("  " + df.format(item.getDistance()) + "KM");
		}else {
			holder.tvDistance.setText(">50" + "KM");
		}
		// Both zero shows free; otherwise the max wins if non-zero, else the min: min 20 with max
		// 50 shows "50元", and min 20 with max 0 shows "20元".
		if(item.getPredictmaxconsume()==0&&item.getPredictminconsume()==0){
			holder.tvPrice.setText("    " + "免费");
		}else if(item.getPredictmaxconsume()!=0){
			holder.tvPrice.setText("  " + item.getPredictmaxconsume() + "元");
		}else if(item.getPredictminconsume()!=0){
			holder.tvPrice.setText("  " + item.getPredictminconsume() + "元");
		}
		holder.tvPeople.setText("   " + item.getJoinnum() + "人" + "/" + item.getMaxnum()+"人");
		// Already interested: a click only shows a toast; otherwise setInterst wires the request.
		if(item.getInterest()==1){
			holder.tvHeart.setSelected(true);
			holder.tvHeart.setText("  " + item.getDicinterestcount());
			holder.tvHeart.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Toast.show(R.string.warn_event_interested);
				}
				
			});
		}else {
			holder.tvHeart.setSelected(false);
			holder.tvHeart.setText("  " + item.getDicinterestcount());
			setInterst(holder.tvHeart, item.getDicinterestcount(),item);
		}
		return view;
	}
	/**
	 *活动报名
	 *@param TextView tvEntry, int activityID
	 *@return isApply
	 */
	private boolean Join(final TextView tvEntry, final int activityID){
		tvEntry.setBackgroundResource(R.drawable.selector_button_join);
		tvEntry.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				EventChangeManager.join(activityID,
						new CallBack<String>() {
							@Override
							public void onCallBack() {
								tvEntry.setText("已报名");
								tvEntry.setBackgroundResource(R.drawable.selector_button_join);
								AttendMemberModel model = new AttendMemberModel();
								model.setUserid(MyinfoManager.getUserInfo().getUserID());
								// myInfo is one list for the whole adapter, so each join appends
								// to it, and every joined id maps to that same list.
								myInfo.add(model);
								myMap.put(activityID, myInfo);
								notifyDataSetChanged();
							}
						});
			}
			
		});
		return isApply;
	}
	/**
	 * 活动取消报名 
	 * @param TextView tvEntry, int activityID,EventCancelTModel model
	 * @return isCancle
	 */
	private boolean setEnty(final TextView tvEntry, final int activityID,final EventCancelTModel model){
		tvEntry.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				EventChangeManager.cancel(model, new CallBack<String>() {
					@Override
					public void onCallBack() {
						tvEntry.setText("报名");
						tvEntry.setBackgroundResource(R.drawable.selector_button_join);
						myMap.remove(activityID);
						notifyDataSetChanged();
					}
				});
			}
			
		});
		return isCancle;
	}
	/**点击增加兴趣
	 * setInterst @param TextView tvHeart, int inster, EventChangeInfoModel item
	 */
	private void setInterst(final TextView tvHeart, final int inster, final EventChangeInfoModel item){
		tvHeart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EventChangeManager.addInterest(item.getActivityid(), new CallBack<String>() {
					@Override
					public void onCallBack() {
						interestCount = inster+1;
						item.setInterest(1);
						item.setDicinterestcount(interestCount);
						L.i("互邀-Net", "inster=["+interestCount );
						tvHeart.setSelected(true);
						tvHeart.setText("  " + interestCount);
					}
				}
				);
			}
		});
	}
	/**
	 * Takes the static list from SysConfigAnalysis; a duplicate type id keeps the later name.
	 */
	private void getTags(){
		ActivityTypeList = SysConfigAnalysis.ActivityTypeList;
		for(int i=0 ;i<ActivityTypeList.size(); i++){
			types.put(ActivityTypeList.get(i).getActivitytypeid(), ActivityTypeList.get(i).getActivitytypename());
		}
	}
	private class Holder{
		public ImageView ivLabel;
		public TextView tvPrice;
		public TextView tvDistance;
		public TextView tvName;
		public TextView tvSexAge;
		public TextView tvDescription;
		public TextView tvEntry;
		public TextView tvPeople;
		public TextView tvHeart;
		public TextView tvAddr;
		public TextView tvDate;
		public NoScrollListview joinList;
		public NoScrollGridView photoGrid;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			default:
				break;
		}
		
	}
	
}
