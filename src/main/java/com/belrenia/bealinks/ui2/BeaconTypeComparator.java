/*
 * Orders beacon records by beacon_type, ascending, for BeaconScanner.getSortedBeacons.
 */
package com.belrenia.bealinks.ui2;

import com.belrenia.bealinks.bean.device.BeaconInfo;

import java.util.Comparator;

//== 定义个比较器
class BeaconTypeComparator implements Comparator {

    final BeaconScanner owner;

    BeaconTypeComparator(BeaconScanner owner) {
        this.owner = owner;
    }

    /**
     * Raw Comparator, so any element that is not a BeaconInfo throws ClassCastException.
     */
    public int compare(Object object1, Object object2) {// 实现接口中的方法
        BeaconInfo p1 = (BeaconInfo) object1; // 强制转换
        BeaconInfo p2 = (BeaconInfo) object2;
        return compareBeaconType(p1, p2);
    }

    //== 自己定义的比较方法 根据beacon_type
    public int compareBeaconType(BeaconInfo p1, BeaconInfo p2) {
        if (p1.beacon_type < p2.beacon_type)
            return -1;
        else if (p1.beacon_type > p2.beacon_type)
            return 1;
        else
            return 0;
    }
}
