/*
 * Main-thread step that hides the progress view, opens the revise details screen with the
 * activity's beacon info under the device key, and finishes the current screen.
 */
package com.belrenia.bealinks.ui.device;

import android.content.Intent;
import android.view.View;

import com.belrenia.bealinks.constants.AppConstants;

class ReviseDetailsTask implements Runnable {
    final PrepareReviseBeaconActivity activity;

    ReviseDetailsTask(PrepareReviseBeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressView.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(activity, PrepareReviseDetailsActivity.class);
        intent.putExtra(AppConstants.deviceTabKey,
                activity.beaconInfo);
        activity.startActivity(intent);
        // Because of finish, going back from the details screen skips this screen.
        activity.finish();
    }
}
