/*
 * First registration step: the user picks a region, enters a phone number, requests an SMS code
 * and then submits that code. checkTelephone asks the server about the number, while
 * sendVerificationCode and next_step hand the number and code to SMSSDK, whose results arrive
 * through the SmsEventHandler registered at creation. Two Handlers built with their own callbacks
 * are cleared in onDestroy, and an incoming-SMS broadcast receiver stays registered between
 * onStart and onStop. A RESULT_OK for request code 0 is passed on to this screen's caller and
 * closes it.
 */
package com.belrenia.bealinks.ui.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.broadcast.IncomingSMSReceiver;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册第一步：获取手机验证码
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Package-private, so the listener classes in this package can read and change these views.
     */
    @ViewInject(R.id.phone_numer_edit) EditText phoneEdit;
    @ViewInject(R.id.auth_code_edit) EditText authCodeEdit;

    @ViewInject(R.id.tv_activity_title) private TextView titleText;
    @ViewInject(R.id.spinner_areas) private Spinner areaSpinner;
    @ViewInject(R.id.send_again_btn) Button sendAgainButton;
    
    /**
     * Region calling code passed to SMSSDK with every code request and submission; it stays "86"
     * until the area spinner changes it.
     */
    String countryCode = "86";
    private IncomingSMSReceiver smsReceiver;
    
    /**
     * Starts at 60 and is not changed anywhere within this class.
     */
    int countdownSeconds = 60;
    /**
     * Both handlers are bound to the thread that constructs the activity and are cleared in
     * onDestroy.
     */
    Handler handler = new Handler(new CountdownHandlerCallback(this));
    Handler timeoutHandler = new Handler(new VerifyCodeHandlerCallback(this));
    protected ProgressDialog loadingDialog;
    /**
     * Created by checkTelephone and shown again by next_step, so it only exists once a telephone
     * check has run.
     */
    ProgressDialog verifyDialog;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initContent must run first because it sets the layout and injects the views the rest of
        // the screen uses.
        initContent();
        initViews();
    }

    private void initViews(){
    	registerSmsHandler();
    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	// Removes every SMSSDK event handler, not only the one this screen registered.
    	SMSSDK.unregisterAllEventHandler();
    	// Clearing both queues drops pending delayed messages, so their callbacks cannot run
    	// against a destroyed activity.
    	timeoutHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }
    
    // 注册Sms回调handler
    private void registerSmsHandler(){
    	SMSSDK.registerEventHandler(new SmsEventHandler(this));
    }
    
    
    private void initContent()	{
    	
        setContentView(R.layout.activity_register);
        getSupportActionBar().hide();
        // Injection follows setContentView so the annotated ids resolve in the inflated layout.
        ViewUtils.inject(this);
        
        titleText.setText(R.string.register_account);
		loadingDialog = ProgressDialogUtil.createProgressDialog(this, null, 
		            getString(R.string.please_wait));
        // Clicks on the send button go to SendCodeClickListener rather than to an @OnClick method
        // here.
        sendAgainButton.setOnClickListener(new SendCodeClickListener(this));
        
        //	地区选择
        areaSpinner.setOnItemSelectedListener(new AreaSelectedListener(this));
    }

    
    @OnClick(R.id.back_img_btn)
    public void goBack(View v){
    	finish();
    }
    
    /**
     * 向服务器验证用户电话号码是否可用
     * @param phoneNumber 电话号码
     */
    void checkTelephone(String phoneNumber)
    {
    	Map<String, String> params = new HashMap<String, String>();
		// The raw telephone number is sent here, not a hash of it.
		params.put("telephone", phoneNumber);
		verifyDialog = ProgressDialogUtil.createProgressDialog(this, null, 
	            getString(R.string.please_wait), true);
		// Cancelling the dialog goes to VerifyCancelListener; the "verifyTelephone" tag set below
		// lets pending requests be cancelled by that name.
		verifyDialog.setOnCancelListener(new VerifyCancelListener(this));
        ProgressDialogUtil.showDialog(verifyDialog);
        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(config.verifyTelephoneUrl, 
                new RegisterNetworkErrorListener(this), 
                new RegisterCheckListener(this, phoneNumber), 
                Void.class, 
                params);
        request.setTag("verifyTelephone");
        addRequest(request);
    }

    /**
     * 获取手机验证码
     * @param phoneNumber 电话号码
     */
    void sendVerificationCode(String phoneNumber)
    {
        if (TextUtils.isEmpty(phoneNumber))
        {
            // An empty number shows a short toast (duration 0 is Toast.LENGTH_SHORT) and makes no
            // SDK call.
            Toast.makeText(RegisterActivity.this, AppUtils.getString2(R.string.phone_num_not_null), 0).show();
        } else
        {
            // The SDK answers asynchronously through the handler registered in registerSmsHandler,
            // not through this call.
            SMSSDK.getVerificationCode(countryCode, phoneNumber);
        }
    }

    @OnClick(R.id.next_btn)
    public void next_step(View v)
    {
        
        // An empty phone number and an empty code each give their own toast; only when both are
        // present is verifyDialog shown and the code submitted to SMSSDK.
        String phoneNumber = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber))
        {
            AppUtils.showToast(AppUtils.getString2(R.string.please_input_phone_number));
        } else
        {
            String phoneCode = authCodeEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(phoneCode))
            {
                ProgressDialogUtil.showDialog(verifyDialog);
                SMSSDK.submitVerificationCode(countryCode, phoneNumber, phoneCode);
            } else
            {
                Toast.makeText(this, AppUtils.getString2(R.string.verification_code_not_null), 0).show();
            }
        }
    }

    @Override
    public void onBackPressed(){
    	// Back asks for confirmation instead of closing at once; "yes" goes to
    	// RegisterFinishDialogListener and "no" only closes the dialog.
    	showCancelDialog();
    }
    
    private void showCancelDialog(){
    
    	new AlertDialog.Builder(this)
				.setTitle(R.string.prompt_title)
				.setMessage(R.string.cancel_register_prompt)
				.setNegativeButton(getString(R.string.no), null)
				.setPositiveButton(getString(R.string.yes), new RegisterFinishDialogListener(this)).create().show();
    }
    
    @Override
	protected void onStart() {
		super.onStart();
		
		// 注册短信广播接收者
		if (smsReceiver == null){
			AppLogger.debug("注册短信广播接收者");
			smsReceiver = new IncomingSMSReceiver();
	        smsReceiver.setListener(new SmsCodeReceivedListener(this));
		}
		// Receiving SMS_RECEIVED broadcasts requires the RECEIVE_SMS permission.
		IntentFilter receiverFilter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
    	registerReceiver(smsReceiver, receiverFilter);
	}
    
    @Override
	protected void onStop(){
		super.onStop();
		
		AppLogger.debug("注销短信广播接收者");
		if (smsReceiver != null){
			unregisterReceiver(smsReceiver);
			// Set to null so the next onStart builds and registers a fresh receiver.
			smsReceiver = null;
		}
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request code 0 with RESULT_OK is handled; the result is passed back to this
		// screen's caller before it finishes.
		if (resultCode == RESULT_OK){
			
			switch (requestCode){
			case 0:
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	}
}
