/*
 * Handles a failed nearby users request by showing the network error toast and stopping the
 * refresh spinner, so the user can pull again.
 */
package com.belrenia.bealinks.ui.find;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.util.AppUtils;

class NearbyErrorListener implements Response.ErrorListener {

    final FindFriendForNearbyActivity activity;

    NearbyErrorListener(FindFriendForNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        ToastUtils.showNetError(AppUtils.getApp());
        activity.refreshLayout.setRefreshing(false);
    }

}
