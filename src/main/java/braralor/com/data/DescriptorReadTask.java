/*
 * Reads one GATT descriptor through the task scheduler. While the descriptor has no value, the
 * device stays Connected and readDescriptor refuses the request, it reposts itself every 80 ms
 * until one of those conditions changes.
 */
package braralor.com.data;

import android.bluetooth.BluetoothGattDescriptor;

import braralor.com.common.TaskScheduler;

class DescriptorReadTask implements Runnable {
    final LeGattCallback outer;
    final BluetoothGattDescriptor descriptor;

    DescriptorReadTask(LeGattCallback callback, BluetoothGattDescriptor descriptor) {
        this.outer = callback;
        this.descriptor = descriptor;
    }

    public void run() {
        if (this.descriptor.getValue() == null && this.outer.device.getConnStatus() == LeDevice.DeviceLsnr.ConnStatus.Connected && !this.outer.device.gatt.readDescriptor(this.descriptor)) {
            TaskScheduler.getInstance().postDelayed(this, 80L);
        }
    }
}
