/*
 * Handles the reply to the first password-recovery step, which checks the telephone number with
 * the server. The progress dialog is dismissed before any branch runs. Code 0 means the number is
 * known, so the resend button is disabled, verifyHandler gets message 1 and an SMS code is
 * requested. Code 1 reports the number as unregistered; a null reply or any other code shows the
 * server message or a generic error.
 */
package com.belrenia.bealinks.ui.account;

import android.text.TextUtils;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

class FindPwdVerifyResponseListener implements
        StringJsonObjectRequest.Listener<Void> {

    /**
     * 找回密码，第一步验证回应
     */
    final FindPwdActivity activity;
    final String telephone;

    FindPwdVerifyResponseListener(FindPwdActivity activity, String telephone) {
        this.activity = activity;
        this.telephone = telephone;
    }
    @Override
    public void onResponse(ObjectResult<Void> response) {
        ProgressDialogUtil.dismissDialog(activity.progressDialog);
        if (response == null) {
            ToastUtils.showToastResource(activity, R.string.data_exception);
        } else if (response.getResultCode() == 1) {
            ToastUtils.showToastResource(activity,
                    R.string.telphone_no_register);
        } else if (response.getResultCode() == 0) {
            activity.sendAgainButton.setEnabled(false);
            activity.verifyHandler.sendEmptyMessage(1);
            // Uses the telephone captured when this listener was built, so edits to the field
            // after submitting do not change the number that gets the code.
            activity.sendVerificationCode(telephone);

        } else {
            if (!TextUtils.isEmpty(response.getResultMsg())) {
                ToastUtils.showToast(activity, response.getResultMsg());
            } else {
                ToastUtils.showToastResource(activity,
                        R.string.data_exception);
            }
        }
    }
}
