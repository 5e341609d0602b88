/*
 * Keeps the owner's device map in step with scan results. Each scan start prunes stale entries and
 * asks them to disconnect. Each accepted advertisement either creates and registers a LeDevice and
 * announces it to owner.listeners, or refreshes a known device's rssi. For iBeacon-style records
 * it also stores the parsed UUID, major, minor and tx power. Map changes are made while holding
 * the owner.devices lock.
 */
package braralor.com.data;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

class DeviceScanListener extends BleScanner.ScanListener {
    // 16 byte uuid, 2 byte major, 2 byte minor, 1 byte tx power
    private static final int IBEACON_PAYLOAD_LENGTH = 21;

    final DeviceManager owner;

    DeviceScanListener(DeviceManager owner) {
        this.owner = owner;
    }

    static void notifyRemoved(LeDevice device, DeviceManager.DeviceListener listener) {
        listener.onDeviceRemoved(device);
    }

    static void notifyAdded(LeDevice device, DeviceManager.DeviceListener listener) {
        listener.onDeviceAdded(device);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The keys are copied first so the loop can remove entries from the map while walking
        // them.
        List<BleScanner.BleDevice> keys = new LinkedList<>(owner.devices.keySet());
        List<LeDevice> removeList = new LinkedList<>();
        synchronized (owner.devices) {
            for (BleScanner.BleDevice key : keys) {
                LeDevice device = owner.devices.get(key);
                // A device is dropped when it is unreachable, or when its config status is
                // anything other than Selected, Connecting or Setting. A reachable device
                // therefore stays only while a configuration is in progress.
                if (device != null
                        && (!device.isReachable()
                        || !(device.getConfigStatus() == LeDevice.DeviceLsnr.ConfigStatus.Selected
                        || device.getConfigStatus() == LeDevice.DeviceLsnr.ConfigStatus.Connecting
                        || device.getConfigStatus() == LeDevice.DeviceLsnr.ConfigStatus.Setting))) {
                    removeList.add(owner.devices.remove(key));
                }
            }
        }
        // Disconnect requests and dispatches run after the map lock is released.
        for (LeDevice device : removeList) {
            device.requestDisconnect();
            owner.listeners.dispatch(DeviceFoundNotifier.create(device));
        }
    }

    @Override
    public void onScanResult(BleScanner.AdvertisementData data) {
        if (data.device.getName() != null) {
            // Arrays.copyOf pads with zeros when the record is shorter than the pattern, so a
            // short record is compared as a padded copy rather than throwing.
            byte[] headerbit = Arrays.copyOf(data.scanRecord, owner.advertisementPattern.length);
            boolean isIbeacon = Arrays.equals(owner.advertisementPattern, headerbit);
            if (owner.scanning || data.hasUuid(0xF1FE) || isIbeacon) {
                super.onScanResult(data);
                LeDevice matchingDevice;
                synchronized (owner.devices) {
                    matchingDevice = owner.devices.get(data.device);
                    if (matchingDevice == null) {
                        // Only devices already in the map receive beacon data; an unknown
                        // iBeacon-style advertiser is not added.
                        if (isIbeacon) {
                            return;
                        } else {
                            matchingDevice = new LeDevice(data.device, data.rssi);
                        }
                        if (!owner.devices.containsKey(data.device)) {
                            matchingDevice.listeners.add(owner.deviceLsnr);
                            owner.devices.put(data.device, matchingDevice);
                        }
                        owner.listeners.dispatch(DeviceAddedEvent.of(matchingDevice));
                    } else {
                        matchingDevice.setRssi(data.rssi);
                    }

                    // The record must hold the header plus the 21 payload bytes. The two unsigned
                    // big-endian shorts become major and minor (bytes 0x01 0x02 give 258), and the
                    // last byte is masked to 0..255.
                    if (isIbeacon && data.scanRecord.length >= headerbit.length + IBEACON_PAYLOAD_LENGTH) {
                        BufProcessor proc = new BufProcessor(data.scanRecord, headerbit.length);
                        matchingDevice.updateScanParams(
                                new UniId(proc.readLong(0), proc.readLong(0)),
                                0xffff & proc.readShort((short) 0),
                                0xffff & proc.readShort((short) 0),
                                proc.readByte((byte) 0) & 0xff
                        );
                    }
                }
            }
        }
    }

    @Override
    public void onState(BleScanner scanner, int currentState, int previousState) {
        super.onState(scanner, currentState, previousState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
