/*
 * Runs a two-step form for posting a charity event. Step 0 checks the title, and step 1 needs a
 * description and a receipt image before it submits. Most rows open a picker with
 * startActivityForResult, and onActivityResult writes each returned value into the shared
 * EventAddModel and its TextView. Submitting is a chained request: the receipt photo is uploaded
 * first, its returned path goes into the model, and then the model is sent. A successful send
 * opens the event detail page. Back goes from step 1 to step 0, and on step 0 it asks before
 * leaving.
 */
package com.garnolor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garnolor.AppContext;
import com.garnolor.AppException;
import com.garnolor.R;
import com.garnolor.common.ImageAsyncLoader;
import com.garnolor.common.OriginalImageAsyncLoader;
import com.garnolor.db.AreaListDB;
import com.garnolor.map.AddrInfoModel;
import com.garnolor.model.EventAddModel;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.MessageDialog;
import com.garnolor.ui.Toast;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.utils.FormatUtils;
import com.garnolor.widget.CustomRelativeLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 发布爱心活动页面,大爱
 * 
 */
public class EventHeartAddActivity extends BasicActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		View.OnFocusChangeListener {

	/**
	 * Request codes for the time, type, address and count pickers. The pay type, description,
	 * receipt, sex and age pickers use their row's view id as the request code instead, and
	 * onActivityResult switches on both kinds.
	 */
	private final static int REQUEST_CODE_TYPE = 0;
	private final static int REQUEST_CODE_begintime = 1;
	private final static int REQUEST_CODE_endtime = 2;
	private final static int REQUEST_CODE_ADDR = 4;
	private final static int REQUEST_CODE_NUM = 5;
	private TextView tvType, tvBeginTime, tvEndTime, tvAddr, tvNum;
	/**
	 * This type id is stored for every event from this page.
	 */
	private final static int HEARTTYPE = 19;
	private Button btnEnter;
	private View llStep0, llStep1, vPayType, vPrice, vCategory, llBill;
	/**
	 * Current form page: 0 is basic info and 1 is extra info. The enter button and onBack both
	 * branch on it, and only setStep0 and setStep1 change it.
	 */
	private int step = 0;
	private Animation showAnim, hideAnim;// 步骤页面切换动画

	// 活动信息
	private EventAddModel model = new EventAddModel();

