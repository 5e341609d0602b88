/*
 * Handles a failed room-list request by showing the network-error toast and stopping the refresh
 * spinner; rooms and pageIndex stay as they were.
 */
package com.belrenia.bealinks.ui.cardcast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ToastUtils;

class RoomLoadErrorListener implements Response.ErrorListener {
    final MyChatRoomActivity activity;

    RoomLoadErrorListener(MyChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showNetError(activity.context);
        activity.refreshLayout.setRefreshing(false);
    }
}
