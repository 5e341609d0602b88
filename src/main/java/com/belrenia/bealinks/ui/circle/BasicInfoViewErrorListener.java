/*
 * On a failed BasicInfoActivity request, shows the network-error toast and switches the load view
 * to its failed state; unlike the other error listeners, it leaves the progress dialog untouched.
 */
package com.belrenia.bealinks.ui.circle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ToastUtils;

/**
 * 描述: 错误监听器
 */
class BasicInfoViewErrorListener implements Response.ErrorListener {
    final BasicInfoActivity activity;

    BasicInfoViewErrorListener(BasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showNetError(activity.context);
        activity.loadView.showFailed();
    }
}
