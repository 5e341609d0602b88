package com.belrenia.bealinks.ui.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.DialogUtils;
import com.belrenia.bealinks.util.MyApplication;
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

        DialogUtils.dismissDialog(activity.progressDialog);
        ToastUtils.showNetError(MyApplication.getInstance());
    }
}
