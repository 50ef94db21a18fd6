/*
 * Walks a user through verifying a phone number and real name before joining an activity, as a
 * two-step form driven by the step field. In step 0 the Send button checks the phone format and
 * name length, asks VerifyManager whether the phone is registered, and requests an SMS code; the
 * send callback calls setState1, which reuses the phone field for the code and starts the resend
 * countdown. In step 1 the same button posts the code to user/checkverifycode and, when it is
 * accepted, posts phone and real name to activity/validatecode, reloads the user detail and closes
 * the page.
 */
package com.garnolor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garnolor.R;
import com.garnolor.common.Countdown;
import com.garnolor.engine.BasicEngine;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.engine.user.UserEngine;
import com.garnolor.engine.user.VerifyManager;
import com.garnolor.model.CheckAccountResponseModel;
import com.garnolor.model.ResultModel;
import com.garnolor.model.UserDetialModel;
import com.garnolor.net.Net;
import com.garnolor.net.NetCache;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.Toast;
import com.garnolor.utils.JSON;
import com.garnolor.utils.Utils;

/**
 * 参加活动验证页面
 */
public class EventJoinerVerifyActivity extends BasicActivity implements View.OnKeyListener, View.OnClickListener {

    // 真实姓名
    private EditText etRealname;
    // 手机号
    private EditText etPhone;
    private TextView tvStep0;
    private TextView tvStep1;
    private Button btnSend;
    private Button btnResend;

