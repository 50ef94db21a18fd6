/*
 * Runs a password-recovery screen by email. The send button checks the typed address's format,
 * asks UserEngine.checkAccount whether it is registered, and then either hands it to
 * RetrievePwdManager or shows an unregistered warning. Other buttons close the screen or open
 * RetPhoneActivity, and Enter or Tab in the field acts as send.
 */
package com.garnolor.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.engine.BasicEngine;
import com.garnolor.engine.user.RetrievePwdManager;
import com.garnolor.engine.user.UserEngine;
import com.garnolor.model.CheckAccountResponseModel;
import com.garnolor.ui.Toast;

/**
 * 邮箱找回密码
 */
public class RetEmailActivity extends BasicActivity implements View.OnKeyListener,View.OnClickListener {

	private EditText emailEt;
	private View backBtn;
	private View sendEmailBtn;
	private View retPhoneBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_email);
		initView();
	}
	
	/**
	 * Must run after setContentView, since findViewById looks up views in the layout set in
	 * onCreate.
	 */
	private void initView(){
		emailEt=(EditText)findViewById(R.id.rete_et_email);
		backBtn=findViewById(R.id.rete_btn_back);
		sendEmailBtn=findViewById(R.id.rete_btn_sendemail);
		retPhoneBtn=findViewById(R.id.rete_btn_phone);
		
		emailEt.setOnKeyListener(this);
		backBtn.setOnClickListener(this);
		sendEmailBtn.setOnClickListener(this);
		retPhoneBtn.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rete_btn_back:
			finish();
			break;

		case R.id.rete_btn_sendemail:
			final String email=emailEt.getText().toString();
			// A badly formatted address ends here with no request and no message.
			if(UserEngine.checkEmailFormat(email)){
				// The email goes into the callback's constructor, and the handler passes
				// params[0], cast to String, on to retrieval.
				UserEngine.checkAccount(null, email, null, new BasicEngine.CallBack<CheckAccountResponseModel>(email) {
					
					@Override
					public void onCallBack(boolean isSuccess, CheckAccountResponseModel data) {
						// A failed request or null data is dropped without any message to the
						// user.
						if(isSuccess&&data!=null){							
							if(data.isEmailRegistered()){
								RetrievePwdManager.getManager().retrievePwdByEmail((String) params[0]);
							}else{
								Toast.show(R.string.warn_email_unregister);
							}
						}
					}
				});
			}
			break;
			
		case R.id.rete_btn_phone:
         AppContext.startAct(RetPhoneActivity.class);
			break;
		default:
			break;
		}
		
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result=false;
		// Enter and Tab act as the send button, once per press (on the key's release), and returning
		// true keeps the key from reaching the field.
		if(keyCode==KeyEvent.KEYCODE_ENTER||keyCode==KeyEvent.KEYCODE_TAB){
			result=true;
			if(event.getAction()==KeyEvent.ACTION_UP) onClick(sendEmailBtn);
		}
		return result;
	}
	  @Override
      public String toString() {
          return "邮箱找回密码";
      }
}
