/*
 * A Runnable that passes the device and the BluetoothGatt captured at creation to
 * LeDevice.forwardCloseGatt, so the call can be posted to a scheduler.
 */
package braralor.com.data;

import android.bluetooth.BluetoothGatt;

final class GattUpdateTask implements Runnable
{
    private final LeDevice device;
    private final BluetoothGatt gatt;

    private GattUpdateTask(LeDevice device, BluetoothGatt gatt)
    {
        this.device = device;
        this.gatt = gatt;
    }

    public static Runnable create(LeDevice device, BluetoothGatt gatt)
    {
        return new GattUpdateTask(device, gatt);
    }

    @Override
    public void run()
    {
        LeDevice.forwardCloseGatt(device, gatt);
    }
}
