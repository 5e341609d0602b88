/*
 * Handles the login screen's login response. A null result gives a data-error toast. A result code
 * of 1 with saved login details starts DataDownloadActivity, sets RESULT_OK for the launching
 * screen, and finishes. Anything else shows the server message or the login-failed text. The
 * progress dialog is dismissed last on each non-null path.
 */
package com.belrenia.bealinks.ui.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.LoginRegisterResult;
import com.belrenia.bealinks.helper.ChatDataCleaner;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

class LoginResponseListener implements StringJsonObjectRequest.Listener<LoginRegisterResult> {

    final LoginActivity activity;
    final ProgressDialog progressDialog;
    final String phone;
    final String password;

    LoginResponseListener(LoginActivity activity, ProgressDialog progressDialog, String phone, String password) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onResponse(ObjectResult<LoginRegisterResult> result) {
        if (result == null) {
            ProgressDialogUtil.dismissDialog(progressDialog);
            ToastUtils.showDataError(activity.context);
        } else {
            boolean ok = false;
            if (result.getResultCode() == 1) {
                // phone and password are the values captured when the request was sent, not
                // re-read from the input fields.
                ok = ChatDataCleaner.saveLoginInfo(activity.context, phone, password, result);
            }

            if (ok) {// 如果执行正确，就转跳到loading界面。
                Intent intent = new Intent(activity.context, DataDownloadActivity.class);
                activity.startActivity(intent);
                // RESULT_OK is set before finish so the screen that opened login with
                // startActivityForResult receives it.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                // An empty server message falls back to the login_failed string, so the toast is
                // never blank.
                String msg = TextUtils.isEmpty(result.getResultMsg()) ? activity.getString(R.string.login_failed)
                        : result.getResultMsg();
                ToastUtils.showToast(activity.context, msg);
            }
            ProgressDialogUtil.dismissDialog(progressDialog);
        }
    }
}
