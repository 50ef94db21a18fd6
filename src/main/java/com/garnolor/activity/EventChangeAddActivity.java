/*
 * The form keeps its values in an EventAddModel. Pickers fill it through onActivityResult, and
 * send copies the text fields into it. Times are held twice: as millis for the range checks and as
 * server-format strings in the model. In edit mode the same form is first filled from the event's
 * detail. After sendactivity answers, upload sends the photos one at a time, each request starting
 * the next, and only after the last one opens the detail screen.
 */
package com.garnolor.activity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garnolor.AppContext;
import com.garnolor.AppException;
import com.garnolor.R;
import com.garnolor.adapter.EventChangePhotoAdapter;
import com.garnolor.adapter.IntWheelAdapter;
import com.garnolor.model.EventAddModel;
import com.garnolor.model.EventDetialRModel;
import com.garnolor.model.EventInfoModel;
import com.garnolor.model.sys.ActivityType;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.Toast;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.utils.FormatUtils;
import com.garnolor.utils.JSON;
import com.garnolor.utils.SysConfigAnalysis;
import com.loopj.android.http.RequestParams;

import kankan.wheel.widget.WheelView;

/**
 * 发起活动：title, type, begin and end, place, number of people, description and up to 4 photos, sent
 * with activity/sendactivity; the photos follow with activity/uploadactivityphoto, then the event's
 * detail opens. With selected_item=true and selected_id it edits the user's own event.
 */
