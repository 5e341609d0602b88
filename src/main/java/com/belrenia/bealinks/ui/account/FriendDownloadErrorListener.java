/*
 * On a network error while fetching followed users, this shows the network-error toast and marks
 * that part as state 1. It still calls finishIfAllLoaded, so the activity's completion check runs
 * on failure too.
 */
package com.belrenia.bealinks.ui.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ToastUtils;

class FriendDownloadErrorListener implements Response.ErrorListener {

    final DataDownloadActivity activity;

    FriendDownloadErrorListener(DataDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        ToastUtils.showNetError(activity.context);
        activity.attentionUsersState = 1;
        activity.finishIfAllLoaded();
    }
}
