/*
 * Lets the user bind a new email address or re-send verification for the stored one. onCreate
 * reads the current user info from MyinfoManager: if the email is verified the title switches to
 * the change-email text and the field stays empty, otherwise the stored address is pre-filled. On
 * send, the typed address passes a format check, then the same three-way choice decides between a
 * duplicate warning, a direct verifyEmail call, or an asynchronous UserEngine.checkAccount lookup
 * before verifyEmail.
 */
package com.garnolor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.engine.BasicEngine;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.engine.user.UserEngine;
import com.garnolor.model.CheckAccountResponseModel;
import com.garnolor.ui.Toast;

public class MyVerifyEmailActivity extends BasicActivity implements
        View.OnClickListener {
    
    /**
     * Read only on send; onCreate may pre-fill it with the stored, unverified address.
     */
    private EditText emailEt;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_verify_email);
        findViewById(R.id.page_btn_back).setOnClickListener(this);
        
        findViewById(R.id.verifyemail_btn_sendemail)
                .setOnClickListener(this);
        emailEt = (EditText) findViewById(R.id.verifyemail_et_email);
        // A verified address is not pre-filled, because sending it unchanged would only hit the
        // duplicate warning in onClick.
        if (MyinfoManager.getUserInfo().isEmailV()) {
            ((TextView) findViewById(R.id.page_tv_title)).setText("修改邮箱");
        } else {
            if (!TextUtils.isEmpty(MyinfoManager.getUserInfo().getUserEmail())) {
                emailEt.setText(MyinfoManager.getUserInfo().getUserEmail());
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_btn_back:
                finish();
                break;
            case R.id.verifyemail_btn_sendemail:
                // Compared exactly with the stored email, so a case or whitespace difference takes
                // the new-address path and triggers checkAccount.
                String email = emailEt.getText().toString();
                // 先进行邮箱格式检测
                if (UserEngine.checkEmailFormat(email)) {
                    // 如果邮箱号码合格
                    if (email.equals(MyinfoManager.getUserInfo().getUserEmail())) {
                        // 输入当前已绑定的邮箱
                        if (MyinfoManager.getUserInfo().isEmailV()) {
                            // 当前已绑定的邮箱号码已通过验证
                            Toast.show(R.string.warn_email_duplicate);
                        } else {
                            // 当前已绑定的邮箱尚未通过验证，则发送验证邮件
                            MyinfoManager.getManager().verifyEmail(email);
                        }
                    } else {
                        // 输入新邮箱,先检测是否已经注册
                        // Mail is sent only on a successful reply with data and an unregistered
                        // address; a failed call or null data ends here silently.
                        UserEngine.checkAccount(null, email, null, new BasicEngine.CallBack<CheckAccountResponseModel>(email) {
                            @Override
                            public void onCallBack(boolean isSuccess, CheckAccountResponseModel data) {
                                // Both flags must hold before isEmailRegistered is read, because
                                // data can be null even on success.
                                if (isSuccess && data != null) {
                                    if (data.isEmailRegistered()) {
                                        Toast.show(R.string.warn_email_registered);
                                    } else {
                                        MyinfoManager.getManager().verifyEmail(email);
                                    }
                                }
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public String toString() {
        return "验证邮箱";
    }
}