    // 页面当前状态
    private int step = 0;
    /**
     * Captured from the inputs when step 0 is submitted, then reused by the step 1 requests and by
     * the resend button, so later edits to the field do not change them.
     */
    private String phoneNum;
    private String realName;
    private String codeNum;
    // 重新获取验证码倒计时
    private Countdown countdown;
    /**
     * Replaced with a new handler each time a code check returns result 1; it reloads the user
     * detail and finishes the page after activity/validatecode succeeds.
     */
    private ResponseHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_join_verify);
        initView();
    }

    @Override
    public String toString() {
        return "Activity joiner validate";
    }

    /* 初始化页面布局 */
    private void initView() {
        etRealname = (EditText) findViewById(R.id.event_verify_et_realname);
        etPhone = (EditText) findViewById(R.id.event_verify_et_phone);
        tvStep0 = (TextView) findViewById(R.id.event_verify_tv_step0);
        tvStep1 = (TextView) findViewById(R.id.event_verify_tv_step1);
        btnSend = (Button) findViewById(R.id.event_verify_btn_sendcode);
        btnResend = (Button) findViewById(R.id.event_verify_btn_resendcode);

        // Only the phone field gets the key listener; since step 1 reuses that field for the code,
        // Enter submits in both steps.
        etPhone.setOnKeyListener(this);
        btnSend.setOnClickListener(this);
        btnResend.setOnClickListener(this);
        findViewById(R.id.page_btn_back).setOnClickListener(this);

        // One countdown drives the resend button; it is started on entering step 1 and again after
        // each resend callback.
        countdown = new Countdown(59, btnResend, "秒后重新获取");

        // Prefills the real name from the cached user info; when the honesty state is anything
        // other than 0 the field is locked so the name cannot be edited.
        if (MyinfoManager.getUserInfo() != null && !TextUtils.isEmpty(MyinfoManager.getUserInfo().getUserRelName())) {
            etRealname.setText(MyinfoManager.getUserInfo().getUserRelName());
            if (MyinfoManager.getUserInfo().getUserHonestyState() != 0) {
                etRealname.setEnabled(false);
                etRealname.setFocusable(false);
            }
        }

        if (MyinfoManager.getUserInfo() != null && !TextUtils.isEmpty(MyinfoManager.getUserInfo().getUserPhone())) {
            etPhone.setText(MyinfoManager.getUserInfo().getUserPhone());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.page_btn_back:
            finish();
            break;
        case R.id.event_verify_btn_sendcode:
            // 发送验证码
            switch (step) {
            case 0:
                // 验证手机号是否注册，若未注册或为本人手机号，发送验证码
                phoneNum = etPhone.getText().toString();
                realName = etRealname.getText().toString();
                if (UserEngine.checkPhoneFormat(phoneNum)) {
                    // The name must be non-empty and at least 2 as measured by
                    // Utils.getStringLength, otherwise a warning is shown and nothing is sent; a
                    // phone that fails the format check shows no message here.
                    if (TextUtils.isEmpty(realName) || 2 > Utils.getStringLength(realName)) {
                        Toast.show(R.string.warn_realname_empty);
                    } else {
                        VerifyManager.getManager().verifyPhone(phoneNum, new BasicEngine.CallBack<CheckAccountResponseModel>() {

                            @Override
                            public void onCallBack(boolean isSuccess, CheckAccountResponseModel data) {
                                // A failed or empty response does nothing, leaving the page in
                                // step 0.
                                if (isSuccess && data != null) {
                                    // A registered number is accepted only when it equals the
                                    // current user's own phone, so re-verifying the number already
                                    // on the profile still gets a code.
                                    if (data.isPhoneRegistered()
                                            && !phoneNum.equals(MyinfoManager.getUserInfo().getUserPhone())) {
                                        Toast.show(R.string.warn_phone_registered);
                                    } else {
                                        // The same type "2" is sent later to user/checkverifycode,
                                        // so the code is checked for the purpose it was sent for.
                                        VerifyManager.getManager().sendVCode(phoneNum, "2", new BasicEngine.CallBack<String>() {

                                            @Override
                                            public void onCallBack() {
                                                setState1();
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }
                }
                break;
            case 1:
                // 验证验证码
                codeNum = etPhone.getText().toString();
                // Only exactly 5 characters are sent; for example "1234" or "123456" shows the
                // format warning without a request.
                if (codeNum.length() == 5) {
                    RequestParams params = new RequestParams();
                    params.put("userphone", phoneNum);
                    params.put("type", "2");
                    params.put("verifycode", codeNum);
                    // The user id is turned into a string by appending an empty string, and this
                    // line needs cached user info to be present.
                    params.put("userid", MyinfoManager.getUserInfo().getUserID() + "");

                    Net.request(params, "user/checkverifycode", new ResponseHandler(true) {

                        @Override
                        public void onSuccess(String content) {
                            ResultModel result = JSON.getObject(content, ResultModel.class);
                            // Result 0 is a wrong code, 1 an accepted one and 2 an expired one;
                            // any other value shows nothing and keeps the page in step 1.
                            switch (result.getResult()) {
                            case 0:
                                Toast.show(R.string.warn_code_wrong);
                                break;
                            case 1:
                                handler = new ResponseHandler(true) {

                                    @Override
                                    public void onSuccess(String content) {
                                        MyinfoManager.getManager().getMyDetil(true, new BasicEngine.CallBack<UserDetialModel>() {

                                            @Override
                                            public void onCallBack(boolean isSuccess) {
                                                finish();
                                            }
                                        });
                                    }
                                };
                                RequestParams params = new RequestParams();
                                params.put("userphone", phoneNum);
                                params.put("userrelname", realName);
                                // This second request ties the verified phone and the real name
                                // from step 0 together; the page finishes once the user detail
                                // reload calls back, whatever its outcome.
                                Net.request(params, "activity/validatecode", handler);
                                break;
                            case 2:
                                Toast.show(R.string.warn_code_timeout);
                                break;
                            }
                        }

                    });
                } else {
                    Toast.show(R.string.warn_code_formatwrong);
                }
                break;
            }
            break;
        case R.id.event_verify_btn_resendcode:
            // Resends to the phone captured in step 0 with the same type "2"; the countdown
            // restarts only once the send callback runs.
            VerifyManager.getManager().sendVCode(phoneNum, "2", new BasicEngine.CallBack<String>() {

                @Override
                public void onCallBack() {
                    countdown.start();
                }
            });
            break;
        }
    }

    protected View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 刷新用户详细数据
            NetCache.clearCaches();
            MyinfoManager.getManager().getMyDetil(true, new BasicEngine.CallBack<UserDetialModel>() {

                @Override
                public void onCallBack(boolean isSuccess) {
                    finish();
                }
            });
        }
    };

    /**
     * 发送验证码
     */
    protected void setState0() {
        step = 0;

        tvStep0.setVisibility(View.VISIBLE);
        tvStep1.setVisibility(View.GONE);
        etRealname.setVisibility(View.VISIBLE);
        etPhone.setHint("请输入手机号码");
        etPhone.setText("");
        btnSend.setText("向我发送验证码/下一步");
        btnResend.setVisibility(View.GONE);
    }

    /**
     * 验证验证码
     */
    protected void setState1() {
        // Switches the shared layout into code-entry mode by hiding the name field, clearing the
        // input, and showing the resend button, so the next Send press takes the step 1 branch.
        step = 1;

        tvStep0.setVisibility(View.GONE);
        tvStep1.setVisibility(View.VISIBLE);
        etRealname.setVisibility(View.GONE);
        etPhone.setHint("请输入验证码");
        etPhone.setText("");
        btnSend.setText("下一步");
        btnResend.setVisibility(View.VISIBLE);

        // 开始倒计时
        countdown.start();
    }

    /**
     * 回车键触发点击事件
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Enter on the phone or code field acts like the send button, once per press (on the key's
        // release), and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) onClick(btnSend);
            handled = true;
        }
        return handled;
    }
}
