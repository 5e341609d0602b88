/*
 * On a network error while fetching the user, this shows the network-error toast and sets
 * groupState to 1. It still calls finishIfAllLoaded, so the completion check runs on failure too.
 */
package com.belrenia.bealinks.ui.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ToastUtils;

class UserDownloadErrorListener implements Response.ErrorListener {

    final DataDownloadActivity activity;

    UserDownloadErrorListener(DataDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        ToastUtils.showNetError(activity.context);
        activity.groupState = 1;
        activity.finishIfAllLoaded();
    }
}
