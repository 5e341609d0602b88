/*
 * When loading the room info fails, a network error toast is shown and the state view is hidden,
 * the same as the failure branch of RoomFetchListener.
 */
package com.belrenia.bealinks.ui.message;

import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ToastUtils;

class RoomLoadErrorListener implements com.android.volley.Response.ErrorListener {
    final RoomInfoActivity activity;

    RoomLoadErrorListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showNetError(activity.context);
        activity.stateView.hide();
    }
}
