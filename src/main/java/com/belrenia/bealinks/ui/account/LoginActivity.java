/*
 * Login screen: reads the phone number and password, hashes both with MD5, and posts them to the
 * login URL. The post also carries the device model, OS version and device id, plus any known
 * non-zero coordinates. The progress dialog, the plain phone number and the password hash go to
 * the response and error listeners. onResume starts location when it is not yet located, so
 * coordinates may be ready by the time the user logs in.
 */
package com.belrenia.bealinks.ui.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.LoginRegisterResult;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DeviceInfo;
import com.belrenia.bealinks.util.Md5Util;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * log in
 */
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.et_phone_numer)
    private EditText phoneEdit;

    @ViewInject(R.id.et_password)
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location is started only when not yet located, so later resumes do not restart it.
        if (!AppUtils.getApp().getLocationHelper().isLocated()) {
            AppUtils.getApp().getLocationHelper().startLocation();
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        ViewUtils.inject(this);
    }

    @OnClick({R.id.btn_login, R.id.tv_forget_psw})
    public void onClick(View v) {
        Intent intent;
        // The login button runs login; the forgot-password link opens FindPwdActivity without a
        // request code.
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_forget_psw:
                intent = new Intent(context, FindPwdActivity.class);
                startActivity(intent);
            default:
                break;
        }
    }

    /**
     * log in
     */
    private void login() {
        String phoneNumber = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // If either field is empty after trimming, the login button does nothing and shows no
        // message.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(password))
            return;
        String md5Password = Md5Util.md5(password);
        ProgressDialog loadingDialog = ProgressDialogUtil.createProgressDialog(this, null, getString(R.string.please_wait), true);
        loadingDialog.setOnCancelListener(new LoginCancelListener(this));
        ProgressDialogUtil.showDialog(loadingDialog);

        Map<String, String> param = new HashMap<>();
        // The phone number is sent as its MD5 hash; the plain number goes only to the response
        // listener.
        param.put("telephone", Md5Util.md5(phoneNumber));
        param.put("password", md5Password);
        param.put("model", DeviceInfo.getDeviceModel());
        param.put("osVersion", DeviceInfo.getOsVersion());
        param.put("serial", DeviceInfo.getDeviceId(context));

        double latitude = AppUtils.getApp().getLocationHelper().getLatitude();
        double longitude = AppUtils.getApp().getLocationHelper().getLongitude();
        // A coordinate equal to 0 is left out of the parameters rather than sent as 0.
        if (latitude != 0) {
            param.put("latitude", String.valueOf(latitude));
        }
        if (longitude != 0) {
            param.put("longitude", String.valueOf(longitude));
        }
        AppLogger.debug("loninParamter---> " + config.loginUrl);

        String apiUrl = config.loginUrl;
        StringJsonObjectRequest<LoginRegisterResult> request =
                new StringJsonObjectRequest<>(apiUrl,
                        new LoginErrorListener(this, loadingDialog), new LoginResponseListener(this, loadingDialog, phoneNumber, md5Password), LoginRegisterResult.class, param);
        // The "login" tag lets Volley find this request by name, for example to cancel it.
        request.setTag("login");
        addRequest(request);
    }

    /**
     * Go back
     */
    @OnClick(R.id.ll_back)
    public void ll_back(View v) {
        finish();
    }

}
