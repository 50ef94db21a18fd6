/*
 * Shows a pull-to-refresh list of activities with an advertisement banner as its header, paging
 * through the "activity/getactivitynewindex" endpoint six rows at a time. initEventList fills the
 * shared request model with location, sex, age and page 1, and its handler clears and rebuilds the
 * rows plus maps, keyed by activity id, of initiators, participants, the current user's sign-ups
 * and photos. loadMore advances the page index, and its handler appends to those same maps. Banner
 * entries are the position-8 ads from SysConfigAnalysis. A scheduled executor advances currentItem
 * every 8 seconds and posts to a Handler that moves the ViewPager.
 */
package com.garnolor.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.activity.MainActivity;
import com.garnolor.activity.ScanCodeActivity;
import com.garnolor.activity.WebHeartAcitivity;
import com.garnolor.adapter.EventBannerViewPagerAdapter;
import com.garnolor.adapter.EventChangeListAdapterUpdate;
import com.garnolor.common.AutoImageAsyncLoader;
import com.garnolor.common.ImageAsyncLoader;
import com.garnolor.engine.client.ClientEngine;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.model.AttendMemberModel;
import com.garnolor.model.EventChangeInfoModel;
import com.garnolor.model.EventChangeListRModel;
import com.garnolor.model.EventChangeListTModel;
import com.garnolor.model.EventPhotoModel;
import com.garnolor.model.MobileInfoModel;
import com.garnolor.model.sys.AdvertisementModel;
import com.garnolor.net.Net;
import com.garnolor.net.NetCache;
import com.garnolor.net.ResponseHandler;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.utils.JSON;
import com.garnolor.utils.L;
import com.garnolor.utils.SysConfigAnalysis;

import handmark.pulltorefresh.library.PullToRefreshBase;
import handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * HandlerLeak is suppressed for the anonymous Handler field below, and UseSparseArrays for the
 * Integer-keyed HashMaps.
 */
@SuppressLint({ "UseSparseArrays", "HandlerLeak" })
public class EventChangeFragment extends Fragment implements OnClickListener, OnRefreshListener2<ListView>{
	// Created on the first loadMore and reused for every later page request.
	private ResponseHandler moreHandler;
	
	// Each successful response replaces this with its own activity list, so the clear() before
	// reassignment empties the previous response's list object.
	public static ArrayList<EventChangeInfoModel> InfoList= new ArrayList<EventChangeInfoModel>();
	// User rows from the response. Each row carries an activity id, a user id, an initiator flag
	// and a join state, and the handlers split the rows on these.
	public static ArrayList<AttendMemberModel> memberList=new ArrayList<AttendMemberModel>();
	// Rows for the current user that are not initiator rows and whose join state is not 4.
	public static ArrayList<AttendMemberModel> myList=new ArrayList<AttendMemberModel>();
	public static ArrayList<AttendMemberModel> hostList=new ArrayList<AttendMemberModel>();/*活动列表中获取的发起人*/
	public static ArrayList<AttendMemberModel> attendList=new ArrayList<AttendMemberModel>();/*活动列表中获取的参与用户集合*/
	// Photos grouped by activity id. A first-page load clears it, and load-more pages add to it.
	private Map<Integer, ArrayList<EventPhotoModel>> photoMap = new HashMap<Integer, ArrayList<EventPhotoModel>>();
	// Passed to the adapter through setData together with mList.
	private Map<Integer, ArrayList<AttendMemberModel>> hostMap = new HashMap<Integer, ArrayList<AttendMemberModel>>();
	// Passed to the adapter through setAttend, and only when it is non-empty.
	private Map<Integer, ArrayList<AttendMemberModel>> attendMap = new HashMap<Integer, ArrayList<AttendMemberModel>>();
	// Rebuilt on every response and passed to the adapter through setMine.
	private Map<Integer, ArrayList<AttendMemberModel>> myMap = new HashMap<Integer, ArrayList<AttendMemberModel>>();
	
