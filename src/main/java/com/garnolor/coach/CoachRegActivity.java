/*
 * Collects a coach application and submits it as one multipart request to coach/coachexamine. Each
 * row opens a picker activity with startActivityForResult, using the row's own view id as the
 * request code. onActivityResult switches on that id, updates the row label and stores the encoded
 * value in a field. On submit, the handler checks those fields in a fixed order and stops at the
 * first missing one with a toast. It then parses the work hours back out of the label text and
 * sends the fields plus the certificate photo, while phone verification is re-read from
 * MyinfoManager on every onStart.
 */
package com.garnolor.coach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garnolor.AppContext;
import com.garnolor.AppException;
import com.garnolor.R;
import com.garnolor.activity.BasicActivity;
import com.garnolor.activity.EventJoinerVerifyActivity;
import com.garnolor.activity.SelectDoubleHourActivity;
import com.garnolor.activity.SelectPhotoActivity;
import com.garnolor.activity.SelectSingleWheelActivity;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.model.UserSpacetimeTModel;
import com.garnolor.net.Net;
import com.garnolor.net.NetCache;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.Toast;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 教练申请
 */
public class CoachRegActivity extends BasicActivity implements View.OnClickListener {

	private LinearLayout llType, llClasses, llRegState, llRate, llPay,
			llWorkTime, llAheadTime;// 运动项目,教练类别，认证状态，级别,价格，工作时间,提前取消预约时间
	private RelativeLayout llUpPhoto;// 上传照片

	private TextView tvType, tvClasses, tvRegState, tvRate, tvPay, tvWorkTime,
			tvAheadTime;
	private TextView tvUpPhoto;

	private EditText etAddress;// 场馆

	/**
	 * Filled by onActivityResult (photoPath, coachlevel, feescale, aheadTime) or at submit time
	 * (venueaddress); null means not chosen yet, which the submit checks rely on.
	 */
	private String photoPath, coachlevel, feescale, venueaddress, aheadTime;
	/**
	 * Whole hours parsed from the work-time label at submit, e.g. a label "08:00 - 18:30" gives 8
	 * and 18.
	 */
	private int starttime, endtime;
	/**
	 * Both stay 0 until a choice is made, so 0 means unselected; coachtype holds a power of two
	 * (1, 2, 4 or 8) and bookingtype holds 1 or 2.
	 */
	private int coachtype, bookingtype;
	/**
	 * Verified phone number; when empty the registration state shows unverified and submission is
	 * refused.
	 */
	private String phone;

