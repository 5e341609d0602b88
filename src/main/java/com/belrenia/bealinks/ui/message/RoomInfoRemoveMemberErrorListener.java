/*
 * Handles a failed remove-member request by showing a network error through the activity's
 * context, then dismissing the progress dialog given to the constructor.
 */
package com.belrenia.bealinks.ui.message;

import android.app.ProgressDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

class RoomInfoRemoveMemberErrorListener implements Response.ErrorListener {
    final RoomInfoActivity activity;
    final ProgressDialog progressDialog;

    RoomInfoRemoveMemberErrorListener(RoomInfoActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showNetError(this.activity.context);
        ProgressDialogUtil.dismissDialog(this.progressDialog);
    }
}
