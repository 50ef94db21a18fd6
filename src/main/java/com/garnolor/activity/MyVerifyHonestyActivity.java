/*
 * Collects real name, birthday and ID number for identity verification, then takes an ID card
 * photo and uploads it. The birthday row and the enter button each start a child activity with
 * their own view id as request code, and onActivityResult switches on those ids to store
 * birthdayStr or photoPath. The enter button continues only if VerifyManager.CheckHonestyInfo
 * accepts the three values; a chosen photo opens the rlUpload panel, whose upload button passes
 * photoPath to VerifyManager.verifyHonesty. The focus listener tracks the focused field in
 * currentEditText, and the TextWatcher uses beforeStr to undo edits that break that field's rules.
 */
package com.garnolor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolor.AppException;
import com.garnolor.R;
import com.garnolor.engine.client.ClientEngine;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.engine.user.VerifyManager;
import com.garnolor.ui.Toast;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.utils.FormatUtils;
import com.garnolor.utils.GraphicUtils;
import com.garnolor.utils.Utils;

import java.io.File;

public class MyVerifyHonestyActivity extends BasicActivity implements
        View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    
    private EditText etName;
    private TextView tvBirthday;
    private EditText etIDnum;
    private View rlUpload;
    private ImageView ivPhoto;
    
    /**
     * Set from the date picker's result, 0 when the extra is missing.
     */
    private long birthdayMils;/* 生日毫秒 */
    /**
     * Starts as the stored birthday and is replaced by the picker's string; this value, not the
     * label text, goes to CheckHonestyInfo.
     */
    private String birthdayStr;/* 生日字符串 */
    /**
     * Null until a photo result arrives; the upload button refuses an empty path.
     */
    private String photoPath;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_verify_honesty);
        etName = (EditText) findViewById(R.id.myvh_et_name);
        tvBirthday = (TextView) findViewById(R.id.myvh_tv_birthday);
        etIDnum = (EditText) findViewById(R.id.myvh_et_idnum);
        rlUpload = findViewById(R.id.myvh_rl_upload);
        ivPhoto = (ImageView) findViewById(R.id.myvh_iv_photo);
        etName.setOnFocusChangeListener(this);
        etIDnum.setOnFocusChangeListener(this);
        etName.addTextChangedListener(this);
        etIDnum.addTextChangedListener(this);
        findViewById(R.id.page_btn_back).setOnClickListener(this);
        findViewById(R.id.myvh_ll_birthday).setOnClickListener(this);
        findViewById(R.id.myvh_btn_enter).setOnClickListener(this);
        findViewById(R.id.page_btn_back_1).setOnClickListener(this);
        findViewById(R.id.myvh_btn_cancle).setOnClickListener(this);
        findViewById(R.id.myvh_btn_enter).setOnClickListener(this);
        findViewById(R.id.myvh_btn_upload).setOnClickListener(this);
        
        // Any exception from reading or formatting the stored info goes to AppException.handle, so
        // the screen still opens with whatever was set before it.
        try {
            etName.setText(MyinfoManager.getUserInfo().getUserRelName());
            birthdayStr = MyinfoManager.getUserInfo().getUserBirthday();
            tvBirthday.setText(CalendarUtils.formatYMD(birthdayStr));
        } catch (Exception e) {
            AppException.handle(e);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_btn_back:
                finish();
                break;
            case R.id.myvh_ll_birthday:
                Intent birIntent = new Intent(this, SelectDateActivity.class);
                // 转换成毫秒数
                long timeMills = CalendarUtils.parseDate(MyinfoManager
                        .getUserInfo().getUserBirthday());
                birIntent.putExtra("default_time_millis", timeMills);
                // Using the view id as request code lets onActivityResult match results with the
                // same constants as onClick.
                startActivityForResult(birIntent, R.id.myvh_ll_birthday);
                break;
            case R.id.myvh_btn_enter:
                // 输入要验证的用户信息,提交后显示拍照界面
                String nameStr = etName.getText().toString();
                String idnumStr = etIDnum.getText().toString();
                if (VerifyManager.getManager().CheckHonestyInfo(nameStr, birthdayStr, idnumStr)) {
                    Intent intent = new Intent(this, SelectPhotoActivity.class);
                    startActivityForResult(intent, R.id.myvh_btn_enter);
                }
                break;
            case R.id.page_btn_back_1:
            case R.id.myvh_btn_cancle:
                // 隐藏拍照界面
                ivPhoto.setImageDrawable(null);
                rlUpload.setVisibility(View.GONE);
                break;
            case R.id.myvh_btn_upload:
                // 上传照片，验证
                if (TextUtils.isEmpty(photoPath)) {
                    Toast.show("请选择身份证正面照片");
                    break;
                }
                VerifyManager.getManager().verifyHonesty(photoPath);
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case R.id.myvh_ll_birthday: /* 选择生日返回 */
                // A cancelled pick or missing data leaves the earlier birthday in place.
                if (RESULT_OK == resultCode && data != null) {
                    birthdayMils = data.getLongExtra("selected_time_millis", 0L);
                    birthdayStr = data.getStringExtra("selected_time_String");
                    if (TextUtils.isEmpty(birthdayStr)) {
                        tvBirthday.setText("");
                    } else {
                        tvBirthday.setText(CalendarUtils.formatYMD(birthdayStr));
                    }
                }
                break;
            case R.id.myvh_btn_enter: /* 选取照片返回 */
                if (RESULT_OK == resultCode && data != null) {
                    photoPath = data.getStringExtra("imagePath");
                    // The panel and preview appear only when the returned path points to an
                    // existing file.
                    File file = new File(photoPath);
                    if (file.exists()) {
                        rlUpload.setVisibility(View.VISIBLE);
                        // 计算控件尺寸
                        Utils.measureView(ivPhoto);
                        // Both size bounds are the device VGA width from ClientEngine, so the
                        // preview is scaled into a square box of that side.
                        Bitmap bitmap = GraphicUtils
                                .compressImageSize(
                                        photoPath,
                                        ClientEngine.getMobileInfo()
                                                .getVgaWidth(),
                                        ClientEngine.getMobileInfo()
                                                .getVgaWidth());
                        ivPhoto.setImageBitmap(bitmap);
                    }
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    protected boolean onBack() {
        // While the photo panel is open, back closes it and returns true so the activity stays;
        // only a second back reaches super.onBack.
        if (rlUpload.getVisibility() == View.VISIBLE) {
            ivPhoto.setImageDrawable(null);
            rlUpload.setVisibility(View.GONE);
            return true;
        }
        return super.onBack();
    }
    
    /**
     * Field that currently has focus; onTextChanged filters nothing while it is null.
     */
    private EditText currentEditText;
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            currentEditText = (EditText) v;
            // Puts the cursor at the end so typing appends.
            currentEditText.setSelection(currentEditText.getText().length());
        } else {
            // Cleared only if the field losing focus is still the recorded one, so a loss event
            // cannot wipe a field that already took focus.
            if (currentEditText == v) {
                currentEditText = null;
            }
        }
    }
    
    /**
     * Text before the latest edit, kept so a rejected edit can be restored.
     */
    private String beforeStr = "";
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        beforeStr = s.toString();
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (currentEditText != null) {
            switch (currentEditText.getId()) {
                case R.id.myvh_et_name:
                    if (!TextUtils.isEmpty(s)) {
                        // Empty text is allowed; any other text with non-Chinese characters is
                        // replaced by the previous value.
                        if (!FormatUtils.isChineseOnly(s.toString())) {
                            if (beforeStr == null) {
                                beforeStr = "";
                            }
                            // setText re-enters the watcher with the restored text, which passes
                            // the check, so the revert stops after one round; for example typing
                            // "a" after a Chinese name puts the name back.
                            currentEditText.setText(beforeStr);
                        }
                    }
                    break;
                case R.id.myvh_et_idnum:
                    // && binds before ||, so fewer than 18 characters must be digits only, more
                    // than 18 are always rejected, and exactly 18 accepts any characters; typing
                    // "X" after 17 digits is kept, after 5 digits it is undone.
                    if (18 > s.length() && !TextUtils.isDigitsOnly(s)
                            || 18 < s.length()) {
                        if (beforeStr == null) {
                            beforeStr = "";
                        }
                        currentEditText.setText(beforeStr);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    @Override
    public void afterTextChanged(Editable s) {
    }
    
    @Override
    public String toString() {
        return "实名认证";
    }
}