public class EventChangeAddActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * These codes tell the pickers apart in onActivityResult.
	 */
	private static final int REQUEST_TYPE = 1, REQUEST_BEGIN = 2, REQUEST_END = 3, REQUEST_PHOTO = 4, REQUEST_PHOTO_CANCEL = 5;
	private static final long HOUR = 3600 * 1000L, DAY = 24 * HOUR;
	private static final int MAX_PHOTOS = 4;
	/**
	 * Wheel choices 2 to 50: wheel index i stands for i + 2 people, and NUMS[0] is the offset that
	 * turns a count back into an index.
	 */
	private static final int[] NUMS = new int[49];
	static {
		for (int i = 0; i < NUMS.length; i++) {
			NUMS[i] = i + 2;
		}
	}

	private final EventAddModel model = new EventAddModel();
	private final List<ActivityType> types = new ArrayList<ActivityType>();
	private final List<File> photos = new ArrayList<File>();
	private EventChangePhotoAdapter photoAdapter;
	private EditText etTitle, etAddress, etDesc;
	private TextView tvType, tvBegin, tvEnd;
	private WheelView wvMin, wvMax;
	private long beginTime, endTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_change_add);
		etTitle = (EditText) findViewById(R.id.event_add_et_title);
		etAddress = (EditText) findViewById(R.id.event_add_et_address);
		etDesc = (EditText) findViewById(R.id.event_add_et_desc);
		tvType = (TextView) findViewById(R.id.event_add_tv_type);
		tvBegin = (TextView) findViewById(R.id.event_add_tv_begintime);
		tvEnd = (TextView) findViewById(R.id.event_add_tv_endtime);
		wvMin = (WheelView) findViewById(R.id.event_add_wv_minnum);
		wvMax = (WheelView) findViewById(R.id.event_add_wv_maxnum);
		wvMin.setViewAdapter(new IntWheelAdapter(this, NUMS, "人"));
		wvMax.setViewAdapter(new IntWheelAdapter(this, NUMS, "人"));
		// The max wheel starts at index 8, which is 10 people; the min wheel stays at index 0,
		// which is 2.
		wvMax.setCurrentItem(8);
		photoAdapter = new EventChangePhotoAdapter(photos);
		GridView grid = (GridView) findViewById(R.id.event_add_gv_photo);
		grid.setAdapter(photoAdapter);
		grid.setOnItemClickListener(this);
		for (int id : new int[] { R.id.page_btn_back, R.id.event_add_ll_type, R.id.event_add_ll_begintime,
				R.id.event_add_ll_endtime, R.id.event_add_btn_enter }) {
			findViewById(id).setOnClickListener(this);
		}
		// Only types with show == 1 are offered. The type picker returns an index into this
		// filtered list, so the names built in onClick must stay in the same order. fill, by
		// contrast, searches the full list.
		for (ActivityType type : SysConfigAnalysis.ActivityTypeList) {
			if (type.getShow() == 1) {
				types.add(type);
			}
		}
		// Defaults to 2 when the guide passed nothing; in edit mode, fill later replaces it with
		// the server's value.
		model.activitycategory = getIntent().getIntExtra("activitycategory", 2);
		int id = getIntent().getIntExtra("selected_id", 0);
		// Edit mode needs both the flag and a nonzero id. The id stored in the model is what
		// upload checks to choose the saved message over the added one.
		if (getIntent().getBooleanExtra("selected_item", false) && id != 0) {
			((TextView) findViewById(R.id.page_tv_title)).setText(R.string.event_edit_event);
			model.setActivityid(id);
			Net.request("activityid", String.valueOf(id), "activity/getactivitydetail", new ResponseHandler(true) {
				@Override
				public void onSuccess(String content) {
					// The reply arrives asynchronously, so anything the user picked before it
					// arrives is overwritten here.
					fill(JSON.getObject(content, EventDetialRModel.class).ActivityItem);
				}
			});
		}
	}

	/** shows the event being edited */
	private void fill(EventInfoModel e) {
		model.activitycategory = e.getActivitycategory();
		etTitle.setText(e.getTitle());
		model.setTypeid(e.getTypeid());
		// The loop does not stop at a match, so the last match wins; with no match, the type text
		// stays empty although the type id is set.
		for (ActivityType type : SysConfigAnalysis.ActivityTypeList) {
			if (type.getActivitytypeid() == e.getTypeid()) {
				tvType.setText(type.getActivitytypename());
			}
		}
		// Begin must be set before end, because setBegin clears any end earlier than begin plus
		// one hour and would wipe an end set first.
		setBegin(CalendarUtils.parseDate(e.getBegintime()));
		setEnd(CalendarUtils.parseDate(e.getEndtime()));
		etAddress.setText(e.getAddress());
		// Turns a count into a wheel index: 10 people gives 10 - 2 = index 8.
		wvMin.setCurrentItem(e.getMinnum() - NUMS[0]);
		wvMax.setCurrentItem(e.getMaxnum() - NUMS[0]);
		etDesc.setText(e.getActivitydescription());
	}

	private void setBegin(long millis) {
		beginTime = millis;
		model.setBegintime(CalendarUtils.formatServer(millis));
		tvBegin.setText(CalendarUtils.formatYMDHM(model.getBegintime()));
		// an end before the new begin no longer holds
		if (endTime != 0 && endTime < beginTime + HOUR) {
			endTime = 0;
			model.setEndtime(null);
			tvEnd.setText("");
		}
	}

	private void setEnd(long millis) {
		endTime = millis;
		// Nothing is checked here; the end picker's window, from begin + 1 h to begin + 30 days,
		// keeps the end in range.
		model.setEndtime(CalendarUtils.formatServer(millis));
		tvEnd.setText(CalendarUtils.formatYMDHM(model.getEndtime()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_btn_back:
			finish();
			break;
		case R.id.event_add_ll_type:
			String[] names = new String[types.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = types.get(i).getActivitytypename();
			}
			startActivityForResult(new Intent(this, SelectSingleWheelActivity.class).putExtra("StringArray", names), REQUEST_TYPE);
			break;
		case R.id.event_add_ll_begintime:
			// Begin can be chosen from now on the server clock up to 90 days ahead.
			long now = AppContext.serviceTimeMillis();
			pickTime(now, now + 90 * DAY, REQUEST_BEGIN);
			break;
		case R.id.event_add_ll_endtime:
			// The end window is measured from begin, so a begin time is needed first.
			if (beginTime == 0) {
				Toast.show(R.string.event_warn_begin_first);
			} else {
				pickTime(beginTime + HOUR, beginTime + 30 * DAY, REQUEST_END);
			}
			break;
		case R.id.event_add_btn_enter:
			send();
			break;
		}
	}

	/**
	 * The picker gets its bounds as millis extras, and its choice comes back as
	 * selected_time_millis in onActivityResult.
	 */
	private void pickTime(long earliest, long latest, int requestCode) {
		Intent intent = new Intent(this, SelectTimeHalfHourActivity.class);
		intent.putExtra("earliest_time", earliest);
		intent.putExtra("latest_time", latest);
		startActivityForResult(intent, requestCode);
	}

	private void send() {
		String title = etTitle.getText().toString().trim();
		// The checks run in order, and only the first failing rule's message is shown. The title
		// length is measured by getStringLengthEn1Cn1 and must be 2 to 20.
		int length = FormatUtils.getStringLengthEn1Cn1(title);
		// Wheel indices go through NUMS; for example, indices 0 and 8 give min 2 and max 10.
		int min = NUMS[wvMin.getCurrentItem()], max = NUMS[wvMax.getCurrentItem()];
		if (title.length() == 0) {
			Toast.show(R.string.warn_event_title_empty);
		} else if (length < 2 || length > 20) {
			Toast.show(R.string.warn_event_title_formatewrong);
		} else if (model.getTypeid() == 0) {
			Toast.show(R.string.event_warn_type);
		} else if (beginTime == 0 || endTime == 0) {
			Toast.show(R.string.event_warn_time);
		} else if (etAddress.getText().toString().trim().length() == 0) {
			Toast.show(R.string.event_warn_address);
		} else if (min > max) {
			Toast.show(R.string.event_warn_num);
		} else if (etDesc.getText().toString().trim().length() == 0) {
			Toast.show(R.string.warn_event_desc_empty);
		} else {
			model.setTitle(title);
			model.address = etAddress.getText().toString().trim();
			model.setMinnum(min);
			model.setMaxnum(max);
			model.setActivitydescription(etDesc.getText().toString().trim());
			Net.request(model, "activity/sendactivity", new ResponseHandler(true) {
				@Override
				public void onSuccess(String content) {
					try {
						int result = new JSONObject(content).getInt("result");
						// A result of 2 only shows the busy message. Any other value is taken as
						// the event's id and starts the photo chain at index 0. A reply without
						// "result" is logged and nothing else happens.
						if (2 == result) {
							Toast.show(R.string.warn_event_busy);
						} else {
							upload(result, 0);
						}
					} catch (JSONException e) {
						AppException.handle(e);
					}
				}
			});
		}
	}

	/** sends the photos one after another, then opens the event */
	private void upload(final int eventId, final int index) {
		// Reached after the last photo, or at once when there are none; the detail screen opens
		// with the id taken from the send reply.
		if (index >= photos.size()) {
			Toast.show(model.getActivityid() == 0 ? R.string.warn_event_add_success : R.string.event_saved);
			startActivity(new Intent(this, EventDetialActivity.class).putExtra("selected_id", eventId));
			finish();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("activityid", String.valueOf(eventId));
		params.put("photosubject", "Photo");
		params.put("istemp", "0");
		try {
			// If the file is missing, the error is logged and the request still goes out without
			// an image.
			params.put("image", photos.get(index));
		} catch (FileNotFoundException e) {
			AppException.handle(e);
		}
		Net.request(params, "activity/uploadactivityphoto", new ResponseHandler(true) {
			@Override
			public void onFinish() {
				super.onFinish();
				// The next photo is requested from onFinish, not onSuccess, so uploads go strictly
				// one after another.
				upload(eventId, index + 1);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping an existing photo offers to delete it; tapping past the last photo adds one
		// while there are fewer than 4.
		if (position < photos.size()) {
			Intent intent = new Intent(this, EventChangePhotoCancelActivity.class);
			intent.putExtra("selected_item", position);
			intent.putExtra("imagePath", photos.get(position).getPath());
			startActivityForResult(intent, REQUEST_PHOTO_CANCEL);
		} else if (photos.size() < MAX_PHOTOS) {
			Intent intent = new Intent(this, SelectPhotoActivity.class);
			// Asks the picker to crop the photo to a 4:3 ratio.
			intent.putExtra("hasToCut", true);
			intent.putExtra("aspectX", 4);
			intent.putExtra("aspectY", 3);
			startActivityForResult(intent, REQUEST_PHOTO);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or missing data leaves the form unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_TYPE:
			// The index points into the filtered types list and defaults to the first entry.
			ActivityType type = types.get(data.getIntExtra("selected_item", 0));
			model.setTypeid(type.getActivitytypeid());
			tvType.setText(type.getActivitytypename());
			break;
		case REQUEST_BEGIN:
			setBegin(data.getLongExtra("selected_time_millis", 0));
			break;
		case REQUEST_END:
			setEnd(data.getLongExtra("selected_time_millis", 0));
			break;
		case REQUEST_PHOTO:
			photos.add(new File(data.getStringExtra("imagePath")));
			photoAdapter.notifyDataSetChanged();
			break;
		case REQUEST_PHOTO_CANCEL:
			// getIntExtra returns an int, so remove(int) removes by position rather than by
			// object.
			photos.remove(data.getIntExtra("selected_item", 0));
			photoAdapter.notifyDataSetChanged();
			break;
		}
	}
}
