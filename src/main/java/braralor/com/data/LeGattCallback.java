/*
 * Handles GATT events for one LeDevice and drives its setup. A connection state change updates the
 * device's connection status, then schedules service discovery after 300 ms and a disconnect check
 * after 2 s. Discovery keeps the sentinel characteristic as writeChar and queues the descriptors
 * of every other characteristic, which are then read one at a time. The text of each descriptor
 * read may pick notifyChar or indicateChar. Apart from the last-seen update in onDescriptorRead,
 * events from a BluetoothGatt other than device.gatt change nothing.
 */
package braralor.com.data;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import braralor.com.common.TaskScheduler;
import braralor.com.common.timer.TimeoutGuard;

class LeGattCallback extends BluetoothGattCallback {
    final LeDevice device;
    TimeoutGuard timeoutGuard = new TimeoutGuard(30000L);
    private AtomicBoolean busy = new AtomicBoolean(false);
    /**
     * Descriptors still waiting to be read; onServicesDiscovered fills the list and each
     * onDescriptorRead removes one. Changes are made while synchronized on the list itself, since
     * GATT callbacks and scheduled tasks both use it.
     */
    private List<BluetoothGattDescriptor> pendingDescriptors = new LinkedList();

    LeGattCallback(LeDevice device) {
        this.device = device;
    }

    /**
     * Posts a read of the queue's head without removing it. The entry leaves only when
     * onDescriptorRead reports it, and that callback calls here again, so reads go one at a time.
     * An empty queue posts nothing.
     */
    private void processNextDescriptor() {
        synchronized (this.pendingDescriptors) {
            Iterator it = this.pendingDescriptors.iterator();
            if (it.hasNext()) {
                TaskScheduler.getInstance().post(new DescriptorReadTask(this, (BluetoothGattDescriptor) it.next()));
            }
        }
    }

    private void checkStatus(int status) {
        if ((status == 133 || status == BluetoothGatt.GATT_FAILURE) && !this.timeoutGuard.isElapsed()) {
            // error statuses are inspected but no recovery is performed
        }
    }

    /**
     * Runs from DiscoverServicesTask and acts only while the device is Connected. If
     * discoverServices refuses to start, onServicesDiscovered is called directly with the earlier
     * status, so the queue and the writeChar lookup run on the services the gatt already holds.
     */
    final void startServiceDiscovery(BluetoothGatt bluetoothGatt, int status) {
        if (this.device.getConnStatus() == LeDevice.DeviceLsnr.ConnStatus.Connected && !bluetoothGatt.discoverServices()) {
            onServicesDiscovered(bluetoothGatt, status);
        }
    }

    final void notifyDisconnected() {
        if (this.device.pendingTask != null && this.device.getConnStatus() == LeDevice.DeviceLsnr.ConnStatus.Disconnected) {
        }
        // Posting to the main looper makes refreshDevice, and with it the device's task retry, run
        // on the main thread.
        new Handler(Looper.getMainLooper()).post(DeviceUpdateTask.create(this));
    }

    final void refreshDevice() {
        this.device.retryTask();
    }

