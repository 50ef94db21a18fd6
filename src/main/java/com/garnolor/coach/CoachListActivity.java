/*
 * Shows a pull-to-refresh list of coaches for the coach type and title passed in the launching
 * intent, with filter bars for ordering, sex and distance. seach() asks "coach/getcoachuser" for
 * page 1 through the one shared CoachSearchMoadel and replaces mList. getStatus() then fetches
 * bookings and builds myBookingstatus before the adapter receives the list, the status map and
 * isStudent. A pull-up runs loadMore(), which asks for the next page with the same model and
 * appends it. Picking a filter option writes one model field and restarts from page 1, and tapping
 * a row opens CoachDetailActivity for a result.
 */
package com.garnolor.coach;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.activity.BasicActivity;
import com.garnolor.coach.engine.CoachListAdapter;
import com.garnolor.coach.model.CoachList;
import com.garnolor.coach.model.CoachListModel;
import com.garnolor.coach.model.CoachSearchMoadel;
import com.garnolor.coach.model.CoachUserBookingItem;
import com.garnolor.coach.model.CoachUserBookingRModel;
import com.garnolor.engine.user.MyinfoManager;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoachListActivity extends BasicActivity implements OnClickListener, OnItemClickListener, OnRefreshListener2<ListView> {
	private PullToRefreshListView mPullRefreshListView;
	private TextView mTitleTv;
	/**
	 * Rows handed to the adapter: seach replaces them, loadMore appends to them, and onItemClick
	 * indexes into them.
	 */
	private List<CoachList> mList;// 教练list
	/**
	 * True only from a pull-down until its response arrives, so that seach hides its progress
	 * dialog for that request.
	 */
	private boolean isRefresh;
	private LinearLayout vDefult;
	private TextView mEmpty;
	private LinearLayout vSex;
	private LinearLayout vDistance;

	private TextView mDefultTv;
	private TextView mSexTv;
	private TextView mDistanceTv;

	private View shadow;
	private View shadowAll;

	private View popDefault;
	private View popSex;
	private View popDistance;
	
	private CoachListAdapter lvAdapter;
	private ResponseHandler moreHandler;
	private ResponseHandler initHandler;
	/**
	 * Passed to the adapter on every setData call; only onActivityResult changes it.
	 */
	private Boolean isStudent = false; 
	
	/**
	 * Sizes match the option views that initPop looks up; the set*State helpers loop over them so
	 * that exactly one option per group stays selected.
	 */
	private View[] defaultViews = new View[5];
	private View[] sexViews = new View[3];
	private View[] distanceViews = new View[5];
	/**
	 * Single query object shared by first-page and next-page requests, so a filter chosen earlier
	 * still applies when paging.
	 */
	private CoachSearchMoadel model = new CoachSearchMoadel();
	private List<CoachUserBookingItem> mBookingList = new ArrayList<CoachUserBookingItem>();
	/**
	 * Maps coach user id to booking status, holding only bookings made by the signed-in user.
	 */
	private Map<Integer, Integer> myBookingstatus = new HashMap<Integer, Integer>();
	private static final int BOOKINGSTATUS = 1;
	
	private String name;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!AppContext.isNetAvailable()) {
			finish();
		}
		setContentView(R.layout.activity_coash_screen);
		Intent save = getIntent();
		// Defaults to 0 when the extra is missing; it must be read before initview copies it into
		// the model as the coach type.
		id = save.getIntExtra("id", 0);
		name = save.getStringExtra("name");
		model.getCoashtype();
		
		L.i("IR_rest", "CoachListActivity  id=" + "["+id+"]" + "name=" + "["+name);
		initview();
		initPop();
		initFilter();
		// The adapter must exist before seach runs, because every response handler calls
		// lvAdapter.
		lvAdapter = new CoachListAdapter(LayoutInflater.from(this));
		mPullRefreshListView.setAdapter(lvAdapter);
		seach();
		
	}
	
	private void initview() {
		mEmpty =  (TextView) findViewById(R.id.tv_empty);
		findViewById(R.id.page_btn_back).setOnClickListener(this);
		mTitleTv =  (TextView) findViewById(R.id.coash_name_tv);
		model.setCoashtype(id);
		mTitleTv.setText(name);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.coash_screen_lv);
		mPullRefreshListView.getRefreshableView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mPullRefreshListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setOnItemClickListener(this);
		// Created here so that response handlers never find mList null.
		mList = new ArrayList<CoachList>();
	}

	private void seach() {
		// Built once and reused by every search, including the ones started by filter changes and
		// pull-downs.
		if (initHandler == null) {
			initHandler = new ResponseHandler(true) {

				@Override
				public void onSuccess(String res) {
					mPullRefreshListView.onRefreshComplete();
					// Enables pull-up paging again after an earlier last page or empty result
					// limited the list to pull-down.
					mPullRefreshListView.setMode(Mode.BOTH);
					isRefresh = false;
					// The adapter is not updated here; the rows show up only once getStatus's
					// callback hands mList to it. A null list leaves the old rows in place.
					ArrayList<CoachList> list = JSON.getObject(res, CoachListModel.class).CoachItem;
					mEmpty.setVisibility(View.GONE);
					if (list != null) {
						mList.clear();
						mList.addAll(list);
						getStatus();
					}
				}

				@Override
				public void onFailure(Throwable error, int statusCode, String res) {
					super.onFailure(error, statusCode, res);
					mPullRefreshListView.onRefreshComplete();
					isRefresh = false;
					// A 400 is treated as "no coaches": rows and statuses are cleared, the empty
					// text is shown and pull-up is turned off.
					if (400 == statusCode) {
						mList.clear();
						myBookingstatus.clear();
						lvAdapter.setData(mList,myBookingstatus,isStudent);
						lvAdapter.notifyDataSetChanged();
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
						mEmpty.setVisibility(View.VISIBLE);
					}

				}
			};
		}
		// A pull-down shows its own indicator instead of the progress dialog.
		initHandler.setShowProgress(!isRefresh);
		
			// Resetting to page 1 makes every filter change or pull-down restart paging; loadMore
			// counts up from here.
			model.setPageindex(1);
			model.getOrderby();
			model.getSize();
			model.getUsersex();
			Net.request(model, "coach/getcoachuser", initHandler);
	}
	
	/**
	 * Requests bookings with an empty date and coashid "0". Each booking whose userid equals the
	 * signed-in user's id is stored under its coach user id, so a later match for the same coach
	 * overwrites an earlier one. For example, with bookings (user 7, coach 3, status 1) and (user
	 * 9, coach 3, status 2) and current user 7, the map becomes {3: 1}.
	 */
	private void getStatus() {
		RequestParams params = new RequestParams();
 	  	params.put("date", "");
 	  	params.put("coashid", "0");
 	  	Net.request(params, "coach/getuserbooking", new ResponseHandler() {
 		   
 		   @Override
               public void onSuccess(String res) {
 			  ArrayList<CoachUserBookingItem> list = JSON.getObject(res,CoachUserBookingRModel.class).CoachUserBookingItem;
 			  	if (list != null) {
 			  		myBookingstatus.clear();
 			  		mBookingList.clear();
 			  		mBookingList.addAll(list);
 			  	    for (int i = 0; i < list.size(); i++) {
 					if (mBookingList.get(i).getUserid()
 			     		        ==  MyinfoManager.getUserInfo().getUserID()) {
 			     	       myBookingstatus.put(mBookingList.get(i).getCoachuserid(),
 			     		       mBookingList.get(i).getBookingstatus());						
 			             }
                      }
 			  	}
 			  	// When the parsed list is null, the map keeps its previous entries, but the
 			  	// adapter still receives the current mList.
 			  	if (mBookingList != null) {
 			  		lvAdapter.setData(mList, myBookingstatus, isStudent);
				}
 			   lvAdapter.notifyDataSetChanged();
               }
 		   
 		     @Override
               public void onFailure(Throwable error, int statusCode, String content) {
 			  // Failure codes other than 400 leave the adapter holding whatever data it had
 			  // before.
 			  if (statusCode == 400) {
 				 lvAdapter.setData(mList, myBookingstatus, isStudent);
			     lvAdapter.notifyDataSetChanged();
			  }
               }
           });
		
	}
	
	 public void update(CoachUserBookingItem bookingstatus) {
		 
	 } 
	

	private void loadMore() {
		if (moreHandler == null) {
			moreHandler = new ResponseHandler(true) {

				@Override
				public void onSuccess(String res) {
					ArrayList<CoachList> list = JSON.getObject(res, CoachListModel.class).CoachItem;
					mPullRefreshListView.onRefreshComplete();
					if (list != null) {
						// Booking statuses are not fetched again for appended rows; they use
						// whatever the map already holds.
						mList.addAll(list);
						lvAdapter.setData(mList, myBookingstatus, isStudent);
						lvAdapter.notifyDataSetChanged();
						// A page shorter than the page size is taken as the last one. For example,
						// with a page size of 10 and 4 rows returned, pull-up is turned off.
						if (model.getPagesize() > list.size()) {
							mPullRefreshListView.setMode(Mode.PULL_FROM_START);
						}
					} else {
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					}
				}

				@Override
				public void onFailure(Throwable error, int statusCode, String res) {
					mPullRefreshListView.onRefreshComplete();
					// the page was not loaded: the next pull-up asks for it again
					model.setPageindex(model.getPageindex() - 1);
					if (400 == statusCode) {
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					}
				}
			};
		}
		// Incremented before the request is sent. For example, after page 1 this asks for page 2,
		// and on failure the handler sets it back to 1.
		model.setPageindex(model.getPageindex() + 1);
		model.getUsersex();
		model.getOrderby();
		Net.request(model, "coach/getcoachuser", moreHandler);
	}

	private void initFilter() {
		vDefult = (LinearLayout) findViewById(R.id.coash_screen_ll_default);
		vSex = (LinearLayout) findViewById(R.id.coash_screen_ll_sex);
		vDistance = (LinearLayout) findViewById(R.id.coash_screen_ll_distance);
		
		// Highlights a bar's first child only while a finger is down and only if the bar is not
		// already open; returning false lets the click still reach FilterClickListener.
		OnTouchListener touchListener = new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					if (!v.isSelected()) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							((ViewGroup) v).getChildAt(0).setSelected(true);
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
						case MotionEvent.ACTION_OUTSIDE:
							((ViewGroup) v).getChildAt(0).setSelected(false);
							break;
						default:
							break;
						}
					}
					return false;
			}
		};
		vDefult.setOnTouchListener(touchListener);
		vSex.setOnTouchListener(touchListener);
		vDistance.setOnTouchListener(touchListener);
		
		FilterClickListener listeners = new FilterClickListener();
		vDefult.setOnClickListener(listeners);
		vSex.setOnClickListener(listeners);
		vDistance.setOnClickListener(listeners);

	}

	private void initPop() {
		popDefault = findViewById(R.id.coash_screen_ll_pop_default);
		popSex = findViewById(R.id.coash_screen_ll_pop_sex);
		popDistance = findViewById(R.id.coash_screen_ll_pop_distance);

		shadow = findViewById(R.id.coash_screen_shadow_0);
		shadowAll = findViewById(R.id.coash_screen_shadow_all);
		mDefultTv = (TextView) findViewById(R.id.coash_screen_tv_default);
		mSexTv = (TextView) findViewById(R.id.coash_screen_tv_sex);
		mDistanceTv = (TextView) findViewById(R.id.coash_screen_tv_distance);
		
		shadow.setOnClickListener(this);
		shadowAll.setOnClickListener(this);
		
		PopOnCOnClickListener listener = new PopOnCOnClickListener();
		defaultViews[0] = findViewById(R.id.coash_screen_default_0);
		defaultViews[1] = findViewById(R.id.coash_screen_default_1);
		defaultViews[2] = findViewById(R.id.coash_screen_default_2);
		defaultViews[3] = findViewById(R.id.coash_screen_default_3);
		defaultViews[4] = findViewById(R.id.coash_screen_default_4);
		defaultViews[0].setOnClickListener(listener);
		// The first option of each group starts selected; the bar labels are not set here.
		defaultViews[0].setSelected(true);
		defaultViews[1].setOnClickListener(listener);
		defaultViews[2].setOnClickListener(listener);
		defaultViews[3].setOnClickListener(listener);
		defaultViews[4].setOnClickListener(listener);
		
		sexViews[0] = findViewById(R.id.coash_screen_sex_0);
		sexViews[0].setSelected(true);
		sexViews[1] = findViewById(R.id.coash_screen_sex_1);
		sexViews[2] = findViewById(R.id.coash_screen_sex_2);
		sexViews[0].setOnClickListener(listener);
		sexViews[1].setOnClickListener(listener);
		sexViews[2].setOnClickListener(listener);
		
		distanceViews[0] = findViewById(R.id.coash_screen_distance_0);
		distanceViews[0].setSelected(true);
		distanceViews[1] = findViewById(R.id.coash_screen_distance_1);
		distanceViews[2] = findViewById(R.id.coash_screen_distance_2);
		distanceViews[3] = findViewById(R.id.coash_screen_distance_3);
		distanceViews[4] = findViewById(R.id.coash_screen_distance_4);
		distanceViews[0].setOnClickListener(listener);
		distanceViews[1].setOnClickListener(listener);
		distanceViews[2].setOnClickListener(listener);
		distanceViews[3].setOnClickListener(listener);
		distanceViews[4].setOnClickListener(listener);
	}

	/**
	 * Clears both labels and bars; FilterClickListener reads a bar's selected state to tell
	 * whether its panel is open.
	 */
	private void clearSelected() {
		mDefultTv.setSelected(false);
		mSexTv.setSelected(false);
		mDistanceTv.setSelected(false);
		vDefult.setSelected(false);
		vSex.setSelected(false);
		vDistance.setSelected(false);
	}

	private void hidePop(){
		popDefault.setVisibility(View.GONE);
		popSex.setVisibility(View.GONE);
		popDistance.setVisibility(View.GONE);
	}
	
	/**
	 * Shows only the partial shadow under the open panel; onBack uses its visibility to decide
	 * between closing the panel and leaving.
	 */
	private void showShadow() {
	  	  shadow.setVisibility(View.VISIBLE);
		  shadowAll.setVisibility(View.GONE);
		}
	
	private void hideShadow() {
		  shadow.setVisibility(View.GONE);
		  shadowAll.setVisibility(View.GONE);
	}
	
	
	 /**
	  * Closes any open panel first, then matches the view id to one option, writes that option's
	  * value into the model, sets the bar label, marks the option and calls seach. For example,
	  * tapping distance_3 sets size 5 and the label "5km以内", and seach resets paging to page 1.
	  */
	 class PopOnCOnClickListener implements OnClickListener{
	        @Override
	        public void onClick(View v) {
	        	hidePop();
				hideShadow();
				clearSelected();
	            switch (v.getId()) {
				case R.id.coash_screen_default_0:
					// Options 0 and 1 both send orderby 1 and differ only in the label.
					model.setOrderby(1);
					mDefultTv.setText("默认排序");
					setDefaultState(v);
					hideShadow();
					seach();
					break;
				case R.id.coash_screen_default_1:
					model.setOrderby(1);
					mDefultTv.setText("按热度");
					setDefaultState(v);
					hideShadow();
					seach();
					break;
				case R.id.coash_screen_default_2:
					model.setOrderby(2);
					mDefultTv.setText("按最新时间");
					setDefaultState(v);
					hideShadow();
					seach();
					break;
				case R.id.coash_screen_default_3:
					model.setOrderby(4);
					mDefultTv.setText("价格升序");
					setDefaultState(v);
					hideShadow();
					seach();
					break;
				case R.id.coash_screen_default_4:
					model.setOrderby(3);
					mDefultTv.setText("价格降序");
					setDefaultState(v);
					hideShadow();
					seach();
					break;

				case R.id.coash_screen_sex_0:
					// -1 is the value sent for the unrestricted choice labelled "不限".
					model.setUsersex(-1);
					mSexTv.setText("不限");
					setSexState(v);
					hideShadow();
					seach();
					break;
				case R.id.coash_screen_sex_1:
					model.setUsersex(1);
					mSexTv.setText("男");
					setSexState(v);
					hideShadow();
					seach();
					break;
				case R.id.coash_screen_sex_2:
					model.setUsersex(2);
					mSexTv.setText("女");
					setSexState(v);
					hideShadow();
					seach();
					break;
					
				case R.id.coash_screen_distance_0:
					// The size value matches the kilometres shown in each label, with 0 for the
					// unrestricted choice.
					model.setSize(0);
					mDistanceTv.setText("不限");
					setDistanceState(v);
					hideShadow();
					seach();
					break;
				case R.id.coash_screen_distance_1:
					model.setSize(2);
					mDistanceTv.setText("2km以内");
					setDistanceState(v);
					hideShadow();
					seach();
					break;
				case R.id.coash_screen_distance_2:
					model.setSize(3);
					mDistanceTv.setText("3km以内");
					setDistanceState(v);
					hideShadow();
					seach();
					break;
				case R.id.coash_screen_distance_3:
					model.setSize(5);
					mDistanceTv.setText("5km以内");
					setDistanceState(v);
					hideShadow();
					seach();
					break;
				case R.id.coash_screen_distance_4:
					model.setSize(10);
					mDistanceTv.setText("10km以内");
					setDistanceState(v);
					hideShadow();
					seach();
					break;
				default:
					break;
				}
	        }
	        
	        /**
	         * Deselects every option in the group, then selects the tapped one.
	         */
	        private void setDefaultState(View v) {
				int length = defaultViews.length;
				for (int i = 0; i < length; i++) {
					defaultViews[i].setSelected(false);
				}
				v.setSelected(true);
			}
	        
	        private void setSexState(View v) {
				int length = sexViews.length;
				for (int i = 0; i < length; i++) {
					sexViews[i].setSelected(false);
				}
				v.setSelected(true);
			}
	        
	        private void setDistanceState(View v) {
				int length = distanceViews.length;
				for (int i = 0; i < length; i++) {
					distanceViews[i].setSelected(false);
				}
				v.setSelected(true);
			}
	        
	    }
	    
	    /**
	     * Acts as a toggle: the bar's state is read before clearSelected wipes it. Tapping the
	     * open sex bar (state true) leaves everything closed with the shadow hidden. Tapping the
	     * closed distance bar while sex is open closes sex, selects distance, shows the shadow and
	     * shows the distance panel, so at most one panel is ever open.
	     */
	    class FilterClickListener implements OnClickListener{
	        @Override
	        public void onClick(View v) {
	        	boolean state = v.isSelected();
	        	clearSelected();
	        	hidePop();
	        	v.setSelected(!state);
	        	if(state )
	        		hideShadow();
	        	else
	        		showShadow();
	        	
	            switch (v.getId()) {
				case R.id.coash_screen_ll_default:
					mDefultTv.setSelected(v.isSelected());
					if (v.isSelected()) {
						popDefault.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.coash_screen_ll_sex:
					mSexTv.setSelected(v.isSelected());
					if (v.isSelected()) {
						popSex.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.coash_screen_ll_distance:
					mDistanceTv.setSelected(v.isSelected());
					if (v.isSelected()) {
						popDistance.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
	        }  
	    }
	    
	    @Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The "last updated" label uses the time from AppContext.serviceTimeMillis().
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					CalendarUtils.formatDate(AppContext.serviceTimeMillis()));
			// isRefresh must be set before seach, which reads it to suppress the progress dialog.
			isRefresh = true;
			NetCache.clearCaches();
			seach();
		}
	    
	    

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadMore();
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			
			// requestCode isn't checked, so any OK result carrying data updates
			// isStudent. A missing extra defaults to true.
			if (RESULT_OK == resultCode && data!=null) {
				isStudent = data.getBooleanExtra("selectboolean", true) ;
				lvAdapter.setData(mList, myBookingstatus, isStudent);
				lvAdapter.notifyDataSetChanged();
			}
			
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions count the list's header views, so they are subtracted. With one header,
			// position 1 maps to mList index 0, and tapping the header gives -1, which is ignored.
			int i = position - mPullRefreshListView.getRefreshableView().getHeaderViewsCount();
			if (i > -1) {
				int coachid = mList.get(i).getUserid();
				Intent coachIntent = new Intent(this, CoachDetailActivity.class);
				coachIntent.putExtra("peopletype", 1);
				coachIntent.putExtra("coachid", coachid);
				// Request code 1; onActivityResult does not check it.
				startActivityForResult(coachIntent, 1);
			}
		}

		@Override
		protected boolean onBack() {
			// While a filter panel is open, back closes the panel and shadow instead of leaving;
			// both branches return true.
			if (shadow.getVisibility()==View.VISIBLE) {
				hidePop();
				hideShadow();
				clearSelected();
			}else {
				finish();
			}		
			return true;
		}

		@Override
		public void onClick(View v) {
		     	switch (v.getId()) {
				case R.id.page_btn_back:
					onBack();
					break;
				case R.id.coash_screen_shadow_0:
					hidePop();
					hideShadow();
					clearSelected();
					break;
			 	}
		}
	}
