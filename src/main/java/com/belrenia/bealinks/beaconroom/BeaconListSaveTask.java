package com.belrenia.bealinks.beaconroom;

import com.belrenia.bealinks.db.dao.BeaconInfoDao;

/**
 * The database write runs on the main thread, then the presenter shows the saved list. An empty
 * or null response leaves stored beacons untouched.
 */
class BeaconListSaveTask implements Runnable {
    final BeaconListLoadSuccessTask outer;

    BeaconListSaveTask(BeaconListLoadSuccessTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if(this.outer.beacons != null && this.outer.beacons.size() > 0) {
            BeaconInfoDao.getInstance().createOrUpdateDatas(this.outer.beacons);
            this.outer.outer.outer.showSavedBeacons();
        }
    }
}
