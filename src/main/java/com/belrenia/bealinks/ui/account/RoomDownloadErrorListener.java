/*
 * On a network error while fetching rooms, this shows the network-error toast and marks the room
 * part as state 1. It still calls finishIfAllLoaded, so the completion check runs on failure too.
 */
package com.belrenia.bealinks.ui.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ToastUtils;

class RoomDownloadErrorListener implements Response.ErrorListener {

    final DataDownloadActivity activity;

    RoomDownloadErrorListener(DataDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        ToastUtils.showNetError(activity.context);
        activity.mucRoomState = 1;
        activity.finishIfAllLoaded();
    }
}
