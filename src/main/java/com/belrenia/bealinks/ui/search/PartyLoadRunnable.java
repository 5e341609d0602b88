/*
 * Runs one party search off the caller's thread and always ends by handing a batch to the
 * activity's showResults, whether the request returns rows, returns nothing or throws. The query
 * is stored on the shared searchModel first, and a toast explains a null or empty batch.
 */
package com.belrenia.bealinks.ui.search;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class PartyLoadRunnable implements Runnable {
    final SearchMorePartyActivity activity;
    final String query;
    final boolean reset;

    PartyLoadRunnable(SearchMorePartyActivity activity, String query, boolean reset) {
        this.activity = activity;
        this.query = query;
        this.reset = reset;
    }

    @Override
    public void run() {
        activity.searchModel.setContent(query);
        try {
            // The offset is 0 on a reset, and otherwise partyList's size. For example, 15 parties
            // shown means 15 is passed when loading more.
            @SuppressWarnings("unchecked")
            List<EventBean> queryResults = (List<EventBean>) activity.searchModel.requestCached(
                    reset ? 0 : activity.partyList.size(), false);
            if (queryResults == null) {
                AppUtils.showToast(activity.getString(R.string.data_load_error));
            } else if (queryResults.size() == 0) {
                if (reset) {
                    AppUtils.showToast(activity.getString(R.string.search_no_anyone_party));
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
