/*
 * Runs after a failed search: it dismisses the activity's progress dialog, then shows the
 * R.string.nothing toast.
 */
package com.belrenia.bealinks.ui.search;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;

class SearchErrorRunnable implements Runnable {
    final SearchRunnable runnable;

    SearchErrorRunnable(SearchRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.activity.progressDialog.dismiss();
        AppUtils.showToast(runnable.activity.getString(R.string.nothing));
    }
}
