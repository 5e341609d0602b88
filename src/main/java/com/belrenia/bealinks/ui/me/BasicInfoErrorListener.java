/*
 * Reacts to a network error on a basic-info request by hiding the edit screen's progress dialog
 * and showing the network-error toast. The screen is not finished.
 */
package com.belrenia.bealinks.ui.me;

import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

class BasicInfoErrorListener implements com.android.volley.Response.ErrorListener {

    final BasicInfoEditActivity activity;

    BasicInfoErrorListener(BasicInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ProgressDialogUtil.dismissDialog(activity.progressDialog);
        ToastUtils.showNetError(activity);
    }
}
