/*
 * Sends the create-room request on a pool thread and passes the outcome to the main thread, either
 * as a success task carrying the result or as a fail task.
 */
package com.belrenia.bealinks.beaconroom;

import com.belrenia.bealinks.bean.message.MucRoomForBeaconResult;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

class CreateRoomTask implements Runnable {

    final BeaconRoomPresenter presenter;

    CreateRoomTask(BeaconRoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        try {
            // This blocking call uses the JSON that `createRoom` put into `roomRequest` just
            // before queuing this task.
            MucRoomForBeaconResult result =
                    (MucRoomForBeaconResult)
                presenter.roomRequest.requestCached(0, true);
            AppLogger.debug("loadData-->" + result.toString());
            AppUtils.runOnMainThread(new CreateRoomSuccessTask(this, result));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(new CreateRoomFailTask(this));
        }
    }
}
