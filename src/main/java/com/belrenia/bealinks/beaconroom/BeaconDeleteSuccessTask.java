/*
 * Main-thread handler for a completed unbind request: it dismisses the uploader's progress dialog,
 * then treats an empty response string as success.
 */
package com.belrenia.bealinks.beaconroom;

import android.content.Intent;
import android.text.TextUtils;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

import java.io.Serializable;

class BeaconDeleteSuccessTask implements Runnable {
    final BeaconDeleteTask outer;
    final String errorMessage;

    BeaconDeleteSuccessTask(BeaconDeleteTask outer, String errorMessage) {
        this.outer = outer;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        if(this.outer.outer.progressDialog != null) {
            ProgressDialogUtil.dismissDialog(this.outer.outer.progressDialog);
        }

        // On success it shows a toast, hands the unbound beacons back under signBeaconsTabKey with
        // RESULT_OK and closes the activity. A non-empty response keeps the activity open and
        // shows a failure toast.
        if(TextUtils.isEmpty(this.errorMessage)) {
            AppUtils.showToastById(R.string.device_delete_success);
            Intent intent = new Intent();
            intent.putExtra(AppConstants.signBeaconsTabKey, (Serializable)this.outer.beacons);
            this.outer.outer.activity.setResult(-1, intent);
            this.outer.outer.activity.finish();
        } else {
            AppUtils.showToastById(R.string.device_delete_failed);
        }

    }
}
