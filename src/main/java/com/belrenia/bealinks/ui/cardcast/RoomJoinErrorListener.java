/*
 * Handles a failed room-join request. It shows the network-error toast through the application
 * context and hides the dialog passed in at construction. The rooms list and local friend records
 * are left unchanged.
 */
package com.belrenia.bealinks.ui.cardcast;

import android.app.ProgressDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

class RoomJoinErrorListener implements Response.ErrorListener {
    final MyChatRoomActivity activity;
    final ProgressDialog dialog;

    RoomJoinErrorListener(MyChatRoomActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showNetError(AppUtils.getApp());
        ProgressDialogUtil.dismissDialog(dialog);
    }
}