    public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        super.onCharacteristicChanged(bluetoothGatt, bluetoothGattCharacteristic);
        if (bluetoothGatt == this.device.gatt) {
            this.device.updateLastSeen();
        }
    }

    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        checkStatus(status);
        if (gatt == this.device.gatt) {
            this.device.updateLastSeen();
        }
    }

    /**
     * A finished write is matched by UUID against notifyChar, indicateChar and writeChar, in that
     * order. Only the first match is marked ready, and its pending flag records whether the status
     * was GATT_SUCCESS. The pending task is then started again whether or not anything matched.
     */
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        checkStatus(status);
        if (gatt != this.device.gatt) {
            return;
        }
        this.device.updateLastSeen();
        if (gatt == this.device.gatt) {
            if (this.device.notifyChar != null && this.device.notifyChar.characteristic.getUuid().equals(characteristic.getUuid())) {
                this.device.notifyChar.ready.set(true);
                this.device.notifyChar.pending.set(status == BluetoothGatt.GATT_SUCCESS);
            } else if (this.device.indicateChar != null && characteristic.getUuid().equals(this.device.indicateChar.getCharacteristic().getUuid())) {
                this.device.indicateChar.ready.set(true);
                this.device.indicateChar.pending.set(status == BluetoothGatt.GATT_SUCCESS);
            } else if (this.device.writeChar != null && characteristic.getUuid().equals(this.device.writeChar.getCharacteristic().getUuid())) {
                this.device.writeChar.ready.set(true);
                this.device.writeChar.pending.set(status == BluetoothGatt.GATT_SUCCESS);
            }
            // Read once into a local so that the null check and the start act on the same task.
            LeDevice.LeTask task = this.device.pendingTask;
            if (task != null) {
                task.start();
            }
        }
    }

    /**
     * With GATT_SUCCESS, the new profile state sets the connection status, and a disconnected or
     * disconnecting state also posts the device's disconnect handling. Any other status posts that
     * handling without touching the status, unless the device is already Disconnected.
     */
    public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
        super.onConnectionStateChange(bluetoothGatt, status, newState);
        checkStatus(status);
        if (bluetoothGatt == this.device.gatt) {
            this.device.updateLastSeen();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                switch (newState) {
                    case BluetoothProfile.STATE_DISCONNECTED:
                        this.device.postDisconnect();
                        this.device.setConnStatus(LeDevice.DeviceLsnr.ConnStatus.Disconnected);
                        break;
                    case BluetoothProfile.STATE_CONNECTING:
                        this.device.setConnStatus(LeDevice.DeviceLsnr.ConnStatus.Connecting);
                        break;
                    case BluetoothProfile.STATE_CONNECTED:
                        this.device.setConnStatus(LeDevice.DeviceLsnr.ConnStatus.Connected);
                        break;
                    case BluetoothProfile.STATE_DISCONNECTING:
                        this.device.postDisconnect();
                        break;
                    default:
                        // An unknown newState returns here, so neither delayed task below is
                        // scheduled for it.
                        return;
                }
            } else if (this.device.getConnStatus() != LeDevice.DeviceLsnr.ConnStatus.Disconnected) {
                this.device.postDisconnect();
            }
            // These tasks are scheduled after disconnects too; startServiceDiscovery does nothing
            // unless the device is Connected by then.
            new Handler(Looper.getMainLooper()).postDelayed(DiscoverServicesTask.create(this, bluetoothGatt, status), 300);
            TaskScheduler.getInstance().postDelayed(DelayedCheckTask.create(this), 2000L);
        }
    }

    /**
     * Drops the finished descriptor from the queue and, if it carries a value, reads it as
     * lower-case text. Text containing both "beacon" and "uuid" makes its characteristic
     * notifyChar and marks the task started. Text containing both "minor" and "major" makes it
     * indicateChar and marks the task finished, so a value such as "Major Minor" matches the
     * second rule.
     */
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorRead(gatt, descriptor, status);
        checkStatus(status);
        this.device.updateLastSeen();
        BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
        if (gatt == this.device.gatt) {
            synchronized (this.pendingDescriptors) {
                this.pendingDescriptors.remove(descriptor);
            }
            LeDevice.LeTask task = this.device.pendingTask;
            if (descriptor.getValue() != null) {
                String lowerCase = new String(descriptor.getValue()).toLowerCase();
                // Text is checked only while a role is still unfilled, so the first matching
                // characteristic keeps each role; once both roles are set, the device retries its
                // task.
                if (this.device.notifyChar == null || this.device.indicateChar == null) {
                    if (this.device.notifyChar == null && lowerCase.contains("beacon") && lowerCase.contains("uuid")) {
                        this.device.notifyChar = new LeDevice.CharacteristicHolder(characteristic);
                        if (task != null) {
                            task.setStarted(true);
                        }
                    } else if (this.device.indicateChar == null && lowerCase.contains("minor") && lowerCase.contains("major")) {
                        this.device.indicateChar = new LeDevice.CharacteristicHolder(characteristic);
                        if (task != null) {
                            task.setFinished(true);
                        }
                    }
                    if (!(this.device.indicateChar == null || this.device.notifyChar == null)) {
                        this.device.retryTask();
                    }
                }
            }
            // After the last queued descriptor, any role still unfound clears its task flag, so a
            // search that found nothing leaves started or finished false.
            if (this.pendingDescriptors.size() == 0) {
                if ((this.device.notifyChar == null || this.device.indicateChar == null) && task != null) {
                    if (this.device.notifyChar == null) {
                        task.setStarted(false);
                    }
                    if (this.device.indicateChar == null) {
                        task.setFinished(false);
                    }
                }
            }
            processNextDescriptor();
        }
    }

    public void onDescriptorWrite(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor bluetoothGattDescriptor, int status) {
        super.onDescriptorWrite(bluetoothGatt, bluetoothGattDescriptor, status);
        checkStatus(status);
    }

    public void onMtuChanged(BluetoothGatt bluetoothGatt, int mtu, int status) {
        super.onMtuChanged(bluetoothGatt, mtu, status);
        checkStatus(status);
    }

    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
        checkStatus(status);
        if (gatt == this.device.gatt) {
            this.device.setRssi(rssi);
        }
    }

    public void onReliableWriteCompleted(BluetoothGatt bluetoothGatt, int status) {
        super.onReliableWriteCompleted(bluetoothGatt, status);
        checkStatus(status);
    }

    /**
     * Rebuilds the descriptor queue on each discovery. The characteristic whose UUID equals the
     * sentinel short UUID becomes writeChar and its descriptors are skipped; every other
     * characteristic adds all of its descriptors.
     */
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        checkStatus(status);
        if (gatt == this.device.gatt) {
            this.device.updateLastSeen();
            synchronized (this.pendingDescriptors) {
                this.pendingDescriptors.clear();
                new AtomicLong(System.currentTimeMillis());
                for (BluetoothGattService service : gatt.getServices()) {
                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                        if (characteristic.getUuid().equals(LeDevice.uuidFromShort(this.device.sentinel))) {
                            this.device.writeChar = new LeDevice.CharacteristicHolder(characteristic);
                        } else {
                            Iterator<BluetoothGattDescriptor> it = characteristic.getDescriptors().iterator();
                            while (it.hasNext()) {
                                this.pendingDescriptors.add(it.next());
                            }
                        }
                    }
                }
            }
            LeDevice.LeTask task = this.device.pendingTask;
            if (task != null) {
                // The cancelled flag mirrors whether writeChar exists. writeChar is never cleared
                // here, so one found in an earlier discovery still counts.
                task.setCancelled(this.device.writeChar != null);
            }
            processNextDescriptor();
        }
    }
}
