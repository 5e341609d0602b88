/*
 * Main-thread handler for a failed bind request. It only dismisses the uploader's progress dialog,
 * shows no message and leaves the activity open.
 */
package com.belrenia.bealinks.beaconroom;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class BeaconUploadFailureTask implements Runnable {
    final BeaconUploadTask outer;

    BeaconUploadFailureTask(BeaconUploadTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if(this.outer.outer.progressDialog != null) {
            ProgressDialogUtil.dismissDialog(this.outer.outer.progressDialog);
        }

    }
}
