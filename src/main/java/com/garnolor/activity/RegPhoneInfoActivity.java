/*
 * Gathers registration data into one RegisterModel that outlives the clicks. Birthday and region
 * are stored as soon as they are picked. The text fields and sex are read only when register is
 * pressed, and then registerPhone gets the whole model. Fields never picked stay at the model's
 * defaults.
 */
package com.garnolor.activity;

import java.util.Locale;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.engine.user.RegisterManager;
import com.garnolor.model.RegisterModel;

/** 手机注册第二步：密码、昵称、性别、生日、地区和（选填）邮箱，注册后自动登录。 */
public class RegPhoneInfoActivity extends BasicActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

	private final RegisterModel model = new RegisterModel();
	private TextView tvBirthday;
	private TextView tvAddr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_phone_info);
		tvBirthday = (TextView) findViewById(R.id.regi_tv_birthday);
		tvAddr = (TextView) findViewById(R.id.regi_tv_addr);
		tvBirthday.setOnClickListener(this);
		tvAddr.setOnClickListener(this);
		findViewById(R.id.regi_btn_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regi_tv_birthday:
			// The picker starts at 1 January 1990; DatePickerDialog months count from 0.
			new DatePickerDialog(this, this, 1990, 0, 1).show();
			break;
		case R.id.regi_tv_addr:
			// The view id doubles as the request code that onActivityResult checks.
			startActivityForResult(new Intent(this, SelectAddrWheelActivity.class), R.id.regi_tv_addr);
			break;
		case R.id.regi_btn_register:
			// The password is taken as typed, while nickname and email are trimmed.
			model.userpassword = text(R.id.regi_et_pwd);
			model.username = text(R.id.regi_et_nick).trim();
			model.useremail = text(R.id.regi_et_email).trim();
			int sex = ((RadioGroup) findViewById(R.id.regi_rg_sex)).getCheckedRadioButtonId();
			// 1 is male and 2 is female. With nothing checked, getCheckedRadioButtonId returns -1,
			// which maps to 0.
			model.usersex = sex == R.id.regi_rb_male ? 1 : sex == R.id.regi_rb_female ? 2 : 0;
			RegisterManager.getManager().registerPhone(model);
			break;
		}
	}

	private String text(int id) {
		return ((TextView) findViewById(id)).getText().toString();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// For example, year 1990, month 0 and day 5 give "1990-01-05". Locale.CHINA keeps the
		// digits ASCII.
		model.userbirthday = String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day);
		tvBirthday.setText(model.userbirthday);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == R.id.regi_tv_addr && resultCode == RESULT_OK) {
			// Each code falls back to 0 if its extra is missing.
			model.userprovince = data.getIntExtra("provinceCode", 0);
			model.usercity = data.getIntExtra("cityCode", 0);
			model.userdistrict = data.getIntExtra("districtCode", 0);
			tvAddr.setText(data.getStringExtra("selected_item_string"));
		}
	}

	@Override
	protected boolean onBack() {
		RegisterManager.getManager().canclePhoneRegDialog();
		return true;
	}
}