	private TextView tvPaytype, tvKeyword, tvDesc, tvSex, tvAge;
	private EditText etTitle, etPrice;
	private ImageView ivBill;
	private ImageAsyncLoader loader;
	private MessageDialog norDialog, immDialog;
	private AddrInfoModel addrInfo;
	// 统计描述编辑次数,第一次进入时赠予初始值
	private int descEditCount = 1;
	private Calendar cal = null;
	/**
	 * Chosen times in milliseconds, where 0 means not chosen yet. beginTime sets the start of the
	 * end picker's range, and a new begin can reset endTime to 0.
	 */
	private long beginTime, endTime;
	/**
	 * Set only when the picked image file exists. Submission needs it, and it is uploaded as-is
	 * once its size passes the 5 MB check.
	 */
	private File billImage;
	private CheckBox cbConvert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eventheart_add);
		initView();
		// Category comes from the launching intent and falls back to 2 when the extra is absent.
		model.activitycategory = getIntent().getIntExtra("selected_item", 2);
		loader = OriginalImageAsyncLoader.getInstance();

	}

	private void initView() {
		// 下一步
		btnEnter = (Button) findViewById(R.id.eventHeart_add_btn_enter);
		btnEnter.setOnClickListener(this);
		// 标题
		etTitle = (EditText) findViewById(R.id.eventHeart_add_et_title);
		tvType = (TextView) findViewById(R.id.eventHeart_add_tv_type);
		// 时间
		tvBeginTime = (TextView) findViewById(R.id.eventHeart_add_tv_begintime);
		tvEndTime = (TextView) findViewById(R.id.eventHeart_add_tv_endtime);
		// 支付方式
		tvPaytype = (TextView) findViewById(R.id.eventHeart_add_tv_paytype);
		// 关键字
		tvKeyword = (TextView) findViewById(R.id.eventHeart_add_tv_keyword);
		// 详细要求
		tvDesc = (TextView) findViewById(R.id.eventHeart_add_tv_desc);
		// 性别
		tvSex = (TextView) findViewById(R.id.eventHeart_add_tv_sex);
		// 年龄
		tvAge = (TextView) findViewById(R.id.eventHeart_add_tv_age);
		// 支付凭证
		ivBill = (ImageView) findViewById(R.id.eventHeart_add_iv_bill);
		llStep0 = findViewById(R.id.eventHeart_add_ll_info0);
		llStep1 = findViewById(R.id.eventHeart_add_ll_info1);
		vPayType = findViewById(R.id.eventHeart_add_ll_paytype);
		vPayType.setOnClickListener(this);
		findViewById(R.id.eventHeart_add_ll_type).setOnClickListener(this);
		findViewById(R.id.eventHeart_add_ll_title).setOnClickListener(this);
		findViewById(R.id.eventHeart_add_ll_begintime).setOnClickListener(this);
		findViewById(R.id.eventHeart_add_ll_endtime).setOnClickListener(this);
		findViewById(R.id.eventHeart_add_ll_keywork).setOnClickListener(this);
		findViewById(R.id.eventHeart_add_ll_desc).setOnClickListener(this);
		findViewById(R.id.eventHeart_add_ll_sex).setOnClickListener(this);
		findViewById(R.id.eventHeart_add_ll_age).setOnClickListener(this);
		llBill = findViewById(R.id.eventHeart_add_ll_bill);
		llBill.setOnClickListener(this);
		findViewById(R.id.page_btn_back).setOnClickListener(this);

		showAnim = AnimationUtils.loadAnimation(this, R.anim.plugin_show);
		hideAnim = AnimationUtils.loadAnimation(this, R.anim.plugin_hide);
		CustomRelativeLayout root = (CustomRelativeLayout) findViewById(R.id.rete_rl);
		// Seeds defaults so that a submission carries values for fields this page never edits:
		// zero price, fixed begin and end strings, 2 to 200 participants and zero coordinates. The
		// time strings are replaced when the time pickers return.
		model.setPredictmaxconsume(0);
		model.setPredictminconsume(0);
		model.setTypeid(HEARTTYPE);
		model.setBegintime("2014-07-01 09:00");
		model.setEndtime("2014-09-30 18:00");
		model.setMinnum(2);
		model.setMaxnum(200);
		model.setLatitude(0);
		model.setLongitude(0);

	}

	// 两步页面的点击处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_btn_back:
			onBack();
			break;
		case R.id.eventHeart_add_ll_type:
			model.setTypeid(HEARTTYPE);
			break;
		case R.id.eventHeart_add_ll_paytype:
			Intent payData = new Intent(this, SelectSingleWheelActivity.class);
			payData.putExtra("ArrayRes", R.array.pay_type);
			startActivityForResult(payData, R.id.eventHeart_add_ll_paytype);
			break;
		case R.id.eventHeart_add_ll_desc:
			Intent descData = new Intent(this, EventHeartAddDescActivity.class);
			// Only the first open fills in the template. Every later open passes whatever
			// description the model holds, even if the first edit was cancelled, because the
			// counter still increments.
			if (descEditCount == 1) {
				model.setActivitydescription("请按以下格式填写公益项目信息。 \n\n资助学校的名称: \n学校地点:\n活动参与人数: \n执行时间: \n所需物资及数量: \n活动计划详情:\n ");
			}
			// 拿上次编辑的文本描述
			descData.putExtra("Snippet", model.getActivitydescription());
			startActivityForResult(descData, R.id.eventHeart_add_ll_desc);
			descEditCount++;
			break;
		case R.id.eventHeart_add_ll_bill:
			// The photo picker is asked to crop to a 4:3 aspect ratio.
			Intent picIntent = new Intent(AppContext.context,
					SelectPhotoActivity.class);
			picIntent.putExtra("hasToCut", true);
			picIntent.putExtra("aspectX", 4);
			picIntent.putExtra("aspectY", 3);
			startActivityForResult(picIntent, R.id.eventHeart_add_ll_bill);
			break;
		// 开始时间：三个月内；结束时间：开始后一小时起一个月内
		case R.id.eventHeart_add_ll_begintime:
		case R.id.eventHeart_add_ll_endtime:
			boolean isBegin = v.getId() == R.id.eventHeart_add_ll_begintime;
			// The begin picker, or the end picker before any begin is chosen, starts at server
			// time. Otherwise the end picker starts one hour after the begin. The window is 90
			// days for the begin and 30 days for the end, for example begin T gives an end range
			// of T+1h to T+1h+30d. The 90L and 30L literals keep the multiplication in long.
			long earliest = isBegin || 0 == beginTime ? AppContext.serviceTimeMillis() : beginTime + 3600 * 1000;
			Intent timeIntent = new Intent(this, SelectTimeHalfHourActivity.class);
			timeIntent.putExtra("earliest_time", earliest);
			timeIntent.putExtra("latest_time", earliest + (isBegin ? 90L : 30L) * 24 * 3600 * 1000);
			startActivityForResult(timeIntent, isBegin ? REQUEST_CODE_begintime : REQUEST_CODE_endtime);
			break;
		// 性别
		case R.id.eventHeart_add_ll_sex:
			Intent sexIntent = new Intent(this, SelectButton3Activity.class);
			sexIntent.putExtra("button_0_text", "男");
			sexIntent.putExtra("button_1_text", "女");
			sexIntent.putExtra("button_cancle_text", "不限");
			startActivityForResult(sexIntent, R.id.eventHeart_add_ll_sex);
			break;
		// 年龄
		case R.id.eventHeart_add_ll_age:
			Intent ageIntent = new Intent(this, SelectSingleWheelActivity.class);
			ageIntent.putExtra("ArrayRes", R.array.age_group);
			startActivityForResult(ageIntent, R.id.eventHeart_add_ll_age);
			break;
		case R.id.eventHeart_add_btn_enter:
			if (0 == step) {
				String title = etTitle.getText().toString();
				if (TextUtils.isEmpty(title)) {
					Toast.show(R.string.warn_event_title_empty);
				} else {
					// The title length from FormatUtils must be 2 to 20 inclusive. The break
					// leaves the form on step 0 without storing the title.
					if (2 > FormatUtils.getStringLengthEn1Cn1(title)
							|| 20 < FormatUtils.getStringLengthEn1Cn1(title)) {
						Toast.show(R.string.warn_event_title_formatewrong);
						break;
					}
					model.setTitle(title);
					// The model starts at 0, which passes this check. A value outside 0 to 999
					// sets both bounds to -1, and -1 also fails this check on the next press.
					if (model.getPredictmaxconsume() < 0
							|| 999 < model.getPredictmaxconsume()) {
						Toast.show(R.string.warn_event_price_formatewrong);
						model.setPredictmaxconsume(-1);
						model.setPredictminconsume(-1);
					} else {
						setStep1();
					}
				}
			} else {
				// Step 1 needs a description first, then a receipt file that still exists on disk.
				if (TextUtils.isEmpty(model.getActivitydescription())) {
					Toast.show(R.string.warn_event_desc_empty);
				} else if (null != billImage && billImage.exists()) {
					// 校验图片大小,不超过5MB
					if (5242880L < billImage.length()) {
						Toast.show(R.string.warn_event_bill_toobig);
						return;
					}
					try {
						// The receipt is uploaded as a temporary photo with activity id 0, because
						// the event does not exist yet.
						RequestParams params = new RequestParams();
						params.put("activityid", "0");
						params.put("photosubject", "Bill");
						params.put("image", billImage);
						params.put("istemp", "1");
						Net.request(params, "activity/uploadactivityphoto",
								new ResponseHandler(true) {

									@Override
									public void onSuccess(String content) {
										try {
											JSONObject json = new JSONObject(
													content);
											String billPath = (String) json
													.get("PhotoPath");
											// If the PhotoPath key is missing, get throws a
											// JSONException, which the catch below handles. The
											// event is sent only after its picture path and fixed
											// keyword are in the model.
											if (billPath != null) {
												model.activitypicture = billPath;
												model.setKeyword("公益    爱心活动 ");
												Net.request(
														model,
														"activity/sendactivity",
														new ResponseHandler(
																true) {

															@Override
															public void onSuccess(
																	String content) {
																try {
																	JSONObject jo = new JSONObject(
																			content);
																	// A result of 2 shows the busy warning. Any other
																	// value is treated as the new event's id and passed
																	// to the detail page.
																	int result = (Integer) jo
																			.get("result");

																	if (2==result) {
																		Toast.show(R.string.warn_event_busy);
																		
																	} else {
																		Toast.show(R.string.warn_event_add_success);
																		Intent intent = new Intent(
																				EventHeartAddActivity.this.context,
																				EventDetialActivity.class);
																		intent.putExtra(
																				"selected_id",
																				result);
																		startActivity(intent);
																		// Finishing here means back from the detail page
																		// does not return to this form.
																		EventHeartAddActivity.this
																				.finish();
																	}
																} catch (JSONException e) {
																	AppException
																			.handle(e);
																}
															}

														});
											} else {
												Toast.show(R.string.warn_netrequest_failure);
											}
										} catch (JSONException e) {
											AppException.handle(e);
										}

									}

								});
					} catch (FileNotFoundException e) {
						// RequestParams.put throws FileNotFoundException if the receipt file
						// cannot be opened for upload.
						AppException.handle(e);
					}
				} else {
					Toast.show(R.string.warn_event_bill_empty);
				}

			}
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean onBack() {
		// Returns true in both branches, so the back press is always consumed here.
		if (1 == step) {
			setStep0();
		} else {
			MessageDialog BackDialog = new MessageDialog(this);
			BackDialog.setTitle("操作提示");
			BackDialog.setMessage("确定要退出本次发爱心活动吗？");
			BackDialog.setLeftButton("确定", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					EventHeartAddActivity.this.finish();
				}
			});
			// A null listener means cancel only closes the dialog.
			BackDialog.setRightButton("取消", null);

			BackDialog.show();
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_TYPE:
			model.setTypeid(HEARTTYPE);
			break;
		case REQUEST_CODE_begintime:
			// A cancelled picker leaves the stored time as it was.
			if (RESULT_OK == resultCode && null != data) {
				// If the extra is missing, the stored time becomes -1.
				beginTime = data.getLongExtra("selected_time_millis", -1);
				String beginTimeStr = CalendarUtils.formatServer(beginTime);
				model.setBegintime(beginTimeStr);
				tvBeginTime.setText(CalendarUtils.formatYMDHM(beginTimeStr));
				// The end time is cleared when it is no longer at least one hour after the new begin.
				// With the end at 10:00, a begin of 9:00 keeps it and 9:30 clears it. An endTime
				// of 0 means no end has been chosen yet.
				if (0 != endTime && endTime < beginTime + 3600 * 1000) {
					tvEndTime.setText("");
					model.setEndtime("");
					endTime = 0;
				}
			}
			break;
		case REQUEST_CODE_endtime:
			if (RESULT_OK == resultCode && null != data) {
				endTime = data.getLongExtra("selected_time_millis", -1);
				String endTimeStr = CalendarUtils.formatServer(endTime);
				model.setEndtime(endTimeStr);
				tvEndTime.setText(CalendarUtils.formatYMDHM(endTimeStr));
			}
			break;
		case REQUEST_CODE_ADDR:
			if (RESULT_OK == resultCode && null != data) {
				addrInfo = (AddrInfoModel) data.getSerializableExtra("addr");
				// Coordinates arrive as integers in millionths of a degree, for example 31230416 /
				// 1E6 gives 31.230416.
				model.latitude = (float) (addrInfo.getLatitudeE6() / 1E6);
				model.longitude = (float) (addrInfo.getLongitudeE6() / 1E6);
				model.address = addrInfo.getStrAddr() + " " + addrInfo.getDesc();
				String provinceName = addrInfo.getProvince();
				String cityName = addrInfo.getCity();
				String districtName = addrInfo.getDistrict();
				// Area names are turned into codes with AreaListDB. The province code is set only
				// when a district name is present, and the city and district codes only when their
				// own names are non-empty.
				AreaListDB db = new AreaListDB();
				// 如果区有值设置省市
				if (!TextUtils.isEmpty(districtName)) {
					model.userprovince = db.getAreaByName(provinceName)
							.getCode();
				}
				if (!TextUtils.isEmpty(cityName)) {
					model.usercity = db.getAreaByName(cityName).getCode();
				}
				if (!TextUtils.isEmpty(districtName)) {
					model.userdistrict = db.getAreaByName(districtName)
							.getCode();
				}

				tvAddr.setText(model.address);
			}
			break;
		case REQUEST_CODE_NUM:
			// Sets zero participants whatever the result code is.
			tvNum.setText("0" + "人");
			model.setMinnum(0);
			model.setMaxnum(0);
			break;
		case R.id.eventHeart_add_ll_paytype:
			if (RESULT_OK == resultCode && null != data) {
				// The picker index is 0-based and the pay type is stored 1-based, so index 0
				// becomes 1. A missing index becomes 0.
				model.setPaytype(data.getIntExtra("selected_item", -1) + 1);
				tvPaytype.setText(data.getStringExtra("selected_item_string"));
			}
			break;
		case R.id.eventHeart_add_ll_desc:
			if (RESULT_OK == resultCode && null != data) {
				model.setActivitydescription(data.getStringExtra("Snippet"));
				tvDesc.setText(model.getActivitydescription());
			}
			break;
		case R.id.eventHeart_add_ll_bill:
			if (RESULT_OK == resultCode && null != data) {
				String path = data.getStringExtra("imagePath");
				if (!TextUtils.isEmpty(path)) {
					File file = new File(path);
					if (file.exists()) {
						// The stored file and the preview both use the returned path. A missing
						// file leaves any earlier receipt in place.
						billImage = file;
						ivBill.setVisibility(View.VISIBLE);
						loader.loadBitmap(new File(path), ivBill);

					}
				}
			}
			break;
		case R.id.eventHeart_add_ll_sex:
			if (RESULT_OK == resultCode) {
				// Only RESULT_OK is handled, and the index is stored plus one, so the first button
				// gives 1 and the second gives 2.
				model.setSex(data.getIntExtra("selected_item", -1) + 1);
				tvSex.setText(data.getStringExtra("selected_item_string"));
			}
			break;
		case R.id.eventHeart_add_ll_age:
			if (RESULT_OK == resultCode) {
				tvAge.setText(data.getStringExtra("selected_item_string"));
				// Maps the age-group index to a min and max age, for example 2 gives 18 to 25 and
				// 0 gives 0 and 0. An index outside 0 to 8 leaves the earlier ages unchanged.
				switch (data.getIntExtra("selected_item", -1)) {
				case 0:
					model.setMinage(0);
					model.setMaxage(0);
					break;
				case 1:
					model.setMinage(0);
					model.setMaxage(18);
					break;
				case 2:
					model.setMinage(18);
					model.setMaxage(25);
					break;
				case 3:
					model.setMinage(25);
					model.setMaxage(28);
					break;
				case 4:
					model.setMinage(28);
					model.setMaxage(32);
					break;
				case 5:
					model.setMinage(32);
					model.setMaxage(35);
					break;
				case 6:
					model.setMinage(35);
					model.setMaxage(38);
					break;
				case 7:
					model.setMinage(38);
					model.setMaxage(45);
					break;
				case 8:
					model.setMinage(45);
					model.setMaxage(100);
					break;
				}
			}
			break;
		}
	}

	// 填写基本信息
	private void setStep0() {
		// Returns to the basic page and plays the hide animation on the extra page.
		step = 0;
		llStep0.setVisibility(View.VISIBLE);
		llStep1.setVisibility(View.GONE);
		llStep1.startAnimation(hideAnim);
		btnEnter.setText(R.string.next);
	}

	// 填写附加信息
	private void setStep1() {
		// Shows the extra page with the show animation and relabels the enter button for
		// submission.
		step = 1;
		llStep0.setVisibility(View.GONE);
		llStep1.setVisibility(View.VISIBLE);
		llStep1.startAnimation(showAnim);
		btnEnter.setText(R.string.event_add_title);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Copies the checkbox state straight into the model's convert flag.
		model.setConvertstate(isChecked);

	}
}
