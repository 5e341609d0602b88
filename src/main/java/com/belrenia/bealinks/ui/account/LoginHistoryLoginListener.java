/*
 * Handles the login response on the login-history screen. A null result shows a data-error toast.
 * A result code of 1 saves the login details, and when that succeeds it opens DataDownloadActivity
 * and finishes this screen. Any other case shows the server message or the login-failed text. The
 * progress dialog is dismissed on every path.
 */
package com.belrenia.bealinks.ui.account;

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

class LoginHistoryLoginListener implements StringJsonObjectRequest.Listener<LoginRegisterResult> {

    final LoginHistoryActivity activity;
    final ProgressDialog progressDialog;
    final String phone;

    LoginHistoryLoginListener(LoginHistoryActivity activity, ProgressDialog progressDialog, String phone) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.phone = phone;
    }

    @Override
    public void onResponse(ObjectResult<LoginRegisterResult> result) {
        if (result == null) {
            ProgressDialogUtil.dismissDialog(progressDialog);
            ToastUtils.showDataError(activity);
        } else {
            boolean ok = false;
            // ok stays false for any code other than 1, which sends that response to the message
            // branch without attempting a save.
            if (result.getResultCode() == 1) {
                ok = ChatDataCleaner.saveLoginInfo(activity, activity.currentUser.getTelephone(), phone, result);
            }

            if (ok) {// 如果执行正确，就转跳到loading界面。
                Intent intent = new Intent(activity, DataDownloadActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                // An empty server message falls back to the login_failed string, so the toast
                // always has text.
                String msg = TextUtils.isEmpty(result.getResultMsg()) ? activity.getString(R.string.login_failed)
                        : result.getResultMsg();
                ToastUtils.showToast(activity, msg);
            }
            // This runs after both branches, including after finish() on the success path.
            ProgressDialogUtil.dismissDialog(progressDialog);
        }
    }
}
