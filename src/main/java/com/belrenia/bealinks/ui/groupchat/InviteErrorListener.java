/*
 * Volley error callback for a request made by SelectContactsActivity: it closes the activity's
 * progress dialog and shows a network error toast.
 */
package com.belrenia.bealinks.ui.groupchat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

class InviteErrorListener implements Response.ErrorListener {

    final SelectContactsActivity activity;

    InviteErrorListener(SelectContactsActivity selectcontactsactivity) {
        activity = selectcontactsactivity;
    }

    public void onErrorResponse(VolleyError error) {
        ProgressDialogUtil.dismissDialog(activity.progressDialog);
        ToastUtils.showNetError(activity.context);
    }
}
