/*
 * Main-thread handler for a failed unbind request: it dismisses the uploader's progress dialog,
 * reached through the delete task, and shows the network error toast.
 */
package com.belrenia.bealinks.beaconroom;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

class BeaconDeleteFailureTask implements Runnable {
    final BeaconDeleteTask outer;

    BeaconDeleteFailureTask(BeaconDeleteTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if(this.outer.outer.progressDialog != null) {
            ProgressDialogUtil.dismissDialog(this.outer.outer.progressDialog);
        }

        AppUtils.showToastById(R.string.network_error);
    }
}
