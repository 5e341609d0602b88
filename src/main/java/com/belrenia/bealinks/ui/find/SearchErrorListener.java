/*
 * Handles a failed user search by showing a network error toast with the activity's context and
 * turning off the refresh spinner.
 */
package com.belrenia.bealinks.ui.find;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ToastUtils;

class SearchErrorListener implements Response.ErrorListener {

    final AddFriendActivity activity;

    SearchErrorListener(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {

        ToastUtils.showNetError(activity.context);
        activity.refreshLayout.setRefreshing(false);
    }

}
