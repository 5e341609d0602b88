/*
 * Handles a network error from the basic-info registration request by closing the activity's
 * loading dialog and showing the generic network-error toast, which leaves the user on the form.
 */
package com.belrenia.bealinks.ui.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

class BasicInfoErrorListener implements Response.ErrorListener {

    final RegisterUserBasicInfoActivity activity;

    BasicInfoErrorListener(RegisterUserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {// 注册失败
        // This is the same shared loadingDialog that the registration and avatar-upload listeners
        // dismiss on their own paths.
        ProgressDialogUtil.dismissDialog(activity.loadingDialog);

        ToastUtils.showNetError(AppUtils.getApp());
    }
}
