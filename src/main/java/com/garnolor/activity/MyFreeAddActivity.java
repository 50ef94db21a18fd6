/*
 * Form for publishing one free-time notice made of a begin time, an end time (both picked through
 * SelectTimeHalfHourActivity) and a declaration text of 2 to 50 units. Picker results arrive in
 * onActivityResult, which stores the millis in beginTime and endTime and the returned strings in
 * the shared AddMyFreeModel. The send button checks all three and posts the model to
 * user/addmyfree. After success the network cache is cleared and, 1.5 seconds later, the handler
 * opens MyFreeActivity. The end picker depends on cal and beginTime, so a begin time must be
 * chosen first.
 */
package com.garnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnolor.AppContext;
import com.garnolor.AppException;
import com.garnolor.R;
import com.garnolor.common.TextNumWatcher;
import com.garnolor.model.AddMyFreeModel;
import com.garnolor.net.Net;
import com.garnolor.net.NetCache;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.Toast;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.utils.Utils;

import java.util.Calendar;

/**
 * 闲人预告
 */
public class MyFreeAddActivity extends BasicActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_BEGINTIME = 0;
    private static final int REQUEST_CODE_ENDTIME = 1;

    private Calendar cal = null;
    /**
     * -1 marks a time not yet chosen; both the send button and the end picker test for it.
     */
    private long beginTime = -1;
    private long endTime = -1;

    private TextView beginTv, endTv;
    private TextView numTv;
    private EditText contentEt;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_free_add);

        beginTv = (TextView) findViewById(R.id.myaf_tv_begin);
        endTv = (TextView) findViewById(R.id.myaf_tv_end);
        numTv = (TextView) findViewById(R.id.event_desc_tv_num);
        contentEt = (EditText) findViewById(R.id.event_desc_et_content);

        findViewById(R.id.page_btn_back).setOnClickListener(this);
        findViewById(R.id.myaf_ll_begin).setOnClickListener(this);
        findViewById(R.id.myaf_ll_end).setOnClickListener(this);
        findViewById(R.id.event_desc_btn_enter).setOnClickListener(this);

        contentEt.addTextChangedListener(new TextNumWatcher(numTv, 50));
        // Created on the UI thread, so the no-argument Handler posts to the main looper; any
        // message, whatever its what value, opens MyFreeActivity after the default dispatch.
        handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                AppContext.startAct(MyFreeActivity.class, true);
            }
        };
    }

    /**
     * One model per screen: the picker results fill its start and end strings, and each send
     * overwrites its content before posting.
     */
    private AddMyFreeModel model = new AddMyFreeModel();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_btn_back:
                finish();
                break;
            case R.id.myaf_ll_begin:
                // The begin window runs from the freshly built calendar's time to three months
                // later; cal is kept afterwards for the end picker.
                cal = CalendarUtils.getNewCalendar();
                Intent beginIntent = new Intent(this, SelectTimeHalfHourActivity.class);
                beginIntent.putExtra("earliest_time", cal.getTimeInMillis());
                cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 3);
                beginIntent.putExtra("latest_time", cal.getTimeInMillis());
                startActivityForResult(beginIntent, REQUEST_CODE_BEGINTIME);
                break;
            case R.id.myaf_ll_end:
                // cal is only set once the begin picker has been opened, so both checks guard the
                // reuse of cal below.
                if (null == cal || -1 == beginTime) {
                    Toast.show("请选择开始时间");
                    break;
                }
                Intent endIntent = new Intent(this, SelectTimeHalfHourActivity.class);
                // The end window starts one hour after the chosen begin and closes one month after
                // that, e.g. a begin of 10:00 gives an earliest end of 11:00 the same day and a
                // latest end of 11:00 one month on.
                cal.setTimeInMillis(beginTime);
                cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + 1);
                endIntent.putExtra("earliest_time", cal.getTimeInMillis());
                cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
                endIntent.putExtra("latest_time", cal.getTimeInMillis());
                startActivityForResult(endIntent, REQUEST_CODE_ENDTIME);
                break;
            case R.id.event_desc_btn_enter:
                if (-1 == beginTime) {
                    Toast.show("请输入开始时间");
                    break;
                }
                if (-1 == endTime) {
                    Toast.show("请输入结束时间");
                    break;
                }

                model.setFreetimecontent(contentEt.getText().toString());
                if (TextUtils.isEmpty(model.getFreetimecontent())) {
                    Toast.show("请输入闲人宣言，2-50个字");
                    break;
                }
                // Both length bounds are measured with Utils.getStringLength, against the same 50
                // given to the TextNumWatcher counter.
                if (2 > Utils.getStringLength(model.getFreetimecontent())) {
                    Toast.show("闲人宣言为2-50个字");
                    break;
                }
                if (50 < Utils.getStringLength(model.getFreetimecontent())) {
                    Toast.show("闲人宣言为2-50个字");
                    break;
                }

                Net.request(model, "user/addmyfree", new ResponseHandler(true) {
                    @Override
                    public void onSuccess(String content) {
                        Toast.show("发布成功");
                        NetCache.clearCaches();

                        /**
                         * 延时，使p提示停留一段时间
                         */
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    sleep(1500);
                                } catch (InterruptedException e) {
                                    AppException.handle(e);
                                } finally {
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        }.start();
                    }

                    @Override
                    public void onFailure(Throwable error, int statusCode, String content) {
                        super.onFailure(error, statusCode, content);
                        // Only a 400 status adds this toast; other failures get just what the
                        // superclass handler does.
                        if (400 == statusCode) {
                            Toast.show("发布闲人预告失败");
                        }
                    }
                });

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_BEGINTIME:
                if (Activity.RESULT_OK == resultCode && null != data) {
                    // -1 is also the fallback when the extra is missing, which leaves the begin
                    // marked as unset.
                    beginTime = data.getLongExtra("selected_time_millis", -1);
                    // A new begin time drops any end less than one hour after it, e.g. a begin of
                    // 14:00 with an end of 14:30 clears the end, while an end of 15:00 is kept.
                    // With no end chosen, -1 is below any begin, so this only resets it again.
                    if (endTime < beginTime + 3600 * 1000) {
                        endTime = -1;
                        endTv.setText("");
                    }
                    String beginTimeStr = data.getStringExtra("selected_time_String");
                    model.setFreetimestart(beginTimeStr);
                    System.out.println("beginTime**" + beginTimeStr);
                    beginTv.setText(CalendarUtils.formatYMDHM(beginTimeStr));
                }
                break;
            case REQUEST_CODE_ENDTIME:
                if (Activity.RESULT_OK == resultCode && null != data) {
                    endTime = data.getLongExtra("selected_time_millis", -1);
                    String endTimeStr = data.getStringExtra("selected_time_String");
                    model.setFreetimeend(endTimeStr);
                    endTv.setText(CalendarUtils.formatYMDHM(endTimeStr));
                }
                break;
        }
    }

    @Override
    public String toString() {
        return "发闲人预告";
    }
}
