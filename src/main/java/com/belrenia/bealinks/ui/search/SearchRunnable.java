/*
 * Runs the main search once, from offset 0, and posts either the result or the failure back with
 * AppUtils.runOnMainThread. Both paths post a runnable that dismisses the progress dialog.
 */
package com.belrenia.bealinks.ui.search;

import com.belrenia.bealinks.bean.search.SearchResult;
import com.belrenia.bealinks.util.AppUtils;

class SearchRunnable implements Runnable {
    final SearchActivity activity;
    final String query;

    SearchRunnable(SearchActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        // The query is set on the shared model before the request reads it.
        activity.searchModel.setContent(query);
        try {
            SearchResult result = (SearchResult) activity.searchModel.requestCached(0, false);
            AppUtils.runOnMainThread(new SearchResultRunnable(this, result));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(new SearchErrorRunnable(this));
        }
    }
}
