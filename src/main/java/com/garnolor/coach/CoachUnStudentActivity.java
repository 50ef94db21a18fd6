/*
 * Shows a coach one student's profile and booking rows, in one of two modes chosen by the
 * "selectactivity" extra: mode 1 for a student the coach already teaches, mode 2 for a student who
 * arrived through a booking request. onCreate reads the extras, binds the views in initView, then
 * initData sends a detail request whose success handler fills the header views and finally calls
 * initLL to append booking rows. In mode 1 a second request for the coach's bookings is nested
 * inside the first success handler, so initLL runs only after both replies are in. onClick routes
 * the bottom buttons and the phone button to chat, the dialer, or the accept/refuse requests,
 * depending on the mode and on whether the student already belongs to the coach.
 */
package com.garnolor.coach;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garnolor.R;
import com.garnolor.activity.BasicActivity;
import com.garnolor.activity.PrivateDetailActivity;
import com.garnolor.coach.model.BookItem;
import com.garnolor.coach.model.CoachUserBookingItem;
import com.garnolor.coach.model.CoachUserBookingRModel;
import com.garnolor.coach.model.StudentRModel;
import com.garnolor.coach.model.UserListItem;
import com.garnolor.coach.model.UserMyFree;
import com.garnolor.common.ImageAsyncLoader;
import com.garnolor.common.OriginalImageAsyncLoader;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.utils.JSON;
import com.garnolor.utils.Utils;

import java.util.ArrayList;

