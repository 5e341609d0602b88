/*
 * Second password-recovery step: reads the phone number from the "phone_number" extra and
 * validates the new password and its confirmation. It then sends the MD5 hash of the password,
 * together with the number, to the reset URL. The response and error listeners receive this
 * activity, and a progress dialog built once in initViews is shown while the request runs.
 */
package com.belrenia.bealinks.ui.account;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.RequestResult;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.Md5Util;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * Forget password and need to reset the password
 */
public class FindPwdNextStepActivity extends BaseActivity {

    @ViewInject(R.id.password_edit)
    private EditText passwordEdit;

    @ViewInject(R.id.confirm_password_edit)
    private EditText confirmPasswordEdit;

    protected ProgressDialog progressDialog;

    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing, phoneNumber stays null and is sent as null.
        if (getIntent() != null)
            phoneNumber = getIntent().getStringExtra("phone_number");
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_find_pwd_next_step);
        getSupportActionBar().hide();
        ViewUtils.inject(this);
        progressDialog = ProgressDialogUtil.createProgressDialog(this, null, getString(R.string.please_wait));
    }

    @OnClick(R.id.btn_start_find_pwd)
    public void startFindPWD(View v) {
        String newPassword = passwordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        // Both values are trimmed and need at least 6 characters: "12345" is rejected and "123456"
        // passes. The confirmation must then equal the new password exactly. The first failing
        // check focuses its field, shows a toast and stops.
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
            passwordEdit.requestFocus();
            AppUtils.showToastById(R.string.password_empty_error);
            return;
        }
        if (TextUtils.isEmpty(confirmPassword) || confirmPassword.length() < 6) {
            confirmPasswordEdit.requestFocus();
            AppUtils.showToastById(R.string.confirm_password_empty_error);
            return;
        }
        if (!confirmPassword.equals(newPassword)) {
            confirmPasswordEdit.requestFocus();
            AppUtils.showToastById(R.string.password_confirm_password_not_match);
            return;
        }
        // Only the MD5 hash of the password leaves the device.
        resetPassword(this.phoneNumber, Md5Util.md5(newPassword));
    }

    /**
     * Reset password
     *
     * @param phoneNum    Phone
     * @param newPassword MD5 hash of the new password
     */
    private void resetPassword(String phoneNum, String newPassword) {
        Map<String, String> param = new HashMap<>();
        // randcode is the current time in milliseconds, so it differs on each request.
        param.put("randcode", String.valueOf(System.currentTimeMillis()));
        param.put("telephone", phoneNum);
        param.put("newPassword", newPassword);
        // The dialog is shown before the request is queued.
        ProgressDialogUtil.showDialog(progressDialog);
        AppLogger.debug(config.resetPasswordUrl);
        addRequest(new StringJsonObjectRequest<RequestResult>(config.resetPasswordUrl,
                new FindPwdNextStepErrorListener(this),
                new FindPwdNextStepResponseListener(this), RequestResult.class, param));
    }

    /**
     * Go back
     */
    @OnClick(R.id.ll_back)
    public void ll_back(View v) {
        finish();
    }

}
