/*
 * Handles a network failure while setting the new password by dismissing the activity's progress
 * dialog and showing the network-error toast.
 */
package com.belrenia.bealinks.ui.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.BaseApplication;
import com.belrenia.bealinks.util.ToastUtils;

class FindPwdNextStepErrorListener implements Response.ErrorListener {
    /**
     * 设置新密码网络错误时的监听事件
     */


    final FindPwdNextStepActivity activity;

    FindPwdNextStepErrorListener(FindPwdNextStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        ProgressDialogUtil.dismissDialog(activity.progressDialog);
        // The toast uses the application instance as its context rather than the activity.
        ToastUtils.showNetError(BaseApplication.getInstance());
    }
}