public class CoachUnStudentActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * The two bottom action buttons; initData sets their labels and onClick picks their action
	 * from activityId and the student's status.
	 */
	private TextView tvOk;
	private TextView tvNo;
	//控件
	private ImageView ivHead;
	private TextView tvName, tvSex, tvPhone, tvSign, tvVideo, tvTitle;
	private ImageAsyncLoader loader;
	private int userid;
	/**
	 * Stays null until a detail request succeeds; onClick checks it before reading the phone
	 * number or status.
	 */
	private UserListItem userListItem;
	/**
	 * Filled only in mode 1 with this student's bookings of status 2, then rendered by initLL.
	 */
	private ArrayList<CoachUserBookingItem> myList = new ArrayList<CoachUserBookingItem>();

	/**
	 * Request id read as a string extra; mode 2 sends it to the detail, accept and refuse
	 * endpoints.
	 */
	private String id;
	private LinearLayout llLayout;
	/**
	 * Pixel sizes of 10dp (ten) and 1dp (one), computed once in onCreate and used by initLL for
	 * row margins and divider height.
	 */
	private int ten;
	/**
	 * 1 selects the taught-student mode, 2 the booking-request mode; any other value makes
	 * initData load nothing.
	 */
	private int activityId;
	private Intent intent;
	private ScrollView ll;
	private TextView tvButtonPhone;
	private int one;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_un_student);
		
		intent = getIntent();
		// A missing extra falls back to mode 1.
		activityId = intent.getIntExtra("selectactivity", 1);
		userid = intent.getIntExtra("selected_id", 162);
		id = intent.getStringExtra("selected_id");
		loader = OriginalImageAsyncLoader.getInstance();
		
		ten = Utils.dip2px(this, 10);
		one = Utils.dip2px(this, 1);
		
		// initView must run first because the response handlers started by initData write into
		// these views.
		initView();
		initData();
	}

	/**
	 * Sends one detail request per mode; each success handler parses the reply as StudentRModel,
	 * fills name, age, sex, phone, avatar, signature and free-time text, and ends in initLL.
	 * Failures only reach the base handler, so the views keep their layout defaults.
	 */
	private void initData() {
		switch (activityId) {
		case 1:
			//我已教
			tvButtonPhone.setVisibility(View.GONE);
			
			tvOk.setText("发送信息");
			tvNo.setText("呼叫");
			
			tvTitle.setText("学员详情");
			// Mode 1 looks the student up by the numeric userid extra.
			Net.request("userid", String.valueOf(userid), "coach/studentdetail", new ResponseHandler() {
				
				@Override
				public void onSuccess(String responsString) {
					super.onSuccess(responsString);
					userListItem = JSON.getObject(responsString, StudentRModel.class).getUserListItem();
					tvName.setText(userListItem.getUsername());
					// The age computed from the birthday is the tag's text, while its background
					// shows sex: 1 selects the male drawable, any other value the female one.
					tvSex.setText(String.valueOf(CalendarUtils.getAge(userListItem.getUserbirthday())));
					if(1 == userListItem.getUsersex()){
						tvSex.setBackgroundResource(R.drawable.sex_man);
					} else {
						tvSex.setBackgroundResource(R.drawable.sex_woman);
					}
					tvPhone.setText(userListItem.getUserphone());
					loader.loadBitmap(userListItem.getUserface(), ivHead);
					tvSign.setText(userListItem.getUsercontent());
					
					
					// Each free slot becomes a "start-end" line: both times are formatted and
					// split on the year character, keeping the text after it, so the year is
					// dropped; a formatted value without that character would make index 1 out of
					// range.
					ArrayList<UserMyFree> userMyFree = JSON.getObject(responsString, StudentRModel.class).getUserMyFree();
					String free = "";
					for (int i = 0; i < userMyFree.size(); i++) {
						free += CalendarUtils.formatChinese(userMyFree.get(i).getFreeTimeStart()).split("年")[1] + "-"
								+ CalendarUtils.formatChinese(userMyFree.get(i).getFreeTimeEnd()).split("年")[1] + "\n";
					}
					tvVideo.setText(free);
					
					RequestParams params = new RequestParams();
					// The booking list is requested for the logged-in coach's user ID under the
					// key "coashid".
					params.put("coashid", String.valueOf(MyinfoManager.getUserInfo().getUserID()));
					
					// Nested inside the detail handler so that userListItem and myList are both
					// set when initLL runs.
					Net.request(params, "coach/getuserbooking", new ResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							ArrayList<CoachUserBookingItem> list = JSON.getObject(content, CoachUserBookingRModel.class).CoachUserBookingItem;
							for (int i = 0; i < list.size(); i++) {
								// Keeps only entries for this student whose booking status is 2.
								if (list.get(i).getUserid() == userid) {
									if (list.get(i).getBookingstatus() == 2) {
										myList.add(list.get(i));
									}
								}
							}
							initLL();
						}
						@Override
						public void onFailure(Throwable error, int statusCode, String content) {
							super.onFailure(error, statusCode, content);
						}
					});
				}
				
				@Override
				public void onFailure(Throwable error, int statusCode, String responseString) {
					super.onFailure(error, statusCode, responseString);
					
				}
			});
			break;
		case 2:
			// Mode 2 looks the student up by the string id instead of userid.
			Net.request("id", id, "coach/noticestudentdetail", new ResponseHandler() {
				@Override
				public void onSuccess(String responsString) {
					super.onSuccess(responsString);
					userListItem = JSON.getObject(responsString, StudentRModel.class).getUserListItem();
					tvName.setText(userListItem.getUsername());
					tvSex.setText(String.valueOf(CalendarUtils.getAge(userListItem.getUserbirthday())));
					if(1 == userListItem.getUsersex()){
						tvSex.setBackgroundResource(R.drawable.sex_man);
					} else {
						tvSex.setBackgroundResource(R.drawable.sex_woman);
					}
					tvPhone.setText(userListItem.getUserphone());
					loader.loadBitmap(userListItem.getUserface(), ivHead);
					tvSign.setText(userListItem.getUsercontent());
					// userid is replaced with the id from the reply, so the chat intent sent from
					// onClick targets this student.
					userid = userListItem.getUserid();
					
					ArrayList<UserMyFree> userMyFree = JSON.getObject(responsString, StudentRModel.class).getUserMyFree();
					// bookList must be filled before initLL, which renders it in mode 2.
					bookList.addAll(JSON.getObject(responsString, StudentRModel.class).getBookItem());
					
					//我已教与新学员
					if (userListItem.isIscoachstudent()) {
						tvButtonPhone.setVisibility(View.GONE);
						
						tvOk.setText("发送信息");
						tvNo.setText("呼叫");
						
						tvTitle.setText("学员详情");
					} else {
						tvButtonPhone.setVisibility(View.VISIBLE);
						
						tvOk.setText("成为我的学员");
						tvNo.setText("拒绝");
						
						tvTitle.setText("非学员详情");
						// A request already handled disables both buttons so it cannot be answered
						// again.
						if (userListItem.isIshandle()) {
							tvOk.setEnabled(false);
							tvNo.setEnabled(false);
						} else {
							tvOk.setEnabled(true);
							tvNo.setEnabled(true);
						}
						
					}
					
					
					String free = "";
					for (int i = 0; i < userMyFree.size(); i++) {
						free += CalendarUtils.formatChinese(userMyFree.get(i).getFreeTimeStart()).split("年")[1] + "-"
								+ CalendarUtils.formatChinese(userMyFree.get(i).getFreeTimeEnd()).split("年")[1] + "\n";
					}
					
					tvVideo.setText(free);
					
					initLL();
				}
				@Override
				public void onFailure(Throwable error, int statusCode, String responseString) {
					super.onFailure(error, statusCode, responseString);
				}
			});
			break;
		default:
			break;
		}
		
		
		
	}

	/**
	 * Binds the views and routes the back, ok, no and phone buttons to onClick.
	 */
	private void initView() {
		findViewById(R.id.page_btn_back).setOnClickListener(this);
		
		ll = (ScrollView) findViewById(R.id.user_sl);
		tvTitle = (TextView) findViewById(R.id.page_tv_title);
		llLayout = (LinearLayout) findViewById(R.id.user_ordertime_ll);
		ivHead = (ImageView) findViewById(R.id.user_head_iv);
		tvName = (TextView) findViewById(R.id.user_name_tv);
		tvSex = (TextView) findViewById(R.id.user_age_sex_tv);
		tvPhone = (TextView) findViewById(R.id.user_phone_tv);
		tvSign = (TextView) findViewById(R.id.sign_tv);
		tvVideo = (TextView) findViewById(R.id.video_tv);
		tvOk = (TextView) findViewById(R.id.ok_tv);
		tvNo = (TextView) findViewById(R.id.no_tv);
		tvOk.setOnClickListener(this);
		tvNo.setOnClickListener(this);
		
		tvButtonPhone = (TextView) findViewById(R.id.phone_tv);
		tvButtonPhone.setOnClickListener(this);
	}

	//这里分默认的活动与预约过来的
	//预约过来的是2
	private ArrayList<BookItem> bookList = new ArrayList<BookItem>();
	/**
	 * Appends rows to llLayout, each text row followed by a 1dp dashed divider, both with
	 * ten-pixel left, top and right margins. Mode 1 adds one row per booking in myList, then
	 * course (if non-empty), class hour, last class date and the date the student joined; mode 2
	 * adds one row per booking in bookList and the booking count if non-zero. Rows are only
	 * appended, never cleared.
	 */
	private void initLL() {
		if (1 == activityId) {
			for (int i = 0; i < myList.size(); i++) {
				TextView tvDate = new TextView(this);
				// The formatted date is split on a space to keep its date part, then the hour from
				// getPlacetime, passed through CalendarUtils.AddZero, is followed by ":00".
				String date = CalendarUtils.formatChinese(myList.get(i).getPlacedate());
				tvDate.setText(
						"预约时间：" + date.split(" ")[0] + " "
						+ CalendarUtils.AddZero(myList.get(i).getPlacetime()) + ":00");
				LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(ten, ten, ten, 0);
				tvDate.setLayoutParams(lp);
				View view = new View(this);
				LinearLayout.LayoutParams lpV = new LayoutParams(LayoutParams.MATCH_PARENT, one);
				lpV.setMargins(ten, ten, ten, 0);
				view.setBackgroundResource(R.drawable.line_dash_v);
				view.setLayoutParams(lpV);
				llLayout.addView(tvDate);
				llLayout.addView(view);
			}
			
			// An empty course skips the row; getCourse must not return null here or equals throws.
			if (!userListItem.getCourse().equals("")) {
				TextView tvCourse = new TextView(this);
				tvCourse.setText("课程：" + userListItem.getCourse());
				LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(ten, ten, ten, 0);
				tvCourse.setLayoutParams(lp);
				llLayout.addView(tvCourse);
				View view = new View(this);
				LinearLayout.LayoutParams lpV = new LayoutParams(LayoutParams.MATCH_PARENT, one);
				lpV.setMargins(ten, ten, ten, 0);
				view.setBackgroundResource(R.drawable.line_dash_v);
				view.setLayoutParams(lpV);
				llLayout.addView(view);
			}
			
			
			TextView tvCourseTime = new TextView(this);
			tvCourseTime.setText("课时：第" + userListItem.getClasshour() + "课");
			LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(ten, ten, ten, 0);
			tvCourseTime.setLayoutParams(lp);
			llLayout.addView(tvCourseTime);
			View view = new View(this);
			LinearLayout.LayoutParams lpV = new LayoutParams(LayoutParams.MATCH_PARENT, one);
			lpV.setMargins(ten, ten, ten, 0);
			view.setBackgroundResource(R.drawable.line_dash_v);
			view.setLayoutParams(lpV);
			llLayout.addView(view);
			
			
			TextView tvLastClass = new TextView(this);
			tvLastClass.setText(
					"上次上课时间：" + CalendarUtils.formatChinese(userListItem.getLastclass()).split(" ")[0]);
			LinearLayout.LayoutParams lpLastClass = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lpLastClass.setMargins(ten, ten, ten, 0);
			tvLastClass.setLayoutParams(lpLastClass);
			llLayout.addView(tvLastClass);
			View view1 = new View(this);
			LinearLayout.LayoutParams lpV1 = new LayoutParams(LayoutParams.MATCH_PARENT, one);
			lpV1.setMargins(ten, ten, ten, 0);
			view1.setBackgroundResource(R.drawable.line_dash_v);
			view1.setLayoutParams(lpV1);
			llLayout.addView(view1);
			
			TextView tvCreate = new TextView(this);
			tvCreate.setText(CalendarUtils.formatChinese(userListItem.getCreatetime()) + "成为我的学员");
			LinearLayout.LayoutParams lpCreate = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lpCreate.setMargins(ten, ten, ten, 0);
			tvCreate.setLayoutParams(lpCreate);
			llLayout.addView(tvCreate);
			View view2 = new View(this);
			LinearLayout.LayoutParams lpV2 = new LayoutParams(LayoutParams.MATCH_PARENT, one);
			lpV2.setMargins(ten, ten, ten, 0);
			view2.setBackgroundResource(R.drawable.line_dash_v);
			view2.setLayoutParams(lpV2);
			llLayout.addView(view2);
		} else {
			// Mode 2 rows come from bookList, filled in the mode 2 success handler.
			for (int i = 0; i < bookList.size(); i++) {
				TextView tvDate = new TextView(this);
				String date = CalendarUtils.formatChinese(bookList.get(i).getPlacedate());
				tvDate.setText(
						"预约时间：" + date.split(" ")[0] + " "
						+ CalendarUtils.AddZero(bookList.get(i).getPlacetime()) + ":00");
				LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(ten, ten, ten, 0);
				tvDate.setLayoutParams(lp);
				View view = new View(this);
				LinearLayout.LayoutParams lpV = new LayoutParams(LayoutParams.MATCH_PARENT, one);
				lpV.setMargins(ten, ten, ten, 0);
				view.setBackgroundResource(R.drawable.line_dash_v);
				view.setLayoutParams(lpV);
				llLayout.addView(tvDate);
				llLayout.addView(view);
			}
			// A count of zero adds no row.
			if (userListItem.getPlacecount() != 0) {
				TextView tvCreate = new TextView(this);
				tvCreate.setText(userListItem.getPlacecount() + "人预约");
				LinearLayout.LayoutParams lpCreate = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lpCreate.setMargins(ten, ten, ten, 0);
				tvCreate.setLayoutParams(lpCreate);
				llLayout.addView(tvCreate);
				View view2 = new View(this);
				LinearLayout.LayoutParams lpV2 = new LayoutParams(LayoutParams.MATCH_PARENT, one);
				lpV2.setMargins(ten, ten, ten, 0);
				view2.setBackgroundResource(R.drawable.line_dash_v);
				view2.setLayoutParams(lpV2);
				llLayout.addView(view2);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_btn_back:
			finish();
			break;
		case R.id.ok_tv:
			// Mode 1 opens the chat screen for userid without checking userListItem.
			if (1 == activityId) {
				//发送信息
				Intent intent = new Intent(CoachUnStudentActivity.this, PrivateDetailActivity.class);
				intent.putExtra("selected_id", userid);
				startActivity(intent);
			} else if (userListItem != null) {// a request is answered once its detail has come
				if (userListItem.isIscoachstudent()) {
					Intent intent = new Intent(CoachUnStudentActivity.this, PrivateDetailActivity.class);
					intent.putExtra("selected_id", userid);
					startActivity(intent);
				} else {
					// Accepting sends the request id and closes the screen on success; a failure
					// leaves the screen open.
					Net.request("id", String.valueOf(id), "coach/addcoachstudent", new ResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							finish();
						}
						@Override
						public void onFailure(Throwable error, int statusCode,
								String content) {
							super.onFailure(error, statusCode, content);
						}
					});
				}
			}
			break;
		case R.id.no_tv:
			if (userListItem == null) {// the student's detail has not come yet
				break;
			}
			// Mode 1 opens the dialer with the student's number filled in; ACTION_DIAL places no
			// call by itself.
			if (1 == activityId) {
				//呼叫
				 Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userListItem.getUserphone()));  
                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
                 startActivity(intent);
			} else {
				if (userListItem.isIscoachstudent()) {
					 Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userListItem.getUserphone()));  
	                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	                 startActivity(intent);
				} else {
					// Refusing sends the request id; success closes the screen.
					Net.request("id", String.valueOf(id), "coach/refusesubscribe", new ResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							finish();
						}
						@Override
						public void onFailure(Throwable error, int statusCode,
								String content) {
							super.onFailure(error, statusCode, content);
							// A 417 reply also closes the screen, as success does; other failures
							// leave it open.
							if (417 == statusCode) {
								finish();
							}
						}
					});
				}
			}
			
			break;
		case R.id.phone_tv:
			//呼叫
			if (userListItem == null) {// the student's detail has not come yet
				break;
			}
			 // Dials the same number the header shows.
			 Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userListItem.getUserphone()));  
             intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
             startActivity(intent);
			break;

		default:
			break;
		}
		
	}
	
	
}
