/*
 * Dialog button handler on the data-download screen that logs the user out through ChatDataCleaner
 * and then closes the activity, abandoning the download.
 */
package com.belrenia.bealinks.ui.account;

import android.content.DialogInterface;

import com.belrenia.bealinks.helper.ChatDataCleaner;

class DataDownloadCancelListener implements DialogInterface.OnClickListener {

    final DataDownloadActivity activity;

    DataDownloadCancelListener(DataDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChatDataCleaner.logout(activity);
        activity.finish();
    }
}
