/*
 * When a BasicInfoActivity request fails, it dismisses the activity's progress dialog first and
 * then shows the generic network-error toast. The VolleyError passed in is ignored, so every
 * failure looks the same to the user.
 */
package com.belrenia.bealinks.ui.circle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

/**
 * 描述: 错误监听器
 */
class BasicInfoLoadErrorListener implements Response.ErrorListener {
    final BasicInfoActivity activity;

    BasicInfoLoadErrorListener(BasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ProgressDialogUtil.dismissDialog(activity.progressDialog);
        ToastUtils.showNetError(activity.context);
    }
}
