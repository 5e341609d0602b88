/*
 * Delivers a finished search to the activity. It dismisses the progress dialog first, then passes
 * the result to showResults.
 */
package com.belrenia.bealinks.ui.search;

import com.belrenia.bealinks.bean.search.SearchResult;

class SearchResultRunnable implements Runnable {
    final SearchRunnable runnable;
    final SearchResult result;

    SearchResultRunnable(SearchRunnable runnable, SearchResult result) {
        this.runnable = runnable;
        this.result = result;
    }

    @Override
    public void run() {
        runnable.activity.progressDialog.dismiss();
        runnable.activity.showResults(result);
    }
}
