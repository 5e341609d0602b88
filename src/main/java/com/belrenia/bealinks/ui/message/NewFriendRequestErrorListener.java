/*
 * Handles a failed new-friend request by dismissing the activity's progress dialog and showing a
 * network error through ToastUtils, so the screen is not left waiting.
 */
package com.belrenia.bealinks.ui.message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

class NewFriendRequestErrorListener implements Response.ErrorListener {
    final NewFriendActivity activity;

    NewFriendRequestErrorListener(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ProgressDialogUtil.dismissDialog(this.activity.progressDialog);
        ToastUtils.showNetError(this.activity);
    }
    
}
