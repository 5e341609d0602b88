/*
 * When sending from SendVideoActivity fails, it dismisses the progress dialog and shows the
 * generic network-error toast. The VolleyError is not read, so all failures give the same message.
 */
package com.belrenia.bealinks.ui.circle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

/**
 * 描述: 视频发送错误监听器
 */
class SendVideoErrorListener implements Response.ErrorListener {
    final SendVideoActivity activity;

    SendVideoErrorListener(SendVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ProgressDialogUtil.dismissDialog(activity.progressDialog);
        ToastUtils.showNetError(activity);
    }
}