	private String[] rates = { "初级教练", "中级教练", "高级教练", "国家级教练", "国际教练" };
	/**
	 * Receives the picker's minute values for the work time, while the request itself uses the
	 * hours taken from the label text.
	 */
	private UserSpacetimeTModel workModel = new UserSpacetimeTModel(1);
	/**
	 * Display strings from the work-time picker, joined as "beg - end" into tvWorkTime.
	 */
	private String beg = null;
	private String end = null;
	/**
	 * 96 price labels built in initView, stepping by 10 from 50: index i reads 50 + 10*i 元/小时, so
	 * the last one is 1000元/小时.
	 */
	private String[] money = new String[4 * 24];
	private String[] types = { "篮球教练", "健身教练", "羽毛球教练", "台球陪练" };
	private String[] classes = { "1对1教练", "1对多教练" };
	/**
	 * Hour choices for the cancellation cutoff, filled with "1" to "48" in initView.
	 */
	private String[] hours = new String[48];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_reg);
		initView();
		initData();
	}

	/**
	 * Once a phone is present the row is made unclickable, so the verification screen cannot be
	 * reopened from here.
	 */
	private void initData() {
		phone = MyinfoManager.getUserInfo().getUserPhone();
		if (TextUtils.isEmpty(phone)) {
			tvRegState.setText("未认证");
		} else {
			tvRegState.setText("已认证");
			llRegState.setClickable(false);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs again after returning from EventJoinerVerifyActivity, so a phone verified there is
		// picked up without recreating the screen; the unclickable state is never undone.
		phone = MyinfoManager.getUserInfo().getUserPhone();
		if (TextUtils.isEmpty(phone)) {
			tvRegState.setText("未认证");
		} else {
			tvRegState.setText("已认证");
			llRegState.setClickable(false);
		}
	}

	private void initView() {
		findViewById(R.id.invite_btn_back).setOnClickListener(this);// 返回
		findViewById(R.id.coach_reg_submit).setOnClickListener(this);// 提交

		llType = (LinearLayout) findViewById(R.id.coach_reg_type_ll);
		llType.setOnClickListener(this);
		tvType = (TextView) findViewById(R.id.coach_reg_type_tv);

		llClasses = (LinearLayout) findViewById(R.id.coach_reg_classes_ll);
		llClasses.setOnClickListener(this);
		tvClasses = (TextView) findViewById(R.id.coach_reg_classes_tv);

		llUpPhoto = (RelativeLayout) findViewById(R.id.coach_reg_upphoto_ll);
		llUpPhoto.setOnClickListener(this);
		tvUpPhoto = (TextView) findViewById(R.id.coach_reg_upphoto_tv);

		llRegState = (LinearLayout) findViewById(R.id.coach_reg_regstate_ll);
		llRegState.setOnClickListener(this);
		tvRegState = (TextView) findViewById(R.id.coach_reg_regstate_tv);

		llRate = (LinearLayout) findViewById(R.id.coach_reg_rate_ll);
		llRate.setOnClickListener(this);
		tvRate = (TextView) findViewById(R.id.coach_reg_rate_tv);

		llPay = (LinearLayout) findViewById(R.id.coach_reg_pay_ll);
		llPay.setOnClickListener(this);
		tvPay = (TextView) findViewById(R.id.coach_reg_pay_tv);

		llWorkTime = (LinearLayout) findViewById(R.id.coach_reg_work_time_ll);
		llWorkTime.setOnClickListener(this);
		tvWorkTime = (TextView) findViewById(R.id.coach_reg_work_time_tv);

		etAddress = (EditText) findViewById(R.id.coach_reg_address_et);

		llAheadTime = (LinearLayout) findViewById(R.id.coach_reg_aheadtime_ll);
		llAheadTime.setOnClickListener(this);
		tvAheadTime = (TextView) findViewById(R.id.coach_reg_aheadtime_tv);

		// 价格初始化
		for (int i = 0; i < money.length; i++) {
			// Each label is parsed back to its number and incremented: money[1] becomes "60元/小时",
			// money[2] "70元/小时".
			if (i == 0) {
				money[i] = 50 + "元/小时";
			} else {
				money[i] = (Integer.parseInt(money[i - 1].split("元")[0]) + 10)
						+ "元/小时";
			}
		}
		for (int i = 0; i < hours.length; i++) {
			hours[i] = String.valueOf(i + 1);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.invite_btn_back:
			finish();
			break;
		case R.id.coach_reg_type_ll:// 运动项目
			// The row's view id doubles as the request code, so onActivityResult can tell which
			// picker returned.
			intent = new Intent(this, SelectSingleWheelActivity.class);
			intent.putExtra("StringArray", types);
			startActivityForResult(intent, R.id.coach_reg_type_ll);
			break;
		case R.id.coach_reg_classes_ll:// 教练类别
			intent = new Intent(this, SelectSingleWheelActivity.class);
			intent.putExtra("StringArray", classes);
			startActivityForResult(intent, R.id.coach_reg_classes_ll);
			break;
		case R.id.coach_reg_upphoto_ll:// 上传照片
			intent = new Intent(this, SelectPhotoActivity.class);
			startActivityForResult(intent, R.id.coach_reg_upphoto_ll);
			break;
		case R.id.coach_reg_regstate_ll:
			// Only unverified users are sent to verification; a verified user's tap does nothing.
			if (TextUtils.isEmpty(phone)) {
				AppContext.startAct(EventJoinerVerifyActivity.class);
			}
			break;
		case R.id.coach_reg_rate_ll:
			// 级别
			intent = new Intent(this, SelectSingleWheelActivity.class);
			intent.putExtra("StringArray", rates);
			startActivityForResult(intent, R.id.coach_reg_rate_ll);
			break;
		case R.id.coach_reg_pay_ll:
			// 价格
			intent = new Intent(this, SelectSingleWheelActivity.class);
			intent.putExtra("StringArray", money);
			startActivityForResult(intent, R.id.coach_reg_pay_ll);
			break;
		case R.id.coach_reg_work_time_ll:// 工作时间
			intent = new Intent(this, SelectDoubleHourActivity.class);
			// The "coachTime" flag is passed to the hour-range picker; its result extras are read
			// in onActivityResult.
			intent.putExtra("type", "coachTime");
			startActivityForResult(intent, R.id.coach_reg_work_time_ll);
			break;
		case R.id.coach_reg_aheadtime_ll:// 提前取消预约
			intent = new Intent(this, SelectSingleWheelActivity.class);
			intent.putExtra("StringArray", hours);
			startActivityForResult(intent, R.id.coach_reg_aheadtime_ll);
			break;
		case R.id.coach_reg_submit:
			venueaddress = etAddress.getText().toString();// 场馆地址

			// Each failed check shows a toast and breaks out of the switch, so nothing is sent;
			// because checks run in this order, only the first missing item is reported.
			if (coachtype == 0) {// 判断是否选择教练类型
				Toast.show("请选择教练类型");
				break;
			} else if (bookingtype == 0) {// 判断是否选择教练类别
				Toast.show("请选择教练类别");
				break;
			} else if (tvWorkTime.getText().toString() == null
					|| tvWorkTime.getText().toString().length() == 0) {// 判断是否选择工作时间
				Toast.show("请选择工作时间");
				break;
			} else {
				// The label was built as "beg - end"; the text before the first ':' of each half
				// is the hour, so "08:00 - 18:30" yields "08" and " 18", which trim and parse to 8
				// and 18.
				String startHour = tvWorkTime.getText().toString().split("-")[0]
						.split(":")[0];
				String endHour = tvWorkTime.getText().toString().split("-")[1]
						.split(":")[0];
				starttime = Integer.parseInt(startHour.trim());
				endtime = Integer.parseInt(endHour.trim());
			}

			if (photoPath == null || photoPath.length() == 0) {// 判断证件照是否上传
				Toast.show("请上传从业资格证");
				break;
			} else if (TextUtils.isEmpty(phone)) {// 判断手机认证是否通过
				Toast.show("请认证您的手机");
				break;
			} else if (coachlevel == null || coachlevel.length() == 0) {// 判断教练级别
				Toast.show("请选择教练级别");
				break;
			} else if (feescale == null || feescale.length() == 0) { //判断收费标准
				Toast.show("请选择收费标准");
				break;
			} else if (venueaddress == null || venueaddress.length() == 0) {//判断场馆地址
				Toast.show("请输入场馆地址");
				break;
			} else if (venueaddress.length() > 8) {
				Toast.show("场馆字数不能超过8个");
				break;
			} else if (aheadTime == null || aheadTime.length() == 0) {//判断取消预约时间
				Toast.show("请选择提前几小时不可取消预约");
				break;
			}

			// Every value is sent as a string: coachtype keeps its power-of-two code, bookingtype
			// and coachlevel their 1-based index, and feescale the bare number such as "80".
			RequestParams params = new RequestParams();
			params.put("coachlevel", coachlevel + "");
			params.put("starttime", starttime + "");
			params.put("endtime", endtime + "");
			params.put("coachtype", coachtype + "");
			params.put("venueaddress", venueaddress + "");
			params.put("aheadTime", aheadTime + "");
			params.put("bookingtype", bookingtype + "");
			params.put("feescale", feescale);

			File file = new File(photoPath);
			// Photos larger than 2 MiB (2,097,152 bytes) are refused before anything is sent, and
			// return leaves the form as filled.
			if (file.length() > 2 * 1024 * 1024) {
				Toast.show(R.string.uploading_fail_big);
				return;
			} else {
				try {
					// If the file cannot be opened nothing is sent, and the form stays open so
					// another photo can be picked.
					params.put("stream", new File(photoPath));
				} catch (FileNotFoundException e) {
					AppException.handle(e);
					Toast.show("请上传从业资格证");
					return;
				}
			}

			// The activity finishes only in onSuccess, so on a failed request the form stays open
			// with its inputs for another try.
			Net.request(params, "coach/coachexamine", new ResponseHandler(true) {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							NetCache.clearCaches();
							Toast.show(R.string.uploading_success);
							finish();
						}
					});
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Scratch copy of the price labels, used only by the price branch.
		String[] fees = new String[4 * 24];

		switch (requestCode) {
		case R.id.coach_reg_type_ll:
			// Every branch ignores cancelled results and a -1 selection, leaving any earlier
			// choice in place.
			if (RESULT_OK == resultCode && data != null) {
				int select = data.getIntExtra("selected_item", -1);
				if (-1 != select) {
					tvType.setText(types[select]);
					// Encodes the sport as a single bit: select 0 gives 1, 1 gives 2, 2 gives 4, 3
					// gives 8, so a chosen type is never 0.
					coachtype = (int) Math.pow(2, select);
				}
			}
			break;
		case R.id.coach_reg_classes_ll:// 教练类别
			if (RESULT_OK == resultCode && data != null) {
				int select = data.getIntExtra("selected_item", -1);
				if (-1 != select) {
					tvClasses.setText(classes[select]);
					// 1 for 1对1 and 2 for 1对多, following the order of classes.
					bookingtype = select + 1;
				}
			}
			break;
		case R.id.coach_reg_upphoto_ll:
			// 上传照片
			if (RESULT_OK == resultCode && data != null) {
				// The path is kept even if the file does not exist; only the uploaded indicator
				// depends on existence, and submit reopens the file and checks its size.
				photoPath = data.getStringExtra("imagePath");
				if (new File(photoPath).exists()) {
					tvUpPhoto.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.coach_reg_rate_ll:
			// 级别
			if (RESULT_OK == resultCode && data != null) {
				int select = data.getIntExtra("selected_item", -1);
				if (-1 != select) {
					tvRate.setText(rates[select]);
					// Stored as "1" for 初级教练 up to "5" for 国际教练.
					coachlevel = String.valueOf(select + 1);
				}
			}
			break;
		case R.id.coach_reg_pay_ll:
			// 价格
			if (RESULT_OK == resultCode && data != null) {
				int select = data.getIntExtra("selected_item", -1);
				// Rebuilds the same 96 labels as money, so fees[select] equals money[select].
				for (int i = 0; i < money.length; i++) {
					if (i == 0) {
						fees[i] = 50 + "元/小时";
					} else {
						fees[i] = (Integer.parseInt(money[i - 1].split("元")[0]) + 10)
								+ "元/小时";
					}
				}
				if (-1 != select) {
					tvPay.setText(fees[select]);
					// Strips the unit, e.g. select 3 gives "80元/小时" and feescale "80".
					feescale = String.valueOf(Integer.parseInt(fees[select]
							.split("元")[0]));
				}
			}
			break;
		case R.id.coach_reg_work_time_ll:
			if (RESULT_OK == resultCode && data != null) {
				// Minute values default to 0 when the picker omits them.
				workModel.beginminute = data.getIntExtra("earliest_time", 0);
				workModel.endminute = data.getIntExtra("latest_time", 0);

				beg = data.getStringExtra("earliest_time_string");
				end = data.getStringExtra("latest_time_string");
				StringBuilder time = new StringBuilder();
				time.append(beg).append(" - ").append(end);
				tvWorkTime.setText(time.toString());
			}
			break;
		case R.id.coach_reg_aheadtime_ll:
			if (RESULT_OK == resultCode && data != null) {
				int select = data.getIntExtra("selected_item", -1);
				if (-1 != select) {
					// aheadTime stores just the hour count, e.g. "6" for the label 提前6小时不可取消预约.
					tvAheadTime.setText("提前" + hours[select] + "小时不可取消预约");
					aheadTime = hours[select];
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
