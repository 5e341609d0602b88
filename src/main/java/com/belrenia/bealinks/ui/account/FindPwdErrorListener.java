/*
 * Handles a network failure of the password-recovery verification request. It logs the failure,
 * shows the network-error toast and dismisses the activity's progress dialog; the VolleyError's
 * own details are not used.
 */
package com.belrenia.bealinks.ui.account;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

class FindPwdErrorListener implements Response.ErrorListener {
    /**
     * 找回密码验证发生错误
     */

    final FindPwdActivity activity;
    FindPwdErrorListener(FindPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        Log.e("error", "网络不通");
        ToastUtils.showNetError(activity);
        // The dialog is read from the activity when the error arrives, not captured at
        // construction, so whichever dialog the activity holds then is the one dismissed.
        ProgressDialogUtil.dismissDialog(activity.progressDialog);
    }
}
