/*
 * Handles the server check of a phone number before an SMS code is sent. The verify dialog is
 * closed first. Code 1 disables the resend button, starts the countdown and asks the activity to
 * send the code. Code 0 reports the number as already registered. Other codes or a null result
 * show a data-exception message unless the server supplied its own text.
 */
package com.belrenia.bealinks.ui.account;

import android.text.TextUtils;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

class RegisterCheckListener implements StringJsonObjectRequest.Listener<Void> {


    final RegisterActivity activity;
    final String telephone;

    RegisterCheckListener(RegisterActivity activity, String telephone) {
        this.activity = activity;
        this.telephone = telephone;
    }

    @Override
    public void onResponse(ObjectResult<Void> arg0) {
        ProgressDialogUtil.dismissDialog(activity.verifyDialog);
        if (arg0 == null) {
            ToastUtils.showToastResource(activity, R.string.data_exception);
        } else if (arg0.getResultCode() == 1) {// 恭喜您，第一步成功了

            // The button is disabled before the countdown starts; CountdownHandlerCallback
            // re-enables it once its counter drops below zero.
            activity.sendAgainButton.setEnabled(false);
            activity.handler.sendEmptyMessage(1); // 倒计时

            // telephone is the number this listener was created with, not a fresh read of the
            // input field.
            activity.sendVerificationCode(telephone);
        } else if (arg0.getResultCode() == 0) {
            // The server's own message wins when present; otherwise the already-registered string
            // is shown.
            if (!TextUtils.isEmpty(arg0.getResultMsg())) {
                ToastUtils.showToast(activity, arg0.getResultMsg());
            } else {
                ToastUtils.showToastResource(activity, R.string.telphone_already_rigister);
            }
        } else {
            if (!TextUtils.isEmpty(arg0.getResultMsg())) {
                ToastUtils.showToast(activity, arg0.getResultMsg());
            } else {
                ToastUtils.showToastResource(activity, R.string.data_exception);
            }
        }
    }
}
