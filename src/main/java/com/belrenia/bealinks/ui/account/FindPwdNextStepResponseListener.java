package com.belrenia.bealinks.ui.account;

import android.app.Activity;
import android.text.TextUtils;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.RequestResult;
import com.belrenia.bealinks.util.DialogUtils;
import com.belrenia.bealinks.util.MyApplication;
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
            DialogUtils.dismissDialog(activity.progressDialog);
            ToastUtils.showToastResource(MyApplication.getInstance(),
                    R.string.find_error);
        } else if (response.getResultCode() == 1) {
            DialogUtils.dismissDialog(activity.progressDialog);
            ToastUtils.showToastResource(MyApplication.getInstance(),
                    R.string.find_success);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();

        } else {
            DialogUtils.dismissDialog(activity.progressDialog);
            if (TextUtils.isEmpty(response.getResultMsg())) {
                ToastUtils.showToastResource(MyApplication.getInstance(),
                        R.string.find_error);
            } else {
                ToastUtils.showToast(MyApplication.getInstance(), response.getResultMsg());
            }
        }
    }
}
