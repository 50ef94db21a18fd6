/*
 * Loads a coach's settings from the server into a form, lets the user change each field through
 * picker activities, and posts the form back. onCreate builds the views, the fee list and an empty
 * request model, then fetches "coach/getcoachuserdetail" and fills the widgets. Each picker row
 * starts a picker with its own view id as the request code, and onActivityResult writes the chosen
 * value back as display text. On submit the values are parsed back out of that display text, so
 * the formats written by the load handler and by onActivityResult must stay parseable by onClick.
 */
package com.garnolor.coach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.activity.BasicActivity;
import com.garnolor.activity.SelectAddrWheelActivity;
import com.garnolor.activity.SelectDoubleHourActivity;
import com.garnolor.activity.SelectSingleWheelActivity;
import com.garnolor.coach.model.CoachSettingRModel;
import com.garnolor.coach.model.CoachSettingTModel;
import com.garnolor.model.UserSpacetimeTModel;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.Toast;
import com.garnolor.utils.JSON;

/**
 * 
 * ClassName: CoachSettingActivity 
 * 
 * 教练设置管理页面
 *
 */
public class CoachSettingActivity extends BasicActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Keeps the minute values returned by the work-time picker and supplies the region codes
     * passed to the address picker.
     */
    private UserSpacetimeTModel workModel;

    private String beg, end;
    private String workProvinceName, workCityName, workDistrictName;

    private TextView tvWorkTime, tvAhead, tvPay, tvRate;

    private int workProvinceIndex = 0, workCityIndex = 0, workDistrictIndex = 0;

    private CoachSettingTModel tModel;
    private EditText etLoc;
    private CheckBox cbWork;
    private CheckBox cbSeveral;
    private CheckBox cbSingle;
    private TextView tvSubmit;
    /**
     * Fee choices shown in the fee picker; initView fills them from 50 upward in steps of 10.
     */
    private String[] money = new String[96];
    /**
     * Indexed by coach level minus one, so its order must match the numeric levels used when
     * loading and submitting.
     */
    private String[] rates = new String[] { "初级教练", "中级教练", "高级教练", "国家级教练", "国际教练" };
    private LinearLayout llWorkTime;

    private ResponseHandler initHandler;

    public CoachSettingActivity() {
        workModel = new UserSpacetimeTModel(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_setting);
        // Request body for every submit; it is created once here and its fields are overwritten on
        // each submit.
        tModel = new CoachSettingTModel();
        initView();

        initData();
    }

    private void watchData() {

        Net.request(null, "coach/getcoachuserdetail", new ResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
            }

            @Override
            public void onFailure(Throwable e, int statusCode, String content) {
                super.onFailure(e, statusCode, content);
            }

        });
    }

    /**
     * 
     * initData(首次获取数据)
     * 
     * @return void
     */
    private void initData() {
        initHandler = new ResponseHandler(true) {

            @Override
            public void onSuccess(String content) {
                CoachSettingRModel coachData = JSON.getObject(content, CoachSettingRModel.class);

                // Hours are shown as "start:00 - end:00", e.g. 9 and 21 give "9:00 - 21:00", which
                // onClick later splits on "-" and ":" to recover 9 and 21.
                tvWorkTime.setText(coachData.getStarttime() + ":00 - " + coachData.getEndtime() + ":00");
                etLoc.setText(coachData.getVenueaddress());
                tvAhead.setText("提前" + coachData.getAheadtime() + "小时不可取消预定");
                tvPay.setText(coachData.getFeescale() + "元/小时");
                // A level from 1 to 5 picks its name from rates; any other value leaves the field
                // empty.
                tvRate.setText(coachData.getCoachlevel() > 0 && coachData.getCoachlevel() <= rates.length ? rates[coachData.getCoachlevel() - 1] : "");
                // Show-time flag 1 checks the box and any other value clears it, matching the 1/2
                // encoding sent on submit.
                if (coachData.getShowbooktime() == 1) {
                    cbWork.setChecked(true);
                } else {
                    cbWork.setChecked(false);
                }

                // Booking type 1 selects the single option and any other value the multiple
                // option, so exactly one of the two boxes ends up checked.
                if (coachData.getBookingtype() == 1) {
                    cbSingle.setChecked(true);
                    cbSeveral.setChecked(false);
                } else {
                    cbSingle.setChecked(false);
                    cbSeveral.setChecked(true);
                }
            }

            @Override
            public void onFailure(Throwable e, int statusCode, String content) {
                super.onFailure(e, statusCode, content);
            }
        };
        Net.request(null, "coach/getcoachuserdetail", initHandler);
    }

    /**
     * 
     * initView(初始化页面)
     * 
     * @return void
     */
    private void initView() {
        findViewById(R.id.page_btn_back).setOnClickListener(this);

        etLoc = (EditText) findViewById(R.id.set_work_et);

        tvSubmit = (TextView) findViewById(R.id.page_tv_submit);
        tvSubmit.setOnClickListener(this);
        cbWork = (CheckBox) findViewById(R.id.set_coach_work);
        cbWork.setOnCheckedChangeListener(this);

        cbSingle = (CheckBox) findViewById(R.id.set_coach_single);
        cbSingle.setOnCheckedChangeListener(this);
        cbSeveral = (CheckBox) findViewById(R.id.set_coach_several);
        cbSeveral.setOnCheckedChangeListener(this);

        tvAhead = (TextView) findViewById(R.id.set_tv_phone_num);
        tvPay = (TextView) findViewById(R.id.set_tv_pay);

        // 工作时间
        llWorkTime = (LinearLayout) findViewById(R.id.set_ll_work_time);
        llWorkTime.setOnClickListener(this);
        tvWorkTime = (TextView) findViewById(R.id.set_tv_work_time);

        tvRate = (TextView) findViewById(R.id.set_tv_rate);

        findViewById(R.id.set_ll_phone).setOnClickListener(this);
        findViewById(R.id.set_ll_pay).setOnClickListener(this);
        findViewById(R.id.set_rl_rate).setOnClickListener(this);

        // Each entry parses the number before "元" in the previous entry and adds 10, so index 0 is
        // 50, index 1 is 60 and index 95 is 1000 元/小时.
        for (int i = 0; i < money.length; i++) {
            if (i == 0) {
                money[i] = "50元/小时";
            } else {
                money[i] = (Integer.parseInt(money[i - 1].split("元")[0]) + 10) + "元/小时";
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.page_btn_back:// 返回
            finish();
            break;
        case R.id.page_tv_submit:
            // Submit stops with a toast unless a work-time range is shown and both the fee and
            // cancel-hours texts are present, since the parsing below depends on those texts.
            if (!(tvWorkTime.getText() + "").contains("-") || tvPay.length() == 0 || tvAhead.length() == 0) {
                Toast.show("请完整填写设置");
                break;
            }

            tModel.setVenueaddress(etLoc.getText() + "");

            String s = ((tvWorkTime.getText() + "").split("-")[0].split(":")[0]);// 9
            String e = ((tvWorkTime.getText() + "").split("-")[1].split(":")[0]);// 21

            tModel.setStarttime(Integer.parseInt(s));
            // The end part keeps the space that followed "-", e.g. " 21", so its first character
            // is dropped before parsing.
            tModel.setEndtime(Integer.parseInt(e.substring(1, e.length())));
            // A checked box is sent as 1 and an unchecked one as 2, the same encoding the load
            // handler reads.
            tModel.setShowtime(cbWork.isChecked() ? 1 : 2);
            tModel.setBookingtype(cbSingle.isChecked() ? 1 : 2);
            // Text such as "120元/小时" is cut at the unit, giving 120.0.
            tModel.setFeescale(Float.parseFloat((tvPay.getText() + "").split("元/小时")[0]));
            // From text such as "提前3小时不可取消预约" the part before "小时" is "提前3" and the part after
            // "提前" is 3; both the load wording and the picker wording parse this way.
            tModel.setAheadTime(Integer.parseInt((tvAhead.getText() + "").split("小时")[0].split("提前")[1]));

            // The level name is mapped back to its 1-based position in rates; any text matching
            // none of the first four names gives 5.
            int coachLevel = 0;
            String rate = (tvRate.getText() + "");
            if (rate.equals("初级教练")) {
                coachLevel = 1;
            } else if (rate.equals("中级教练")) {
                coachLevel = 2;
            } else if (rate.equals("高级教练")) {
                coachLevel = 3;
            } else if (rate.equals("国家级教练")) {
                coachLevel = 4;
            } else {
                coachLevel = 5;
            }
            tModel.setCoachlevel(coachLevel);

            // A new handler per submit reports success or failure with a toast; the form stays
            // open either way.
            Net.request(tModel, "coach/setcoachuser", new ResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    Toast.show("提交成功");
                }

                @Override
                public void onFailure(Throwable e, int statusCode, String content) {
                    super.onFailure(e, statusCode, content);
                    Toast.show("提交失败");
                }
            });

            break;
        case R.id.set_ll_work_time:// 工作时间
            // The work-time row opens a two-hour picker flagged with type "coachTime"; the row id
            // doubles as the request code matched in onActivityResult.
            Intent workTimeIntent = new Intent(this, SelectDoubleHourActivity.class);
            workTimeIntent.putExtra("type", "coachTime");
            startActivityForResult(workTimeIntent, R.id.set_ll_work_time);
            break;

        case R.id.set_ll_phone:// 提前不可取消的小时数

            Intent hourIntent = new Intent(this, SelectSingleWheelActivity.class);
            // Offers 1 to 48 hours; the returned index i is later shown as i + 1 hours.
            String[] hours = new String[48];
            for (int i = 0; i < hours.length; i++) {
                hours[i] = String.valueOf(i + 1);
            }
            hourIntent.putExtra("StringArray", hours);
            startActivityForResult(hourIntent, R.id.set_ll_phone);
            break;

        case R.id.set_ll_pay:
            Intent payIntent = new Intent(this, SelectSingleWheelActivity.class);
            payIntent.putExtra("StringArray", money);
            startActivityForResult(payIntent, R.id.set_ll_pay);
            break;

        case R.id.set_rl_rate:// 级别
            Intent rateIntent = new Intent(this, SelectSingleWheelActivity.class);
            // Same names and order as the rates field, so a returned index maps straight to a
            // level.
            String[] rates = new String[] { "初级教练", "中级教练", "高级教练", "国家级教练", "国际教练" };
            rateIntent.putExtra("StringArray", rates);
            startActivityForResult(rateIntent, R.id.set_rl_rate);
            break;

        case R.id.set_rl_location:
            Intent workIntent = new Intent(this, SelectAddrWheelActivity.class);
            // The current region codes are passed so the picker can start at them.
            workIntent.putExtra("provinceCode", workModel.userprovince);
            workIntent.putExtra("cityCode", workModel.usercity);
            workIntent.putExtra("districtCode", workModel.userdistrict);
            startActivityForResult(workIntent, R.id.set_rl_location);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

        case R.id.set_ll_work_time:
            // 工作时间
            if (RESULT_OK == resultCode) {
                if (null != data) {
                    // Minute values go to workModel, while the display strings build the "begin -
                    // end" text that submit later parses.
                    workModel.beginminute = data.getIntExtra("earliest_time", 0);
                    workModel.endminute = data.getIntExtra("latest_time", 0);

                    beg = data.getStringExtra("earliest_time_string");
                    end = data.getStringExtra("latest_time_string");
                    tvWorkTime.setText("" + beg + " - " + end);
                }
            }
            break;

        case R.id.set_ll_phone:// 提前不可取消的小时数
            if (RESULT_OK == resultCode) {
                if (null != data) {
                    // A missing index arrives as -1 and leaves the text unchanged; otherwise index
                    // 0 shows 1 hour and index 2 shows 3 hours.
                    int select = data.getIntExtra("selected_item", -1);
                    if (-1 != select) {
                        tvAhead.setText("提前" + (select + 1) + "小时不可取消预约");
                    }
                }
            }
            break;

        case R.id.set_ll_pay:// 收费

            if (RESULT_OK == resultCode) {

                if (null != data) {
                    int select = data.getIntExtra("selected_item", -1);
                    // Each fees entry is the previous money entry plus 10, which equals the money
                    // entry at the same index, so the shown fee is the one picked in the wheel,
                    // e.g. index 7 gives 120元/小时.
                    String[] fees = new String[96];

                    for (int i = 0; i < money.length; i++) {
                        if (i == 0) {
                            fees[i] = "50元/小时";
                        } else {
                            fees[i] = (Integer.parseInt(money[i - 1].split("元")[0]) + 10) + "元/小时";
                        }
                    }
                    if (-1 != select) {
                        tvPay.setText(fees[select]);
                    }
                }
            }
            break;
        case R.id.set_rl_rate:// 级别

            if (RESULT_OK == resultCode) {
                if (null != data) {
                    int select = data.getIntExtra("selected_item", -1);
                    String[] rates = new String[] { "初级教练", "中级教练", "高级教练", "国家级教练", "国际教练" };
                    if (-1 != select) {
                        // The returned index is used directly, so it must lie within 0 to 4.
                        tvRate.setText(rates[select]);
                    }
                }
            }

            break;
        default:
            break;
        }
        // Runs after the local handling for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps the single and multiple booking boxes opposite: changing one sets the other to the
     * inverse. The nested change fires the first box's listener again, but that call sets a value
     * the box already has, and CompoundButton only notifies on a real change, so the calls stop.
     * Changes to cbWork fall to default and do nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        case R.id.set_coach_single:
            cbSeveral.setChecked(cbSingle.isChecked() ? false : true);
            break;
        case R.id.set_coach_several:
            cbSingle.setChecked(cbSeveral.isChecked() ? false : true);
            break;
        default:
            break;
        }
    }
}
