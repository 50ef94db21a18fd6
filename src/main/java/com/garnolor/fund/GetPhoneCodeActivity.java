/*
 * Verifies a phone number by SMS code before the user may set or change a payment password.
 * onCreate titles the screen from a static flag, and initView picks one of two layouts from the
 * stored user info: a verified phone is shown read-only, otherwise an editable phone field is
 * shown. onClick drives the flow. The get-code button requests an SMS code; for a new number it
 * first checks that the number is unregistered and asks the server to send a code. The next button
 * posts the phone and code to user/checkpayphonecode, and on success updates the stored user info
 * and replaces this screen with SetOrChangePasswordActivity.
 */
package com.garnolor.fund;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.activity.BasicActivity;
import com.garnolor.common.Countdown;
import com.garnolor.engine.BasicEngine;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.engine.user.UserEngine;
import com.garnolor.model.CheckAccountResponseModel;
import com.garnolor.model.ResultModel;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.Toast;
import com.garnolor.utils.JSON;
import com.garnolor.utils.L;
import com.garnolor.widget.ClearEditText;
import com.garnolor.widget.XRTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles all three buttons itself through onClick, so every listener set in initView is this
 * activity.
 */
public class GetPhoneCodeActivity extends BasicActivity implements View.OnClickListener
{
    private View backBtn;
    private View nextBtn;
    private Button btnGetCode;
    private EditText codeEt;
    private XRTextView tvPhone;
    private ClearEditText etPhone;
    private Countdown countdown;

