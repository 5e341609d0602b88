/*
 * Configures a device with two GATT writes. The 16 bytes of config.uuid go to notifyChar, and then
 * major, minor, mode, channel, interval, a random value, the masked major and minor, and txPower
 * go to indicateChar. Outcomes arrive through setStarted and setFinished. tryFinish fails the task
 * once either reported outcome is false and otherwise calls finish to send the next write. start
 * completes the pending task once both characteristics are idle, passing true only if both pending
 * flags are set.
 */
package braralor.com.data;

import java.util.Random;

class SetupWriteTask extends LeDevice.LeTask {
    final LeDevice device;
    final ScanParams config;
    /**
     * Each flag says whether its matching result has arrived; a result counts only once its flag
     * is set.
     */
    boolean aReceived = false, bReceived = false;
    boolean resultA, resultB;

    private void tryFinish() {
        // A false result that has arrived fails the task, while a result that has not arrived yet
        // does not count as a failure.
        if ((aReceived && !resultA) || (bReceived && !resultB)) {
            if (this == device.pendingTask)// async operation is in progress
                device.completeTask(false);
        } else
            finish();
    }

    SetupWriteTask(LeDevice device, ScanParams config) {
        super();

        this.device = device;
        this.config = config;
    }

    @Override
    public void start() {
        // Returns unless both characteristics exist and report idle.
        if (device.notifyChar == null || !device.notifyChar.isIdle() || device.indicateChar == null || !device.indicateChar.isIdle())
            return;

        if (this == device.pendingTask)// async operation is in progress
            device.completeTask(device.notifyChar.pending.get() && device.indicateChar.pending.get());
    }

    @Override
    public void setStarted(boolean startSuccess) {
        aReceived = true;
        this.resultA = startSuccess;
        tryFinish();
    }

    @Override
    public void setFinished(boolean finishSuccess) {
        bReceived = true;
        this.resultB = finishSuccess;
        tryFinish();
    }

    @Override
    public void finish() {
        device.setConfigStatus(LeDevice.DeviceLsnr.ConfigStatus.Setting);
        if ((aReceived && !resultA) || (bReceived && !resultB))
            setResult(false);

        // Both characteristics are marked active before either write is attempted.
        if (device.notifyChar != null)
            device.notifyChar.active.set(true);

        if (device.indicateChar != null)
            device.indicateChar.active.set(true);

        if (device.notifyChar != null && !device.notifyChar.isIdle()) {
            device.notifyChar.activate();
            byte[] arr = new byte[18];
            // Long.SIZE / Byte.SIZE * 2 is 16, so the UUID fills the first 16 bytes and the last 2
            // stay zero.
            System.arraycopy(config.uuid.toBytes(), 0, arr, 0, Long.SIZE / Byte.SIZE * 2);
            device.notifyChar.getCharacteristic().setValue(arr);
            device.notifyChar.enabled.set(device.gatt.writeCharacteristic(device.notifyChar.getCharacteristic()));
        }

        // the second characteristic is written only after the first one has completed
        if (device.indicateChar != null && !device.indicateChar.isIdle()
                && (device.notifyChar == null || device.notifyChar.isIdle())) {
            device.indicateChar.activate();
            byte[] arr = new byte[18];
            BufProcessor writer = new BufProcessor(arr, 0);
            writer.writeShort((short)config.major);
            writer.writeShort((short)config.minor);
            writer.writeByte((byte)config.mode);
            writer.writeByte((byte)config.channel);
            writer.writeShort((short)config.interval);
            // A fresh random value on every write; its low 16 bits are sent unmasked.
            int rand = (new Random()).nextInt();
            writer.writeShort((short)rand);
            // byte-swapped random value masks major and minor
            rand = (rand >> 8) & 0x00FF | (rand << 8) & 0xFF00;
            writer.writeShort((short)(rand ^ config.major));
            writer.writeShort((short)(rand ^ config.minor));
            writer.writeByte((byte)config.txPower);
            device.indicateChar.getCharacteristic().setValue(arr);
            device.indicateChar.enabled.set(device.gatt.writeCharacteristic(device.indicateChar.getCharacteristic()));
        }
    }

    @Override
    public void cancel() {
        device.setConfigStatus(LeDevice.DeviceLsnr.ConfigStatus.Failed);
    }

    /**
     * Marks the task finished before the final status is set.
     */
    @Override
    public void setResult(boolean success) {
        finished.set(true);
        device.setConfigStatus(
            success ? LeDevice.DeviceLsnr.ConfigStatus.Successed : LeDevice.DeviceLsnr.ConfigStatus.Failed
        );
    }
}
