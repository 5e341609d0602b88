/*
 * Copies a BeaconInfo into a new BeaconInfoStickyBean field by field. It then derives a project
 * grouping from the beacon type and attaches a localized title for that grouping.
 */
package com.belrenia.bealinks.converter;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.device.BeaconInfoStickyBean;
import com.belrenia.bealinks.util.AppUtils;

public class BeaconConverter {
    /**
     * originBeacon must not be null, because it is dereferenced without a check.
     */
    public static BeaconInfoStickyBean convert(BeaconInfo originBeacon){
        BeaconInfoStickyBean beacon = new BeaconInfoStickyBean();

        beacon.id = originBeacon.id;
        beacon.uuid = originBeacon.uuid;
        beacon.beaconName = originBeacon.beaconName;
        beacon.rssi = originBeacon.rssi;
        beacon.measuredPower = originBeacon.measuredPower;
        beacon.majorId = originBeacon.majorId;
        beacon.minorId = originBeacon.minorId;
        beacon.mac = originBeacon.mac;
        beacon.addTime = originBeacon.addTime;
        beacon.distance = originBeacon.distance;
        beacon.isSelect = originBeacon.isSelect;
        beacon.isBinding = originBeacon.isBinding;
        beacon.beacon_type = originBeacon.beacon_type;
        beacon.partyId = originBeacon.partyId;

        // proj_id mirrors beacon_type. Type 1 gets the joined-event beacons title and type 0 gets
        // the my-device title; any other value leaves project_title unset.
        beacon.proj_id = beacon.beacon_type;

        if (beacon.proj_id == 1){
            beacon.project_title=  AppUtils.getString2(R.string.join_event_beacons);
        } else if (beacon.proj_id == 0){
            beacon.project_title = AppUtils.getString2(R.string.my_device);
        }

        return beacon;
    }
}
