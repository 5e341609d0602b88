/*
 * Main-thread handler for a completed event signing. After dismissing the progress dialog, it
 * treats an empty response string as success.
 */
package com.belrenia.bealinks.beaconroom;

import android.text.TextUtils;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconForParty;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.db.dao.BeaconForPartyDao;
import com.belrenia.bealinks.db.dao.BeaconInfoDao;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

import java.util.Iterator;
import java.util.List;

class EventBindSuccessTask implements Runnable {
    final EventBeaconSigner outer;
    final String errorMessage;

    EventBindSuccessTask(EventBeaconSigner outer, String errorMessage) {
        this.outer = outer;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        if (this.outer.outer.progressDialog != null) {
            ProgressDialogUtil.dismissDialog(this.outer.outer.progressDialog);
        }

        if (TextUtils.isEmpty(this.errorMessage)) {
            AppUtils.showToastById(R.string.device_bing_success);
            // Existing rows for this event are deleted first, so the stored set matches the
            // beacons just signed. For example, an event holding A and B that is re-signed with B
            // and C ends with rows for B and C only.
            List partyBeacons = BeaconForPartyDao.getInstance().getBeacons(this.outer.eventId);
            if (partyBeacons != null && partyBeacons.size() > 0) {
                BeaconForPartyDao.getInstance().deleteBeaconForParty(this.outer.eventId);
            }

            Iterator beaconIterator = this.outer.beacons.iterator();

            while (beaconIterator.hasNext()) {
                BeaconInfo beacon = (BeaconInfo) beaconIterator.next();
                // Each row takes the beacon's uuid, majorId and minorId, its addTime as the start
                // time, and the event id.
                BeaconForParty party = new BeaconForParty();
                party.setUuid(beacon.uuid);
                party.setMajorId(beacon.majorId);
                party.setMinorId(beacon.minorId);
                party.setStartTime(beacon.addTime);
                party.setPartyId(this.outer.eventId);
                BeaconForPartyDao.getInstance().createOrUpdateData(party);
            }

            // The beacons themselves are stored as well before finishWithBeacons returns them
            // according to the action type.
            BeaconInfoDao.getInstance().createOrUpdateDatas(this.outer.beacons);
            this.outer.outer.finishWithBeacons(this.outer.beacons, this.outer.actionType);
        } else {
            // A non-empty response is shown as the error; nothing is stored and the activity stays
            // open.
            AppUtils.showToast(this.errorMessage);
        }

    }
}