    /**
     * Built only on the new-number path and rebuilt on every get-code click there; nothing else
     * reads it.
     */
    private RequestParams requestParams;
    private ResponseHandler handler ;
    /**
     * True only when no phone is stored and the phone is not verified; it chooses between the
     * direct code request and the check-then-send path in onClick.
     */
    private boolean isNew;
    /**
     * Created once in initView, refilled on each valid next click, and read back in the success
     * callback to store the verified phone.
     */
    private CheckCodeTModel tModel;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_fund_phone_checkcode);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The static flag picks the title: "change payment password" when a password is already
        // set, otherwise "set payment password".
        tvTitle.setText(MyinfoManager.IsSetPass?"修改支付密码":"设置支付密码");
        L.i("互邀-Net","getUserPhone() "+MyinfoManager.getUserInfo().getUserPhone());
        L.i("互邀-Net","isMobileV() "+MyinfoManager.getUserInfo().isMobileV());
        initView();
    }

    private void initView()
    {
        tModel = new CheckCodeTModel();
        tvPhone = (XRTextView) findViewById(R.id.regpcc_tv_inputcode);
        btnGetCode = (Button) findViewById(R.id.btn_get_code);
        codeEt = (EditText) findViewById(R.id.regpcc_et_code);
        etPhone = (ClearEditText) findViewById(R.id.input_et_phone);
        backBtn = findViewById(R.id.regpcc_btn_back);
        nextBtn = findViewById(R.id.regpcc_btn_next);

        btnGetCode.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        // Only a stored and verified phone gets the read-only layout; any other combination takes
        // the editable branch.
        if (MyinfoManager.getUserInfo().getUserPhone() != null
                && MyinfoManager.getUserInfo().isMobileV()) {
            // The branch condition makes both tests here fail, so isNew is always false on this
            // path.
            isNew = MyinfoManager.getUserInfo().getUserPhone() == null
                    && !MyinfoManager.getUserInfo().isMobileV();
            L.i("互邀-Net","if isNew=[ "+ isNew);
            tvPhone.setText("已认证手机：" + MyinfoManager.getUserInfo().getUserPhone());
            tvPhone.setVisibility(View.VISIBLE);
            etPhone.setVisibility(View.GONE);
            // Both branches build the same Countdown from 59, the get-code button and the retry
            // suffix text.
            countdown = new Countdown(59, btnGetCode, "秒后重新获取");
        } else {
            // Only a null phone that is also unverified gives true. For example, a stored but
            // unverified phone gives false, so get-code sends the typed number straight to
            // user/phonecode without the registration check.
            isNew = MyinfoManager.getUserInfo().getUserPhone() == null
                    && !MyinfoManager.getUserInfo().isMobileV();
            L.i("互邀-Net","else isNew=[ "+ isNew);
            tvPhone.setVisibility(View.VISIBLE);
            etPhone.setVisibility(View.VISIBLE);
            // Both inputs get a numeric keyboard with a Go action key.
            etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
            etPhone.setImeOptions(EditorInfo.IME_ACTION_GO);
            codeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            codeEt.setImeOptions(EditorInfo.IME_ACTION_GO);
            countdown = new Countdown(59, btnGetCode, "秒后重新获取");
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.regpcc_btn_back:// 返回
                finish();
                break;

            case R.id.btn_get_code:// 获取验证码
                // The known-number path: no registration check and no send request, only
                // user/phonecode.
                if (!isNew) {
                    // The countdown starts before the request is sent, so it runs whether or not
                    // the request succeeds.
                    countdown.start();
                    // A verified user's stored phone is sent, because the input field is hidden
                    // for them; otherwise the trimmed typed text is sent.
                    Net.request("phone", MyinfoManager.getUserInfo().isMobileV() ? MyinfoManager.getUserInfo().getUserPhone() : etPhone
                                    .getText().toString().trim(), "user/phonecode",
                            new ResponseHandler() {
                                @Override
                                public void onSuccess(String content) {
                                    try {
                                        JSONObject j = new JSONObject(content);
                                        // A result of 0 shows a success toast and any other value
                                        // a failure toast; a JSONException only prints a stack
                                        // trace, with no toast.
                                        int result = (Integer) j.get("result");
                                        Toast.show(result == 0 ? "获取成功" : "获取失败");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable error, int errorCode, String content)
                                {
                                    super.onFailure(error, errorCode, content);
                                }
                            });

            } else {
                // Checks the untrimmed text; a badly formed number ends the click with nothing
                // shown here.
                if (UserEngine.checkPhoneFormat(etPhone.getText().toString()))
                {
                    UserEngine.checkAccount(etPhone.getText().toString(), null,
                            null,
                            new BasicEngine.CallBack<CheckAccountResponseModel>() {
                                @Override
                                public void onCallBack(boolean isSuccess,
                                        CheckAccountResponseModel data)
                                {
                                    // A failed check or null data ends the flow silently.
                                    if (isSuccess&&data!=null)
                                    {
                                        // Continues only for an unregistered number; a registered
                                        // one gets the warning in the else branch.
                                        if (!data.isPhoneRegistered())
                                        {
                                            requestParams = new RequestParams();
                                            requestParams.put("userphone", etPhone.getText()
                                                    .toString());
                                            // The number is sent as userphone together with type
                                            // "2".
                                            requestParams.put("type", "2");

                                            handler = new ResponseHandler(true)
                                            {
                                                @Override
                                                public void onSuccess(String content)
                                                {
                                                    ResultModel model = JSON.getObject(content,
                                                            ResultModel.class);
                                                    // Result 3 shows the over-limit warning and does not
                                                    // start the countdown. Any other result, including
                                                    // an unparsable reply that gives a null model,
                                                    // starts the countdown and requests the phone code.
                                                    if (model != null && 3 == model.getResult())
                                                    {
                                                        Toast.show(R.string.warn_phone_over5times);

                                                    } else {

                                                        countdown.start();
                                                        // On this path isNew implies an unverified phone, so
                                                        // the ternary resolves to the typed number.
                                                        Net.request("phone",
                                                                MyinfoManager.getUserInfo()
                                                                        .isMobileV()
                                                                        ? MyinfoManager
                                                                        .getUserInfo()
                                                                        .getUserPhone()
                                                                        : etPhone
                                                                        .getText()
                                                                        .toString().trim(),
                                                                "user/phonecode",
                                                                new ResponseHandler()
                                                                {
                                                                    @Override
                                                                    public void onSuccess(
                                                                            String content)
                                                                    {
                                                                        try
                                                                        {
                                                                            JSONObject j = new JSONObject(
                                                                                    content);
                                                                            int result = (Integer) j
                                                                                    .get("result");
                                                                            Toast.show(result == 0 ? "获取成功"
                                                                                    : "获取失败");
                                                                        }
                                                                        catch (JSONException e)
                                                                        {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void
                                                                            onFailure(
                                                                                    Throwable error,
                                                                                    int errorCode,
                                                                                    String content)
                                                                    {
                                                                        super.onFailure(error,
                                                                                errorCode,
                                                                                content);
                                                                    }
                                                                });
                                                    }

                                                }
                                            };
                                            // The send request goes out first; user/phonecode is
                                            // requested only from its success callback, so the two
                                            // calls run in sequence.
                                            Net.request(requestParams, "user/sendverifycode",
                                                    handler);

                                        } else {
                                            Toast.show(R.string.warn_phone_registered);
                                        }
                                    }
                                }
                            });
                }
            }
            // The break sits after the isNew if/else, so both get-code paths end the case here.
            break;
            case R.id.regpcc_btn_next:
                String vcode = codeEt.getText().toString();
                // An SMS code that fails the format check makes the click do nothing.
                if (UserEngine.checkSmsCodeFormat(vcode)) {
                    tModel.setCode(codeEt.getText().toString().trim());
                    tModel.setPhone(MyinfoManager.getUserInfo().isMobileV() ? MyinfoManager
                            .getUserInfo().getUserPhone() : etPhone.getText().toString().trim());
                    // The whole holder object is passed as the request payload for the code check.
                    Net.request(tModel, "user/checkpayphonecode",
                            new ResponseHandler() {
                                @Override
                                public void onSuccess(String content) {
                                    // The base success handling runs before this screen parses the
                                    // result.
                                    super.onSuccess(content);

                                    try {
                                        JSONObject j = new JSONObject(content);
                                        int result = (Integer) j.get("result");
                                        // Only 0 counts as a match; any other result shows the
                                        // "wrong code" toast.
                                        if (result == 0) {
                                            // the phone that was just verified, not the hidden input of a verified user
                                            MyinfoManager.getUserInfo().setUserPhone(tModel.getPhone());
                                            // Sets mobile state 2 locally right after the server
                                            // accepts the code.
                                            MyinfoManager.getUserInfo().setUserMobileState(2);
                                            L.i("互邀-Net", "phone[" + MyinfoManager.getUserInfo().getUserPhone());
                                            L.i("互邀-Net", "MobileState[" + MyinfoManager.getUserInfo().getUserMobileState());
                                            // The next screen is started before finish(), so
                                            // pressing back from it does not come back here.
                                            AppContext.startAct(SetOrChangePasswordActivity.class);
                                            finish();
                                        } else {
                                            Toast.show("验证码错误");
                                        }
                                    } catch (JSONException e) {
                                        // A reply that is not JSON only prints a stack trace; the
                                        // user sees no message and stays on this screen.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable error, int errorCode, String content) {
                                    // Defers entirely to the base handler's failure behaviour; the
                                    // same holds for the other onFailure overrides here.
                                    super.onFailure(error, errorCode, content);
                                }
                            });
                }
                break;
        }
    }

    /**
     * Returns a fixed label rather than any state of the screen.
     */
    @Override
    public String toString()
    {
        return "手机注册-2";
    }

    /**
     * Holds the phone and code for one verification attempt; it is sent as the body of
     * user/checkpayphonecode, and its phone is reused after success.
     */
    private class CheckCodeTModel {
        private String phone;
        private String code;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
