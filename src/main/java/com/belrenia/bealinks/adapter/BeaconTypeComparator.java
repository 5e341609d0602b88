/*
 * Orders BeaconInfoStickyBean rows by ascending beacon_type for the sticky beacon list.
 */
package com.belrenia.bealinks.adapter;

import com.belrenia.bealinks.bean.device.BeaconInfoStickyBean;

import java.util.Comparator;

/**
 * Raw Comparator: compare casts both arguments, so anything other than a BeaconInfoStickyBean
 * throws ClassCastException.
 */
class BeaconTypeComparator implements Comparator {
    final BeaconInfoStickyAdapter owner;

    BeaconTypeComparator(BeaconInfoStickyAdapter owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return (compareBeaconType((BeaconInfoStickyBean) obj1, (BeaconInfoStickyBean) obj2));
    }

    /**
     * Example: types 0 and 2 return -1, and 2 and 0 return 1.
     */
    public int compareBeaconType(BeaconInfoStickyBean beaconBean, BeaconInfoStickyBean beaconBean2) {
        // Equal types give 0; otherwise the lower type comes first.
        return beaconBean.beacon_type < beaconBean2.beacon_type ? -1
                : (beaconBean.beacon_type > beaconBean2.beacon_type ? 1 : 0);
    }
}
