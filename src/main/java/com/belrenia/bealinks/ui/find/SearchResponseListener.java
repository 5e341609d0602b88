/*
 * Applies a user search reply to AddFriendActivity. On a successful parse it advances the page,
 * replaces or appends users depending on reset, shows a toast when the page is empty, and notifies
 * the adapter. The spinner is stopped in every case.
 */
package com.belrenia.bealinks.ui.find;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.volley.ArrayResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonArrayRequest;

import java.util.List;

class SearchResponseListener implements StringJsonArrayRequest.Listener<User> {

    final AddFriendActivity activity;
    final boolean reset;

    SearchResponseListener(AddFriendActivity activity, boolean reset) {
        this.activity = activity;
        this.reset = reset;
    }

    @Override
    public void onResponse(final ArrayResult<User> usersResult) {
        boolean isSuccess = Result.defaultParser(activity.context, usersResult, true);
        AppLogger.debug(activity.appConfig.searchUserUrl);
        if (isSuccess) {
            // The page advances even when the returned page is empty.
            activity.pageIndex++;
            // With reset, the old results are discarded only once the new page has arrived.
            if (reset) {
                activity.users.clear();
            }
            List<User> temp = usersResult.getData();
            if (temp != null && temp.size() > 0) {
                activity.users.addAll(temp);
            } else {
                AppUtils.showToast(AppUtils
                        .getString2(R.string.can_not_find_qualified_users));
            }
            activity.adapter.notifyDataSetChanged();
        }
        // Placed outside the success branch so that a failed parse also ends the spinner.
        activity.refreshLayout.setRefreshing(false);
    }

}
