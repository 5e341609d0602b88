/*
 * Main-thread handler for a failed event signing. It only dismisses the progress dialog, shows no
 * message and leaves the activity open.
 */
package com.belrenia.bealinks.beaconroom;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class EventBindFailureTask implements Runnable {
    final EventBeaconSigner outer;

    EventBindFailureTask(EventBeaconSigner outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if(this.outer.outer.progressDialog != null) {
            ProgressDialogUtil.dismissDialog(this.outer.outer.progressDialog);
        }

    }
}
