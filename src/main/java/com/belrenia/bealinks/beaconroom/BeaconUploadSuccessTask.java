/*
 * Main-thread handler for a completed bind request; an empty response string counts as success.
 */
package com.belrenia.bealinks.beaconroom;

import android.text.TextUtils;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.db.dao.BeaconInfoDao;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

class BeaconUploadSuccessTask implements Runnable {
    final BeaconUploadTask outer;
    final String errorMessage;

    BeaconUploadSuccessTask(BeaconUploadTask outer, String errorMessage) {
        this.outer = outer;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        if(this.outer.outer.progressDialog != null) {
            ProgressDialogUtil.dismissDialog(this.outer.outer.progressDialog);
        }

        // On success the beacons are stored locally, then finishWithBeacons returns them according
        // to the action type. Otherwise the response text is shown as the error and the activity
        // stays open.
        if(TextUtils.isEmpty(this.errorMessage)) {
            AppUtils.showToastById(R.string.device_bing_success);
            BeaconInfoDao.getInstance().createOrUpdateDatas(this.outer.beacons);
            this.outer.outer.finishWithBeacons(this.outer.beacons, this.outer.actionType);
        } else {
            AppUtils.showToast(this.errorMessage);
        }

    }
}
