/*
 * Main-thread step after the create-room request returns: it dismisses the progress dialog, then
 * saves and opens the room on success or shows a failure toast.
 */
package com.belrenia.bealinks.beaconroom;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.message.MucRoomForBeaconResult;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

class CreateRoomSuccessTask implements Runnable {

    final CreateRoomTask parentTask;
    final MucRoomForBeaconResult result;

    CreateRoomSuccessTask(CreateRoomTask parentTask, MucRoomForBeaconResult result) {
        this.parentTask = parentTask;
        this.result = result;
    }

    @Override

    public void run() {
        ProgressDialogUtil.dismissDialog(parentTask.presenter.progressDialog);
        // Only result code 1 counts as success; any other code shows the toast and leaves local
        // data untouched.
        if (result.getResultCode() == 1) {
            parentTask.presenter.saveAndOpenRoom(result.getData());
        } else {
            AppUtils.showToastById(R.string.create_muc_room_failed);
        }
    }
}
