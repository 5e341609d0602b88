/*
 * Runs one user search off the caller's thread and always ends by handing a batch to the
 * activity's showResults, whether the request returns rows, returns nothing or throws. The query
 * goes on searchDataSource first, and a toast explains a null or empty batch.
 */
package com.belrenia.bealinks.ui.search;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.search.SearchUser;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class UsersLoadRunnable implements Runnable {
    final SearchMoreUsersActivity activity;
    final String query;
    final boolean reset;

    UsersLoadRunnable(SearchMoreUsersActivity activity, String query, boolean reset) {
        this.activity = activity;
        this.query = query;
        this.reset = reset;
    }

    @Override
    public void run() {
        activity.searchDataSource.setContent(query);
        try {
            // The offset is 0 on a reset, and otherwise dataList's size. For example, with 20
            // users shown, loading more passes 20.
            @SuppressWarnings("unchecked")
            List<SearchUser> queryResults = (List<SearchUser>) activity.searchDataSource
                    .requestCached(reset ? 0 : activity.dataList
                            .size(), false);
            if (queryResults == null) {
                AppUtils.showToast(activity.getString(R.string.data_load_error));
            } else if (queryResults.size() == 0) {
                if (reset) {
                    AppUtils.showToast(activity.getString(R.string.search_no_anyone_user));
                } else {
                    AppUtils.showToast(activity.getString(R.string.search_no_more_data));
                }
            }
            activity.showResults(queryResults, reset);
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception, reset is passed as false, so existing rows stay. The update step
            // still runs and stops the spinner.
            activity.showResults(null, false);
        }
    }
}
