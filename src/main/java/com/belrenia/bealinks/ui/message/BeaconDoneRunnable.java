/*
 * Main-thread step after the beacon lookup: it closes the loading dialog and shows the friend
 * info, whether or not the lookup succeeded.
 */
package com.belrenia.bealinks.ui.message;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class BeaconDoneRunnable implements Runnable{
    final BeaconFetchRunnable outer;

    BeaconDoneRunnable(BeaconFetchRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        ProgressDialogUtil.dismissDialog(outer.activity.loadingDialog);
        outer.activity.showFriendInfo();
    }
}
