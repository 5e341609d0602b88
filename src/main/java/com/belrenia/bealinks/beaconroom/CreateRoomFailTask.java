/*
 * Main-thread step of a failed room creation: it only dismisses the presenter's progress dialog,
 * without showing any message.
 */
package com.belrenia.bealinks.beaconroom;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class CreateRoomFailTask implements Runnable {

    final CreateRoomTask parentTask;

    CreateRoomFailTask(CreateRoomTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void run() {
        ProgressDialogUtil.dismissDialog(parentTask.presenter.progressDialog);
    }
}
