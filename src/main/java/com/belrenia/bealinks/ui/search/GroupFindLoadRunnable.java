/*
 * Runs one group-find search off the caller's thread and always ends by handing a batch to the
 * activity's showResults, whether the request returns rows, returns nothing or throws. The query
 * is stored on the shared searchModel first, and a toast explains a null or empty batch before it
 * is handed on.
 */
package com.belrenia.bealinks.ui.search;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class GroupFindLoadRunnable implements Runnable {
    final SearchMoreGroupFindActivity activity;
    final String query;
    final boolean reset;

    GroupFindLoadRunnable(SearchMoreGroupFindActivity activity, String query, boolean reset) {
        this.activity = activity;
        this.query = query;
        this.reset = reset;
    }

    @Override
    public void run() {
        activity.searchModel.setContent(query);
        try {
            // The offset is 0 on a reset, and otherwise the number of rows already in
            // groupFindList. For example, with 20 rows shown, a bottom pull passes 20.
            @SuppressWarnings("unchecked")
            List<GroupFindBean> queryResults = (List<GroupFindBean>) activity.searchModel.requestCached(
                    reset ? 0 : activity.groupFindList.size(), false);
            if (queryResults == null) {
                AppUtils.showToast(activity.getString(R.string.data_load_error));
            } else if (queryResults.size() == 0) {
                if (reset) {
                    AppUtils.showToast(activity.getString(R.string.search_no_anyone_group_find));
                } else {
                    AppUtils.showToast(activity.getString(R.string.search_no_more_data));
                }
            }
            activity.showResults(queryResults, reset);
        } catch (Exception e) {
            e.printStackTrace();
            // Handing over null still lets the update step run, which stops the refresh spinner.
            activity.showResults(null, reset);
        }
    }
}
