/*
 * Main-thread step after a failed revise start. It hides the progress view, shows the revise
 * button again, logs the message and shows a toast with the error text.
 */
package com.belrenia.bealinks.ui.device;

import android.view.View;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

class ReviseFailureTask implements Runnable {
    final PrepareReviseBeaconActivity activity;
    final String message;

    ReviseFailureTask(PrepareReviseBeaconActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.progressView.setVisibility(View.INVISIBLE);
        // Making the button visible again lets the user start another attempt.
        activity.reviseButton.setVisibility(View.VISIBLE);
        AppLogger.debug("校正失败, " + message);
        // The message is appended directly after the string resource, with no separator between
        // them.
        AppUtils.showToast((activity.getString(R.string.start_reviser_error)
                + message));
    }
}
