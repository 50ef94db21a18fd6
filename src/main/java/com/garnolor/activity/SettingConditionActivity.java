/*
 * Loads the current user's invitation-condition settings from the server, shows them in three
 * check boxes and two text rows, and sends the edited settings when the user leaves. initData
 * fills the shared model asynchronously. Check-box changes and the sex and age picker results set
 * isSettingChanged, and the picker results are written into the model. onBack builds a request
 * from the check boxes plus the model's sex and ages, sends it and clears the network cache.
 * Toggling the one-to-one box shows or hides the sex, age and attestation rows.
 */
package com.garnolor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.engine.BasicEngine;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.engine.user.UserSettingManager;
import com.garnolor.model.UserConditionSettingRModel;
import com.garnolor.model.UserConditionSettingTModel;
import com.garnolor.net.Net;
import com.garnolor.net.NetCache;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.Toast;

public class SettingConditionActivity extends BasicActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Set by any check change or picker result, and reset to false at the end of the load
	 * callback.
	 */
	private boolean isSettingChanged = false;
	private CheckBox immediateCb;
	private CheckBox one2oneCb;
	private CheckBox attestationCb;
	private TextView sexTv;
	private TextView ageTv;
	private View sexLl;
	private View ageLl;
	/**
	 * Null until the settings request answers, and replaced by an empty model if it fails; onBack
	 * and onActivityResult both test it for null.
	 */
	private UserConditionSettingRModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_condition);
		initView();
		initData();
	}

	private void initView() {
		immediateCb = (CheckBox) findViewById(R.id.setcon_cb_receive_immediate_invite);
		one2oneCb = (CheckBox) findViewById(R.id.setcon_cb_receive_one2one_invite);
		attestationCb = (CheckBox) findViewById(R.id.setcon_cb_real_attestation);
		sexTv = (TextView) findViewById(R.id.setcon_tv_sex);
		ageTv = (TextView) findViewById(R.id.setcon_tv_age);

		sexLl = findViewById(R.id.setcon_ll_sex);
		ageLl = findViewById(R.id.setcon_ll_age);
		sexLl.setOnClickListener(this);
		ageLl.setOnClickListener(this);
		immediateCb.setOnCheckedChangeListener(this);
		one2oneCb.setOnCheckedChangeListener(this);
		attestationCb.setOnCheckedChangeListener(this);
		findViewById(R.id.page_btn_back).setOnClickListener(this);

	}

	private void initData() {
		UserSettingManager.getManager().getUserConditionSetting(
				MyinfoManager.getUserInfo().getUserID(),
				new BasicEngine.CallBack<UserConditionSettingRModel>() {
					@Override
					public void onCallBack(boolean isSuccess,
										   UserConditionSettingRModel data) {
						if (isSuccess && (data != null)) {
							model = data;
							immediateCb.setChecked(model
									.isReceiveImmediateInvite());
							one2oneCb
									.setChecked(model.isReceiveOneToOneInvite());
							setOne2OneState(model.isReceiveOneToOneInvite());
							attestationCb.setChecked(model
									.isRealAttestationUser());
							sexTv.setText(model.getUserSexStr());
							// A zero maximum age leaves the age text as the layout has it. For
							// example, min 0 and max 18 shows the under-18 label, min 45 and max
							// 100 shows the over-45 label, and min 25 and max 28 shows "25-28岁".
							if(model.getUserMaxAge()!=0){
								if(model.getUserMinAge()==0&&model.getUserMaxAge()==0){
									ageTv.setText("不限");
								}else if(model.getUserMinAge()==0){
									ageTv.setText("18岁以下");
								}else if(45<model.getUserMaxAge()){
									ageTv.setText("45岁以上");
								}else{
									ageTv.setText(model.getUserMinAge()+"-"+model.getUserMaxAge()+"岁");
								}
							}
						} else {
							model = new UserConditionSettingRModel();
							Toast.show("获取设置失败");
						}
						// The setChecked calls above fire onCheckedChanged, which sets the flag,
						// so this reset keeps loaded values from counting as user edits.
						isSettingChanged = false;
					}
				});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Marks a change for every box, including programmatic changes made while loading.
		isSettingChanged = true;
		switch (buttonView.getId()) {
		// Only the one-to-one box changes which rows are visible.
		case R.id.setcon_cb_receive_one2one_invite:
			setOne2OneState(isChecked);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_btn_back:
			onBack();
			break;

		case R.id.setcon_ll_sex:
			// Each picker's request code is the id of the row that opened it, so onActivityResult
			// switches on the same ids.
			Intent sexIntent = new Intent(this, SelectButton3Activity.class);
			sexIntent.putExtra("button_0_text", "男");
			sexIntent.putExtra("button_1_text", "女");
			sexIntent.putExtra("button_cancle_text", "不限");
			startActivityForResult(sexIntent, R.id.setcon_ll_sex);
			break;
		case R.id.setcon_ll_age:
			Intent ageIntent = new Intent(this,
					SelectSingleWheelActivity.class);
			// The picker lists the age_group array, and onActivityResult turns the index it
			// returns into a min and max age.
			ageIntent.putExtra("ArrayRes", R.array.age_group);
			startActivityForResult(ageIntent, R.id.setcon_ll_age);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the sex row, the age row and the attestation box when true and hides them when false,
	 * and switches the one-to-one box between two background drawables.
	 */
	private void setOne2OneState(boolean state) {
		if (state) {
			sexLl.setVisibility(View.VISIBLE);
			ageLl.setVisibility(View.VISIBLE);
			attestationCb.setVisibility(View.VISIBLE);
			one2oneCb.setBackgroundResource(R.drawable.selector_radius_top);
		} else {
			sexLl.setVisibility(View.GONE);
			ageLl.setVisibility(View.GONE);
			attestationCb.setVisibility(View.GONE);
			one2oneCb
					.setBackgroundResource(R.drawable.selector_radius_white_gary);
		}
	}

	/**
	 * Settings are sent only if something changed and the settings have been loaded (the model is
	 * null until their request answers). The activity finishes either way, and the back press is
	 * always reported as handled.
	 */
	@Override
	protected boolean onBack() {

		if (isSettingChanged && model != null) {
			UserConditionSettingTModel modelT = new UserConditionSettingTModel();
			modelT.setReceiveimmediateinvite(immediateCb.isChecked());
			modelT.setReceiveonetooneinvite(one2oneCb.isChecked());
			modelT.setRealAttestationUser(attestationCb.isChecked());
			// The check-box states are read from the views, while sex and ages come from the
			// model, which holds the loaded values or the latest picker results.
			modelT.setUsersex(model.getUserSex());
			modelT.setUsermaxage(model.getUserMaxAge());
			modelT.setUserminage(model.getUserMinAge());
			Net.request(modelT, "user/conditionsetting",
					new ResponseHandler());
			NetCache.clearCaches();
		}
		finish();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case R.id.setcon_ll_sex:
			// A pick made before the settings have loaded is dropped; the loaded values replace it.
			if (RESULT_OK == resultCode && model != null) {
				isSettingChanged = true;
				// The picker index is shifted by one: the first button stores 1 and the second
				// stores 2. A missing extra gives -1, which stores 0.
				model.setUserSex(data.getIntExtra("selected_item", -1) + 1);
				sexTv.setText(data.getStringExtra("selected_item_string"));
			}
			break;
		case R.id.setcon_ll_age:
			if (RESULT_OK == resultCode && model != null) {
				isSettingChanged = true;
				// The shown text comes from the picker's own string, not from the stored ages.
				ageTv.setText(data.getStringExtra("selected_item_string"));
				// The index selects a fixed range. For example, index 3 stores 25 to 28, and index
				// 8 stores 45 to 100. Any other index leaves the ages unchanged even though the
				// text and the flag were already updated.
				switch (data.getIntExtra("selected_item", -1)) {
					case 0:
						model.setUserMinAge(0);
						model.setUserMaxAge(0);
						break;
					case 1:
						model.setUserMinAge(0);
						model.setUserMaxAge(18);
						break;
					case 2:
						model.setUserMinAge(18);
						model.setUserMaxAge(25);
						break;
					case 3:
						model.setUserMinAge(25);
						model.setUserMaxAge(28);
						break;
					case 4:
						model.setUserMinAge(28);
						model.setUserMaxAge(32);
						break;
					case 5:
						model.setUserMinAge(32);
						model.setUserMaxAge(35);
						break;
					case 6:
						model.setUserMinAge(35);
						model.setUserMaxAge(38);
						break;
					case 7:
						model.setUserMinAge(38);
						model.setUserMaxAge(45);
						break;
					case 8:
						model.setUserMinAge(45);
						model.setUserMaxAge(100);
						break;
					default:
						break;
				}

			}

			break;
		default:
			break;
		}
	}

	@Override
	public String toString() {
		// Returns a fixed label for this screen.
		return "条件设置";
	}
}
