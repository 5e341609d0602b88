/*
 * Network-error handler on the registration screen. It logs the failure, shows the network-error
 * toast and closes the verify dialog. The countdown and resend button are left untouched.
 */
package com.belrenia.bealinks.ui.account;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

class RegisterNetworkErrorListener implements Response.ErrorListener {

    final RegisterActivity activity;

    RegisterNetworkErrorListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        Log.e("error", "网络不通");
        ToastUtils.showNetError(activity);
        ProgressDialogUtil.dismissDialog(activity.verifyDialog);
    }
}