	public static ArrayList<EventPhotoModel> photoList=new ArrayList<EventPhotoModel>();
	// Rows the adapter shows. A first-page load replaces its contents, and each load-more page
	// appends to them.
	public static ArrayList<EventChangeInfoModel> mList= new ArrayList<EventChangeInfoModel>();
	// Static holder. The first-page handler declares a local list of the same name, so its photo
	// grouping does not touch this field.
	public static ArrayList<EventPhotoModel> eventPhoto=new ArrayList<EventPhotoModel>();	
	private EventChangeListAdapterUpdate mAdapter;
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	private ResponseHandler initHandler;
	// One request model shared by every request. Its type and page index carry over between calls
	// until they are set again.
	private EventChangeListTModel model;
	// Set by pull-down. While it is true, initEventList requests are sent with
	// setShowProgress(false).
	private boolean isRefresh;

	private TextView tvType;
	private ImageButton imScan;
	private View contentView,popType,vBanner;
	private TextView emptyView;
	// getAdver points this at SysConfigAnalysis.AdvertisementModelList instead of copying it.
	private static ArrayList<AdvertisementModel> AdvertisementModelList=new ArrayList<AdvertisementModel>();
	// Position-8 ads. The pager adapter, the dots, ScrollTask and ClickListener all read this one
	// list.
	private static ArrayList<AdvertisementModel> EventAdvertList=new ArrayList<AdvertisementModel>(); 

