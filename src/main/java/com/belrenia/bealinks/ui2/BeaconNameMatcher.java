package com.belrenia.bealinks.ui2;

import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.db.dao.BeaconInfoDao;

import java.util.Iterator;
import java.util.List;

/**
 * Runnable that fills in beacon names from the local database before handing the list to the
 * scanner's callback.
 */
class BeaconNameMatcher implements Runnable {
    final NearbyRequestTask outer;
    final List beacons;

    BeaconNameMatcher(NearbyRequestTask outer, List beacons) {
        this.outer = outer;
        this.beacons = beacons;
    }

    @Override
    public void run() {
        // Loaded once per run; every beacon in the list is matched against this same snapshot.
        List savedBeacons = BeaconInfoDao.getInstance().quryBeaconInfoAll();
        Iterator beaconIterator = this.beacons.iterator();

        while(beaconIterator.hasNext()) {
            BeaconInfo beacon = (BeaconInfo)beaconIterator.next();
            // With no saved beacons every beacon keeps its own name, and the callback below still
            // runs.
            if(savedBeacons == null || savedBeacons.size() == 0) {
                continue;
            }

            // A saved beacon of type 0 gives the name first, type 1 is the fallback
            boolean matched = false;
            Iterator savedIterator = savedBeacons.iterator();

            BeaconInfo saved;
            while(savedIterator.hasNext()) {
                saved = (BeaconInfo)savedIterator.next();
                // Matching needs major, minor and uuid all equal; a null id on the incoming beacon
                // throws here.
                if(beacon.majorId.equals(saved.majorId) && beacon.minorId.equals(saved.minorId) && beacon.uuid.equals(saved.uuid) && saved.beacon_type == 0) {
                    beacon.beaconName = saved.beaconName;
                    matched = true;
                    break;
                }
            }

            // A second pass is needed so a type 1 entry never wins over a type 0 entry further
            // down the list.
            if(!matched) {
                savedIterator = savedBeacons.iterator();

                while(savedIterator.hasNext()) {
                    saved = (BeaconInfo)savedIterator.next();
                    if(beacon.majorId.equals(saved.majorId) && beacon.minorId.equals(saved.minorId) && beacon.uuid.equals(saved.uuid) && saved.beacon_type == 1) {
                        beacon.beaconName = saved.beaconName;
                        break;
                    }
                }
            }
        }

        // Runs whether or not any names matched, with the list changed in place.
        this.outer.owner.callback.onBeaconsFound(this.beacons, this.outer.showResult);
    }
}
