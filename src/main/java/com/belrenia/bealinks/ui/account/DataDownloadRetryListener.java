/*
 * Connects a data-load view's retry action to the download activity, so each retry tap calls its
 * startDownloads again.
 */
package com.belrenia.bealinks.ui.account;

import com.belrenia.bealinks.view.DataLoadView;

class DataDownloadRetryListener implements DataLoadView.RetryListener {

    final DataDownloadActivity activity;

    DataDownloadRetryListener(DataDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.startDownloads();
    }
}
