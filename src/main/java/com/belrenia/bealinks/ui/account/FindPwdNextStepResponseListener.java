/*
 * Handles the server's reply to setting a new password, dismissing the activity's progress dialog
 * in every branch. A result code of 1 counts as success: a success toast is shown, RESULT_OK is
 * returned to the caller and the screen closes. A null reply or any other code leaves the screen
 * open and shows an error toast, preferring the server's own message when it has one.
 */
package com.belrenia.bealinks.ui.account;

import android.app.Activity;
import android.text.TextUtils;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.RequestResult;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.BaseApplication;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

class FindPwdNextStepResponseListener implements
        StringJsonObjectRequest.Listener<RequestResult> {
    /**
     * 设置新密码有回应时
     */

    final FindPwdNextStepActivity activity;

    FindPwdNextStepResponseListener(FindPwdNextStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ObjectResult<RequestResult> response) {

        if (response == null) {
            ProgressDialogUtil.dismissDialog(activity.progressDialog);
            ToastUtils.showToastResource(BaseApplication.getInstance(),
                    R.string.find_error);
        } else if (response.getResultCode() == 1) {
            ProgressDialogUtil.dismissDialog(activity.progressDialog);
            ToastUtils.showToastResource(BaseApplication.getInstance(),
                    R.string.find_success);
            // The result must be set before finish so the launching activity receives RESULT_OK in
            // its onActivityResult.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();

        } else {
            ProgressDialogUtil.dismissDialog(activity.progressDialog);
            // A null or empty server message falls back to the generic find_error text, so the
            // user always sees some reason.
            if (TextUtils.isEmpty(response.getResultMsg())) {
                ToastUtils.showToastResource(BaseApplication.getInstance(),
                        R.string.find_error);
            } else {
                ToastUtils.showToast(BaseApplication.getInstance(), response.getResultMsg());
            }
        }
    }
}
