/*
 * First password-recovery step: the user enters a phone number and an SMS verification code. The
 * SMS SDK requests and checks codes and reports results to the event handler registered in
 * onCreate, not to the calling methods. An SMS broadcast receiver is registered in onStart and
 * removed in onStop. Two handlers, built on helper callbacks that receive this activity, serve the
 * resend countdown and the code feedback. requestVerifyTelephone separately asks the server about
 * the number while a progress dialog is shown. The helper listeners use the package-private
 * fields, so those fields must stay reachable from this package.
 */
package com.belrenia.bealinks.ui.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.broadcast.IncomingSMSReceiver;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * Password recovery steps inside Activity
 */
public class FindPwdActivity extends BaseActivity {

    /**
     * Phone number input
     */
    @ViewInject(R.id.phone_numer_edit)
    EditText phoneNumberEdit;
    /**
     * Verification code input
     */
    @ViewInject(R.id.auth_code_edit)
    EditText authCodeEdit;
    /**
     * Button that sends the verification code again
     */
    @ViewInject(R.id.send_again_btn)
    Button sendAgainButton;

    /**
     * Area selection spinner
     */
    @ViewInject(R.id.spinner_areas)
    private Spinner areaSpinner;

    //Receiver for incoming SMS
    private IncomingSMSReceiver smsReceiver;

    //Progress dialog box
    ProgressDialog progressDialog;

    //Country calling code
    String countryCode = "86";

    //Resends the verification code countdown seconds
    int countdownSeconds = 60;

    //Countdown timer
    Handler verifyHandler = new Handler(new FindPwdCountdownHandler(this));

    //Verification code feedback processing
    Handler codeHandler = new Handler(new VerificationCodeHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initSms();
    }

    /**
     * Initialize SMS verification
     */
    private void initSms() {

        //Register the SMS SDK event handler
        registerSmsEventHandler();

    }

    @Override
    protected void onStart() {
        super.onStart();
        //Dynamic Receiver registration
        if (null == smsReceiver) {
            AppLogger.debug("注册短信广播接收者");
            smsReceiver = new IncomingSMSReceiver();
            smsReceiver.setListener(new IncomingSmsListener(this));
        }
        // Listens for the system broadcast that an SMS has arrived.
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //Dynamic Receiver cancellation registration
        AppLogger.debug("注销短信广播接收者");
        // The null check avoids unregistering when nothing is registered; setting the field to
        // null makes the next onStart create a new receiver.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the SMS SDK's event handlers, including the one from initSms, and drops pending
        // messages on both handlers so no callback reaches a destroyed activity.
        super.onDestroy();
        // Remove SMS event processor
        SMSSDK.unregisterAllEventHandler();
        verifyHandler.removeCallbacksAndMessages(null);
        codeHandler.removeCallbacksAndMessages(null);
    }

    private void initViews() {
        setContentView(R.layout.activity_find_pwd);
        // Injection binds the @ViewInject fields and @OnClick methods, so it must come after
        // setContentView and before any injected view is used.
        ViewUtils.inject(this);
        getSupportActionBar().hide();
        sendAgainButton.setOnClickListener(new FindPwdClickListener(this));
        // Area selection listener
        areaSpinner.setOnItemSelectedListener(new FindPwdSpinnerListener(this));
    }

    /**
     * Checks the phone number with the server
     */
    void requestVerifyTelephone(String phoneNum) {
        Map<String, String> param = new HashMap<>();
        param.put("telephone", phoneNum);
        // Progress dialog box
        progressDialog = ProgressDialogUtil.createProgressDialog(this, null, getString(R.string.please_wait), true);
        progressDialog.setOnCancelListener(new FindPwdCancelListener(this));
        ProgressDialogUtil.showDialog(progressDialog);
        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(config.verifyTelephoneUrl,
                new FindPwdErrorListener(this),
                new FindPwdVerifyResponseListener(this, phoneNum), Void.class, param);
        // The tag lets Volley find this request by name, for example to cancel all requests tagged
        // "verifyTelephone".
        request.setTag("verifyTelephone");
        addRequest(request);
    }

    /**
     * Requests an SMS verification code
     */
    void sendVerificationCode(String phoneNum) {
        // Only emptiness is checked, and nothing is trimmed here, so a string of spaces still goes
        // to the SDK.
        if (TextUtils.isEmpty(phoneNum)) {
            // Phone number is empty
            Toast.makeText(FindPwdActivity.this, AppUtils.getString2(R.string.phone_num_not_null), Toast.LENGTH_SHORT).show();
        } else {
            // Uses the current countryCode. The outcome arrives asynchronously at the registered
            // SMS event handler.
            SMSSDK.getVerificationCode(countryCode, phoneNum);
        }
    }

    /**
     * Register a message event processor
     */
    private void registerSmsEventHandler() {
        SMSSDK.registerEventHandler(new FindPwdSmsEventHandler(this));
    }

    @OnClick(R.id.tv_next)
    public void nextStep(View v) {
        String phoneNum = this.phoneNumberEdit.getText().toString().trim();
        // An empty phone number makes the click do nothing and shows no message; an empty code
        // shows a toast.
        if (!TextUtils.isEmpty(phoneNum)) {
            String authCode = authCodeEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(authCode)) {
                //Let the SMS SDK check the verification code
                SMSSDK.submitVerificationCode(countryCode, phoneNum, authCode);
            } else {
                Toast.makeText(FindPwdActivity.this, AppUtils.getString2(R.string.verification_code_not_null), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Go back
     */
    @OnClick(R.id.ll_back)
    public void ll_back(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request code 0 closes this screen; all other results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
