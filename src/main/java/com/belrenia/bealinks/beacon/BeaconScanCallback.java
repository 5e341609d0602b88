/*
 * Receives ranging events from the beacon SDK and maintains the BeaconService's presence state.
 * onBeaconLost stamps a time in lastSeenMap instead of dropping the beacon, and onBeaconRanged
 * either clears that stamp or reports a new entry. Each ranged batch first reports as left any
 * beacon whose stamp is 7 seconds old, then stores the filtered and smoothed list, triggers near
 * actions and notifies listeners.
 */
package com.belrenia.bealinks.beacon;

import com.zalvania.sdk.ZalvaNia;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.util.BeaconAdvertiser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class BeaconScanCallback implements com.zalvania.sdk.listener.BeaconListener {
    final BeaconService service;

    BeaconScanCallback(BeaconService service) {
        this.service = service;
    }

    @Override
    public void onBeaconsRanged(ArrayList<ZalvaNia> list) {
        removeExpiredBeacons();

        List<BeaconInfo> beaconInfos = service.filterAndSmoothBeacons(list);

        // The service keeps its own copy, so later changes to beaconInfos do not alter
        // service.beaconList.
        service.beaconList = new ArrayList<>(beaconInfos);

        service.triggerNearActions(beaconInfos);

        // 通知有新的 Beacon 被发现
        ListenerManager.getInstance().notifyBeaconsFound(new ArrayList<>(beaconInfos));

        // 每7秒更新一次 Beacon
        long now = System.currentTimeMillis();

        // For example, with startTime 0, a batch at 7,000 ms sends the notification and moves
        // startTime to 7,000; the next notification then needs 14,000 ms.
        if (now - service.startTime >= 7000) {
            ListenerManager.getInstance().notifyBeaconsLost(new ArrayList<>(beaconInfos));

            service.startTime = now;
        }

    }

    private void removeExpiredBeacons() {
        long now = System.currentTimeMillis();

        List<BeaconInfo> lostBeacons = new ArrayList<>();

        // Expired beacons are collected here and removed later, so the map is not modified while
        // it is being iterated.
        for (Map.Entry<BeaconInfo, Long> entry : service.lastSeenMap.entrySet()) {
            BeaconInfo beacon = entry.getKey();
            Long lastSeen = entry.getValue();

            // For example, a loss stamped at 10,000 ms counts as expired at 17,000 ms; at 16,999
            // ms it waits for a later batch.
            if (now - lastSeen >= 7000) {
                lostBeacons.add(beacon);
            }
        }

        reportLostBeacons(lostBeacons);
    }

    private void reportLostBeacons(List<BeaconInfo> lostBeacons) {
        if (lostBeacons == null || lostBeacons.size() == 0) {
            return;
        }

        // The service and the listeners hear about each lost beacon before its lastSeen stamp and
        // RSSI history are discarded.
        service.handleBeaconsLeft(new ArrayList<>(lostBeacons));

        ListenerManager.getInstance().notifyBeaconsUpdated(new ArrayList<>(lostBeacons));

        for (BeaconInfo beacon : lostBeacons) {
            service.lastSeenMap.remove(beacon);
            service.rssiHistory.remove(beacon);
        }
    }

    @Override
    public void onBeaconRanged(ZalvaNia beacon) {
        BeaconInfo beaconInfo = BeaconAdvertiser.toBeaconInfo(beacon);

        Long time = service.lastSeenMap.get(beaconInfo);

        // A positive stamp means the beacon returned within the grace period, so its lost mark is
        // cleared and no entry is reported.
        if (time != null && time > 0) {
            service.lastSeenMap.remove(beaconInfo);
        } else {
            // Any beacon without a positive lost stamp is reported to the service as entered, in a
            // one-item list.
            List<BeaconInfo> beaconInfos = new ArrayList<>();
            beaconInfos.add(beaconInfo);

            service.handleBeaconsEntered(beaconInfos);
        }
    }

    @Override
    public void onBeaconLost(ZalvaNia beacon) {
        BeaconInfo beaconInfo = BeaconAdvertiser.toBeaconInfo(beacon);

        // This overwrites any earlier stamp, so the 7-second grace period restarts from the most
        // recent loss.
        service.lastSeenMap.put(beaconInfo, System.currentTimeMillis());
    }
}