	private ViewPager viewPager;
	private LinearLayout dotsll;
	private List<View> dots;
	private EventBannerViewPagerAdapter<AdvertisementModel> pagerAdapter;
	protected static final int PAGER_ID = 0;
	// A new executor is created in each onStart and shut down in the matching onStop.
	private ScheduledExecutorService scheduledExecutorService;
	// The page-change listener declares its own isAutoPlay field, which shadows this constant
	// inside that class.
	private static final boolean isAutoPlay = true;
	private LayoutInflater inflater;
	// Width of the last matching banner ad. getAdver uses it to scale the pager height.
	private int bannerWidth;
	private ImageAsyncLoader loader;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Kept so the list adapter and the banner adapter, which are created later, can inflate
		// with it.
		this.inflater = inflater;
		// The inflated view is cached across onCreateView calls. On a later call it is detached
		// from its old parent first, if it still has one, because a view can have only one parent
		// and returning it while still attached would fail when the container adds it.
		if (contentView == null) {
			loader = AutoImageAsyncLoader.getInstance();
			contentView = inflater.inflate(R.layout.frag_eventchange, container,false);
			vBanner = inflater.inflate(R.layout.header_banner_viewpager, null);
			// The request model is created only with the first view, so the chosen type survives
			// view recreation.
			model = new EventChangeListTModel();
			initView();
			initEventList();
		} else if (contentView.getParent() != null) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		// pagerAdapter stays null until a first-page response has created it, so it is refreshed
		// here only after that.
		if(pagerAdapter!=null){
		pagerAdapter.notifyDataSetChanged();
		}
		if(mAdapter!=null){
		mAdapter.notifyDataSetChanged();
		}
		return contentView;
	}
	
	// Rebuilds EventAdvertList from the system ad list and sets the ViewPager height for the
	// banner.
	private void getAdver() {
		EventAdvertList.clear();
		// Only EventAdvertList is cleared above. The system list itself is read here, not emptied.
		AdvertisementModelList=SysConfigAnalysis.AdvertisementModelList;
		L.i("check", "AdvertisementModelList.size()=["+AdvertisementModelList.size());
		if(AdvertisementModelList.size()!=0){
			for (int i=0; i<AdvertisementModelList.size(); i++) {
				// Only entries with position 8 go into the banner. If several match, bannerWidth
				// ends up as the width of the last one.
				if (AdvertisementModelList.get(i).getPosition()==8) {
					EventAdvertList.add(AdvertisementModelList.get(i));
					bannerWidth=AdvertisementModelList.get(i).getWidth();
					L.i("check_wid", "bannerWidth[ "+bannerWidth);
				}	
			}	
			MobileInfoModel info=ClientEngine.getMobileInfo();
			int width=info.getVgaWidth();
			// The height is a fixed base of 100 scaled by screen width over ad width. For example,
			// with a 1080 screen and a 720 ad, widImg is 1.5 and the pager gets 150 px.
			float widImg=width/(float)bannerWidth;
			float heiImg=100*widImg;
			L.i("check_wid", "EventAdvertList width[ "+width);
			// The cast requires the pager's parent in the header layout to be a FrameLayout, or it
			// throws ClassCastException.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
			params.height=(int) heiImg;
			L.i("check_wid", "EventAdvertList widImg[ "+widImg+" ] heiImg :"+heiImg);
			viewPager.setLayoutParams(params);
			L.i("check_wid", "EventAdvertList.size()=" + EventAdvertList.size());
			for (int i=0; i<EventAdvertList.size(); i++) {
				L.i("check", "getImage()=[" + EventAdvertList.get(i).getImage());
			}
		}
	}
	
	// Binds the title bar, the type popup and the list. It must run after contentView and vBanner
	// are inflated, and viewPager must be found before getAdver, which resizes it.
	private void initView() {
		tvType = (TextView) contentView.findViewById(R.id.eventchange_tv_title);
		imScan = (ImageButton) contentView.findViewById(R.id.page_btn_scancode);
		popType = contentView.findViewById(R.id.eventtype_pop_type);
		contentView.findViewById(R.id.eventchange_all_event).setOnClickListener(this);
		contentView.findViewById(R.id.eventchange_my_event).setOnClickListener(this);
		contentView.findViewById(R.id.eventchange_invite_event).setOnClickListener(this);
		emptyView = (TextView)contentView.findViewById(R.id.eventchange_tv_empty);

		// 首先确定轮播广告接口返回的图片数
		viewPager = (ViewPager) vBanner.findViewById(R.id.banner_vp);
		getAdver();
		
		dotsll = (LinearLayout) vBanner.findViewById(R.id.dots_lin);

		
		// There are ten dot views. Pages with an index of 10 or more have no dot.
		dots = new ArrayList<View>();
		dots.add(vBanner.findViewById(R.id.v_dot0));
		dots.add(vBanner.findViewById(R.id.v_dot1));
		dots.add(vBanner.findViewById(R.id.v_dot2));
		dots.add(vBanner.findViewById(R.id.v_dot3));
		dots.add(vBanner.findViewById(R.id.v_dot4));
		dots.add(vBanner.findViewById(R.id.v_dot5));
		dots.add(vBanner.findViewById(R.id.v_dot6));
		dots.add(vBanner.findViewById(R.id.v_dot7));
		dots.add(vBanner.findViewById(R.id.v_dot8));
		dots.add(vBanner.findViewById(R.id.v_dot9));
		// This listener keeps currentItem and the dot highlight in step with user swipes.
		viewPager.setOnPageChangeListener(new MyPageChangeListener());

		if(pagerAdapter!=null){
			pagerAdapter.notifyDataSetChanged();
		}
		tvType.setOnClickListener(this);
		imScan.setOnClickListener(this);
		
		mPullRefreshListView=(PullToRefreshListView) contentView.findViewById(R.id.eventchange_lv);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setHeaderDividersEnabled(false);
		mPullRefreshListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The banner header is added only if position-8 ads exist when the view is built.
		if(EventAdvertList.size()!=0){
			mListView.addHeaderView(vBanner,null, true);
		}
		mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		// The adapter starts empty and is filled through setData, setAttend, setMine and addPhoto
		// as responses arrive.
		mAdapter=new EventChangeListAdapterUpdate(inflater);
		mPullRefreshListView.setAdapter(mAdapter);
		mPullRefreshListView.setOnRefreshListener(this);
	}
	
	// Sends the page-1 request for the current model type. Type switches, pull-down and first
	// display all come through here.
	private void initEventList(){
		if(initHandler==null){
			initHandler=new ResponseHandler(true) {
				@Override
				public void onSuccess(String content) {
					// Resets the mode to BOTH so pull-up works again after an earlier last page
					// limited it to PULL_FROM_START.
					mPullRefreshListView.onRefreshComplete();
					mPullRefreshListView.setMode(Mode.BOTH);
					EventChangeListRModel eventModel=JSON.getObject(content, EventChangeListRModel.class);
					InfoList.clear();
					memberList.clear();
					photoList.clear();
					photoMap.clear();
					eventPhoto.clear();
					myList.clear();
					attendList.clear();
					attendMap.clear();
					myMap.clear();
					hostList.clear();
					hostMap.clear();
					hostMap.clear();
					InfoList=eventModel.ltActivitys;
					memberList=eventModel.ltActivityUsers;
					photoList=eventModel.ltActivityPhotos;
					/*如果初始化活动列表为0*/
					if(InfoList.size()==0){
						mList.clear();
						mListView.setEmptyView(emptyView);
						emptyView.setText("暂时还没有活动哦~");
						emptyView.setVisibility(View.VISIBLE);
						mAdapter.setData(mList,hostMap);
						mAdapter.notifyDataSetInvalidated();
						mPullRefreshListView.onRefreshComplete();
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					}else{
					// The banner is rebuilt on each non-empty first page. The list is cleared, the
					// adapter dropped and re-created over EventAdvertList, and getAdver then
					// refills that list.
					EventAdvertList.clear();
					pagerAdapter=null;
					initEventBannerAdapter(EventAdvertList);
					getAdver();
					mList.clear();
					mList.addAll(InfoList);
					// Collects every row flagged as initiator into hostList.
					if(memberList.size()!=0){
					for (int i = 0; i < memberList.size(); i++) {
						/*收集发起人信息*/
						if (!hostList.contains(memberList.get(i).getUserid())&&memberList.get(i).isInitiator()){
							hostList.add(memberList.get(i));
						}	
					}
					}
					if(hostList.size()!=0){
					// Groups initiators by activity id. For example, rows for activities 5, 5 and
					// 9 give {5: [a, b], 9: [c]}.
					for (int i = 0; i < hostList.size(); i++) {/*按活动归类发起人的信息*/
						int key = hostList.get(i).getActivityid();
						if (hostMap.containsKey(key)) {
							hostMap.get(key).add(hostList.get(i));
						} else {
							ArrayList<AttendMemberModel> newList = new ArrayList<AttendMemberModel>();
							newList.add(hostList.get(i));
							hostMap.put(key, newList);
						}
					}
					}
					if(memberList.size()!=0){
					for (int i = 0; i < memberList.size(); i++) {
						/*收集参与者信息*/
						if (!attendList.contains(memberList.get(i).getUserid())&&!memberList.get(i).isInitiator()){
							attendList.add(memberList.get(i));
						}	
					}
					// Keeps only the current user's non-initiator rows whose join state is not 4.
					// myMap is then grouped from these rows by activity id.
					for (int i = 0; i < memberList.size(); i++) {
						/*收集我参与的信息*/
						if (!myList.contains(memberList.get(i).getUserid())&&!memberList.get(i).isInitiator()&&memberList.get(i).getUserid()==MyinfoManager.getUserInfo().getUserID()&&memberList.get(i).getJoinstate()!=4){
							myList.add(memberList.get(i));
						}	
					}
					}
					if(attendList.size()!=0){
					for (int i = 0; i < attendList.size(); i++) {
						/*按活动归类参与人的信息*/
						int key = attendList.get(i).getActivityid();
						if (attendMap.containsKey(key)) {
							attendMap.get(key).add(attendList.get(i));
						} else {
							ArrayList<AttendMemberModel> list =new ArrayList<AttendMemberModel>();
							list.add(attendList.get(i));
							attendMap.put(key, list);
						}
					}
					}
			
					if(myList.size()!=0){
					for (int i = 0; i < myList.size(); i++) {
						int key = myList.get(i).getActivityid();
						L.i("Event-Net", "key=["+key);
						L.i("Event-Net", "getUserid()=["+myList.get(i).getUserid()+"]getJoinstate[="+myList.get(i).getJoinstate());
						if (myMap.containsKey(key)) {
							myMap.get(key).add(myList.get(i));
						} else {
							ArrayList<AttendMemberModel> list=new ArrayList<AttendMemberModel>();
							list.add(myList.get(i));
							myMap.put(key, list);
						}
					}
					}
					
					{
					// setData runs for every page, also when no initiator was grouped, so the
					// rows never stay from an earlier load. setMine below runs as well.
					mAdapter.setData(mList,hostMap);
					mAdapter.notifyDataSetChanged();
					}
					// setAttend is skipped when no participant rows came back, so the adapter
					// keeps whatever it was last given.
					if(attendMap.size()!=0){
					L.i("Event-Net", "attendMap.size()=["+attendMap.size());
					mAdapter.setAttend(attendMap);
					mAdapter.notifyDataSetChanged();
					}
					L.i("Event-Net", "myMap.size()=["+myMap.size());
					// Passes true here for a first page. loadMore passes false for appended pages.
					mAdapter.setMine(myMap, true);
					mAdapter.notifyDataSetChanged();
					
					// A local list that shadows the static eventPhoto field, used only for this
					// page's grouping.
					ArrayList<EventPhotoModel> eventPhoto=new ArrayList<EventPhotoModel>();
					if(photoList.size()!=0){
					for (int i = 0; i < photoList.size(); i++) {
						/*收集活动相册信息*/
						if (!eventPhoto.contains(photoList.get(i).getActivityid())){
							eventPhoto.add(photoList.get(i));
						}	
					}
					if(eventPhoto.size()!=0){
					// Groups photos by activity id in the same way as hostMap, and hands the map
					// to the adapter only when it is non-empty.
					for (int i = 0; i < eventPhoto.size(); i++) {/*按活动归类相册信息*/
						int key = eventPhoto.get(i).getActivityid();
						if (photoMap.containsKey(key)) {
							photoMap.get(key).add(eventPhoto.get(i));
						} else {
							ArrayList<EventPhotoModel> newList = new ArrayList<EventPhotoModel>();
							newList.add(eventPhoto.get(i));
							photoMap.put(key, newList);
						}
					}
					}		
					if(photoMap.size()!=0){
					mAdapter.addPhoto(photoMap);
					mAdapter.notifyDataSetChanged();
					}
					}
					
					// Banner dots and the pager adapter are refreshed only for a first-page
					// response.
					if (model.getPageindex()==1){		
						if (EventAdvertList.size()!=0) {
							// Dots are made visible only for 2 to 9 ads. For example, 3 ads turn
							// on dots 0, 1 and 2, while 1 ad or 10 ads turn none on here.
							if (EventAdvertList.size()>1 && EventAdvertList.size() <10 ) {
								for (int i = 0; i < EventAdvertList.size(); i++) {
									dots.get(i).setVisibility(View.VISIBLE);
								}
							}
						}
					// pagerAdapter was re-created earlier in this handler, so this call finds it
					// non-null and only the notify below has an effect.
					initEventBannerAdapter(EventAdvertList);
					dotsll.setVisibility(View.VISIBLE);
					pagerAdapter.notifyDataSetChanged();
					}
					}
				}

				// Only status 400 resets the list to the empty state. Any other failure just ends
				// the refresh and leaves the current rows.
				@Override  
				public void onFailure(Throwable e, int statusCode, String content) {  
				    super.onFailure(e, statusCode, content);  
				    mPullRefreshListView.onRefreshComplete();  
				    if(400==statusCode){  
					    	InfoList.clear();
						memberList.clear();
						photoList.clear();
						photoMap.clear();
						eventPhoto.clear();
						attendList.clear();
						attendMap.clear();
						hostList.clear();
						hostMap.clear();
						mList.clear();
						hostMap.clear();
						mListView.setEmptyView(emptyView);
						emptyView.setText("暂时还没有活动哦~");
						emptyView.setVisibility(View.VISIBLE);
						mAdapter.setData(mList,hostMap);
						mAdapter.notifyDataSetChanged();
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
				    }  
				}
				
				
			};
		}
		initHandler.setShowProgress(!isRefresh);
		// Without a known location, coordinates 0, 0 are sent.
		if (AppContext.location != null) {
			model.setLongitude((float) AppContext.location.getLongitude());
			model.setLatitude((float) AppContext.location.getLatitude());
		} else {
			model.setLongitude(0);
			model.setLatitude(0);
		}
		model.setUsersex(MyinfoManager.getUserInfo().getUserSex());
		String birthday=MyinfoManager.getUserInfo().getUserBirthday();
		// Age is derived from the stored birthday and sent with the user's sex.
		int age=CalendarUtils.getAge(birthday);
		model.setUserage(age);
		// loadMore compares each page's size with this 6 to detect the last page.
		model.setPagesize(6);
		// Every call here restarts from page 1. loadMore continues from this index.
		model.setPageindex(1);
		NetCache.clearCaches();
		Net.cacheRequest(model, "activity/getactivitynewindex", initHandler);
	}
	
	// Requests the next page with the same model, so the type and location of the last
	// initEventList are kept.
	private void loadMore(){
		if(moreHandler==null){
			moreHandler=new ResponseHandler(true) {
				@Override
				public void onSuccess(String content) {
				mPullRefreshListView.onRefreshComplete();
				EventChangeListRModel eventModel=JSON.getObject(content, EventChangeListRModel.class);
				// Load-more appends. hostMap, attendMap and photoMap are not cleared, so each page
				// adds to the groups already there. The per-page lists, and the sign-ups merged by
				// setMine, are cleared so that only this page's rows are added.
				attendList.clear();
				hostList.clear();
				eventPhoto.clear();
				myList.clear();
				myMap.clear();
				InfoList=eventModel.ltActivitys;
				memberList=eventModel.ltActivityUsers;
				photoList=eventModel.ltActivityPhotos;
				// A null activity list is treated as the end. The handler stops pull-up and ends
				// the refresh.
				if(InfoList!=null){	
				mList.addAll(InfoList);
				// A short page means no more data. For example, 4 rows with a page size of 6
				// switches the list to PULL_FROM_START.
				if(model.getPagesize()>InfoList.size()){
					mPullRefreshListView.setMode(Mode.PULL_FROM_START);
				}
					for (int i = 0; i < memberList.size(); i++) {
						/*收集发起人信息*/
						if (!hostList.contains(memberList.get(i).getUserid())&&memberList.get(i).isInitiator()){
							hostList.add(memberList.get(i));
						}	
					}
					for (int i = 0; i < hostList.size(); i++) {/*按活动归类发起人的信息*/
						int key = hostList.get(i).getActivityid();
						if (hostMap.containsKey(key)) {
							hostMap.get(key).add(hostList.get(i));
						} else {
							ArrayList<AttendMemberModel> newList = new ArrayList<AttendMemberModel>();
							newList.add(hostList.get(i));
							hostMap.put(key, newList);
						}
					}
					for (int i = 0; i < memberList.size(); i++) {
						/*收集参与者信息*/
						if (!attendList.contains(memberList.get(i).getUserid())&&!memberList.get(i).isInitiator()){
							attendList.add(memberList.get(i));
						}	
					}
					for (int i = 0; i < memberList.size(); i++) {
						/*收集我参与的信息*/
						if (!myList.contains(memberList.get(i).getUserid())&&!memberList.get(i).isInitiator()&&memberList.get(i).getUserid()==MyinfoManager.getUserInfo().getUserID()&&memberList.get(i).getJoinstate()!=4){
							myList.add(memberList.get(i));
						}	
					}
					if(myList.size()!=0){
						for (int i = 0; i < myList.size(); i++) {
							int key = myList.get(i).getActivityid();
							L.i("Event-Net", "key=["+key);
							L.i("Event-Net", "getUserid()=["+myList.get(i).getUserid()+"]getJoinstate[="+myList.get(i).getJoinstate());
							if (myMap.containsKey(key)) {
								myMap.get(key).add(myList.get(i));
							} else {
								ArrayList<AttendMemberModel> list=new ArrayList<AttendMemberModel>();
								list.add(myList.get(i));
								myMap.put(key, list);
							}
						}
					}
					L.i("Event-Net", "myMap.size()=["+myMap.size());
					// Passes only this page's sign-ups, with the flag false for an appended page.
					mAdapter.setMine(myMap, false);
					mAdapter.notifyDataSetChanged();
					L.i("Event-Net", "attendList.size()=["+attendList.size());
					for (int i = 0; i < attendList.size(); i++) {
						/*按活动归类参与人的信息*/
						int key = attendList.get(i).getActivityid();
						if (attendMap.containsKey(key)) {
							attendMap.get(key).add(attendList.get(i));
						} else {
							ArrayList<AttendMemberModel> list =new ArrayList<AttendMemberModel>();
							list.add(attendList.get(i));
							attendMap.put(key, list);
						}
					}
					L.i("Event-Net", "attendMap.size()=["+attendMap.size());
					{
					// Hands the adapter all rows so far together with the accumulated initiator
					// map.
					mAdapter.setData(mList,hostMap);
					mAdapter.notifyDataSetChanged();
					}
					if(attendMap.size()!=0){
					mAdapter.setAttend(attendMap);
					mAdapter.notifyDataSetChanged();
					}
					if(photoList.size()!=0){
						for (int i = 0; i < photoList.size(); i++) {
							/*收集活动相册信息*/
							if (!eventPhoto.contains(photoList.get(i).getActivityid())){
								eventPhoto.add(photoList.get(i));
							}	
						}
			    	for (int i = 0; i < eventPhoto.size(); i++) {
		    		L.i("Event-Net", "eventPhoto.getActivityid=["+eventPhoto.get(i).getActivityid()+"]getUserid=["+eventPhoto.get(i).getUserid()+"]getPhotopath=["+eventPhoto.get(i).getPhotopath());
						}
					L.i("Event-Net", "eventPhoto.size()=["+eventPhoto.size());
					if(eventPhoto.size()!=0){
							for (int i = 0; i < eventPhoto.size(); i++) {/*按活动归类相册信息*/
								int key = eventPhoto.get(i).getActivityid();
								if (photoMap.containsKey(key)) {
									photoMap.get(key).add(eventPhoto.get(i));
								} else {
								ArrayList<EventPhotoModel> newList = new ArrayList<EventPhotoModel>();
								newList.add(eventPhoto.get(i));
								photoMap.put(key, newList);
								}
							}
					}
					L.i("Event-Net", "photoMap.size()=["+photoMap.size());
					// addPhoto gets the whole accumulated map, but only when this page returned
					// photos.
					mAdapter.addPhoto(photoMap);
					mAdapter.notifyDataSetChanged();
					}	
				}else{
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					mPullRefreshListView.onRefreshComplete();  
				}
				}
				@Override  
				public void onFailure(Throwable e, int statusCode, String content) {  
				    super.onFailure(e, statusCode, content);  
				    // The page was not loaded, so the next pull-up asks for it again.
				    model.setPageindex(model.getPageindex()-1);
				    mPullRefreshListView.onRefreshComplete();  
				    if(400==statusCode){  
				    	mPullRefreshListView.setMode(Mode.PULL_FROM_START);
				    }  
				}
				
				
				
			};
		}
		// The page index is advanced before the request is sent, and set back when it fails.
		model.setPageindex(model.getPageindex()+1);
		Net.cacheRequest(model, "activity/getactivitynewindex", moreHandler);
		
	}

	// Handles title, scan and the three type choices. Banner pages are bound with their own
	// ClickListener in getView.
	@Override
	public void onClick(View v) {
		((MainActivity) getActivity()).hideCircleMenu(false);
		switch (v.getId()) {
		case R.id.eventchange_tv_title:
		      // Toggles the type popup, with the title's selected state following the popup's
		      // visibility.
		      if(popType.getVisibility()==View.GONE){
		        popType.setVisibility(View.VISIBLE);
		        tvType.setSelected(true);
		        popType.setVisibility(View.VISIBLE);
		      }else
		      {
		        tvType.setSelected(false);
		        popType.setVisibility(View.GONE);
			  }
				break;
		case R.id.page_btn_scancode:
			Intent scan=new Intent(getActivity(),ScanCodeActivity.class);
			startActivity(scan);
			break;
		case R.id.eventchange_all_event:
			tvType.setSelected(false);
		    popType.setVisibility(View.GONE);
			tvType.setText("全部活动");
			// Types 0, 1 and 2 select all, mine and invited. Each choice reloads from page 1.
			model.setType(0);
			initEventList();
			break;
		case R.id.eventchange_my_event:
			tvType.setSelected(false);
		    popType.setVisibility(View.GONE);
			tvType.setText("我的活动");
			model.setType(1);
			initEventList();
			break;
		case R.id.eventchange_invite_event:
			tvType.setSelected(false);
		    popType.setVisibility(View.GONE);
			tvType.setText("邀请我的活动");
			model.setType(2);
			initEventList();
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	// Auto-play starts with each onStart and is shut down in onStop, so each started period has
	// one executor.
	@Override
	public void onStart() {
		startPlay();
		L.i("IR-test", "onStart");
	    super.onStart();
	}
	private void startPlay() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First tick after 1 second, then every 8 seconds on the executor's own thread.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 8, TimeUnit.SECONDS);
	}

	private void stopPlay() {
		// After shutdown the periodic ScrollTask is not run again. onStart then creates a fresh
		// executor.
		scheduledExecutorService.shutdown();
	}
	
	@Override
	public void onStop() {
		stopPlay();
		L.i("IR-test", "onStop");
	    super.onStop();
	}

	// Creates the banner adapter only while pagerAdapter is null. Otherwise the call does nothing.
	private void initEventBannerAdapter(List<AdvertisementModel> list){
		if (pagerAdapter == null) {
			pagerAdapter = new EventBannerViewPagerAdapter<AdvertisementModel>(inflater, list) {

						@Override
						public int getCount() {
							if (isAutoPlay) {
								// Page count is the number of banner ads in the list the adapter
								// was built with.
								return contentList.size();
							} else {
								return contentList.size();
							}
						}
						
						@Override
						public View getView(int position,
								View convertView, ViewGroup parent) {
							if (convertView == null) {
								convertView = View.inflate(getActivity(),R.layout.item_event_banner, null);
							// A newly inflated page takes currentItem as its view id, and
							// currentItem is then set to 0. That also resets the auto-scroll
							// counter.
							convertView.setId(currentItem);
				    		currentItem = 0;
							convertView.setOnClickListener(EventChangeFragment.this);
							}
							// Stores the ad's address on the page view under the
							// about_tv_copyright id key.
							convertView.setTag(R.id.about_tv_copyright, contentList.get(position).getAddress());
							L.i("check", "contentList.get(position).getImage(): [" + contentList.get(position).getImage());
							// The cast requires the root of item_event_banner to be an ImageView.
							loader.loadBitmap(contentList.get(position).getImage(), (ImageView)convertView);
							// This listener replaces the fragment listener set above when the view
							// was inflated.
							convertView.setOnClickListener(new ClickListener(currentItem));
							return convertView;
						}
			};
			viewPager.setAdapter(pagerAdapter);
			viewPager.setVisibility(View.VISIBLE);
			mListView.setHeaderDividersEnabled(true);
			
		}
	}

	// Opens WebHeartAcitivity with the address of the ad at currentItem as read when the click
	// happens.
	private final class ClickListener implements OnClickListener 
	{
        private int mPosition;
        public ClickListener(){}
        public ClickListener(int position) 
        {
        	mPosition = position;
        }

		@Override
		public void onClick(View v) {
			if (v instanceof ImageView) {
				EventAdvertList.get(mPosition).getImage();
				if (EventAdvertList.size() > 0) {
					Intent banner = new Intent(getActivity(),WebHeartAcitivity.class);
					banner.putExtra("url",EventAdvertList.get(currentItem).getAddress());
					L.i("Ir_test", "getAddress()" + EventAdvertList.get(currentItem).getAddress());
					startActivity(banner);
				}
			}
		}
	}

	// On idle after a swipe, wraps from the last page to the first, and from the first page to the
	// last.
	class MyPageChangeListener implements OnPageChangeListener {
		private int oldPosition = 0;
		boolean isAutoPlay = false;

		@Override
		public void onPageScrollStateChanged(int state) {
			// States 0, 1 and 2 are ViewPager's idle, dragging and settling. Settling sets the
			// flag true, so the wrap happens only when idle follows dragging with no settle in
			// between.
			switch (state) {
			case 0:// 页面停止滚动
				if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isAutoPlay) {
					viewPager.setCurrentItem(0);
				} else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
					viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
				}
				break;
			case 1:// 手势滑动中
				isAutoPlay = false;
				break;
			case 2:// 界面切换中
				isAutoPlay = true;
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int position) {
			// Updating currentItem makes auto-scroll continue from the page the user chose.
			currentItem = position;
			// There are only ten dots, so the highlight moves only for pages below 10.
			if (position < dots.size()) {
				dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
				dots.get(position).setBackgroundResource(R.drawable.dot_focused);
				oldPosition = position;
			}

		}

	}
	
	// Shared by ScrollTask on the executor thread, the page-change listener, the adapter and
	// ClickListener.
	private int currentItem  = 0;
     
	// Runs on the executor thread. It only computes the next index and posts a message, and the
	// pager is changed in the handler.
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			synchronized (viewPager) {
				if (EventAdvertList.size() != 0) {
					if (EventAdvertList.size() >1 ) {
						System.out.println("currentItem: " + currentItem);
						// Wraps around the ad count. For example, with 3 ads a currentItem of 2
						// becomes 0.
						currentItem = (currentItem + 1)% EventAdvertList.size();
						handler.obtainMessage().sendToTarget();
					}
				}
			}
		}
	}
	
	// Handler() binds to the Looper of the thread that constructs the fragment, and setCurrentItem
	// runs on that thread.
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(currentItem);
        }
    };
	// Stamps the last-updated label with the service time, turns off the progress indicator for
	// later loads and reloads page 1 with fresh caches.
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		String label = CalendarUtils.formatDate(AppContext.serviceTimeMillis());
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);  
		isRefresh = true;
		NetCache.clearCaches();
		initEventList();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMore();
	}
}
