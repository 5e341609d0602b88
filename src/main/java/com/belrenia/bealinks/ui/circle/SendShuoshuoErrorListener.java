/*
 * When posting from SendShuoshuoActivity fails, it shows the generic network-error toast and then
 * dismisses the progress dialog. The VolleyError is not examined, so every failure gives the same
 * message.
 */
package com.belrenia.bealinks.ui.circle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

/**
 * 描述: 错误监听器
 */
class SendShuoshuoErrorListener implements Response.ErrorListener {
    final SendShuoshuoActivity activity;

    SendShuoshuoErrorListener(SendShuoshuoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showNetError(activity);
        ProgressDialogUtil.dismissDialog(activity.progressDialog);
    }
}
