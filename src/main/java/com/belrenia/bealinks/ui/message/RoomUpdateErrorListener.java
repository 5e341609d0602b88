/*
 * Handles a failed room update request for the room info screen. A network error toast is shown
 * and the progress dialog passed in at construction is dismissed. Unlike the success listeners,
 * nothing on screen or in storage is changed.
 */
package com.belrenia.bealinks.ui.message;

import android.app.ProgressDialog;

import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

class RoomUpdateErrorListener implements com.android.volley.Response.ErrorListener {
    final RoomInfoActivity activity;
    final ProgressDialog dialog;

    RoomUpdateErrorListener(RoomInfoActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showNetError(activity.context);
        ProgressDialogUtil.dismissDialog(dialog);
    }
}
