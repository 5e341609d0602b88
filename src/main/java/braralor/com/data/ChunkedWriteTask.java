/*
 * Sends a configuration block over the device's write characteristic as a series of 18-byte
 * chunks, one GATT write per chunk. On its first pass, finish writes the header and config bytes
 * through writer, then writes the chunk at chunkIndex. setCancelled takes a success flag: true
 * calls finish again, and false ends the task. When this task is device.pendingTask, start
 * advances chunkIndex and then either completes the task after the last chunk or resets the
 * characteristic for the next one. Progress goes out through device.setConfigStatus.
 */
package braralor.com.data;

class ChunkedWriteTask extends LeDevice.LeTask {
    LeDevice device;
    boolean responded;
    byte[] data;
    int chunkIndex;
    /**
     * Stays 0 until the first finish builds the message; finish uses 0 to decide whether to build
     * it.
     */
    int chunkCount;
    byte[] configBytes;
    boolean writeSuccess;
    BufProcessor writer;

    @Override
    public void start() {
        // A no-op until the write characteristic exists and reports idle.
        if (device.writeChar == null || !device.writeChar.isIdle())
            return;

        if (this == device.pendingTask) {// async operation is in progress
            // A write that did not leave pending set ends the task, and completeTask then receives
            // false.
            if (!device.writeChar.pending.get()) {
                device.completeTask(device.writeChar.pending.get());

                return;
            }

            // 只支持连续写，不支持并发写
            chunkIndex ++;// 默认chunk[0]已发送
            // With chunkCount 2, the first start after chunk 0 moves chunkIndex to 1 and sends
            // again; the next one moves it to 2 and completes the task.
            if (chunkIndex == chunkCount && chunkCount > 0)
                device.completeTask(device.writeChar.pending.get());
            else {
                if (device.writeChar != null)
                    device.writeChar.reset();// 恢复状态,下一轮写

                finish();
            }
        }
    }

    @Override
    public void finish() {
        device.setConfigStatus(LeDevice.DeviceLsnr.ConfigStatus.Setting);
        if (device.writeChar != null)
            device.writeChar.active.set(true);

        // Writes only when the characteristic, just marked active, does not report idle.
        if (device.writeChar != null && !device.writeChar.isIdle()) {
            device.writeChar.activate();

            if (chunkCount == 0) {
                // header followed by the config bytes
                writer.writeShort((short) 0x0000);
                writer.writeShort((short) 0x8000);
                writer.writeShort((short) 0x1F90);
                writer.writeByte((byte) 0x06);
                // The length field is three more than the config size; for example, 20 config
                // bytes give 23.
                writer.writeByte((byte) (3 + configBytes.length));
                writer.writeByte((byte) 0x10);
                writer.writeByte((byte) 0x00);
                writer.writeByte((byte) configBytes.length);
                writer.writeBytes(configBytes);

                // Round up to whole chunks. Example: 11 header bytes plus 20 config bytes = 31,
                // (31 + 16) / 17 = 2.
                chunkCount = (writer.getWritePos() + 16) / 17;
                chunkIndex = 0;
                // Zero only when getWritePos returns 0; the task then reports failure without
                // writing.
                if (chunkCount == 0) {
                    device.setConfigStatus(LeDevice.DeviceLsnr.ConfigStatus.Failed);

                    return;
                }
            }

            // one flag byte (last-chunk marker and chunk index) followed by 17 data bytes
            byte[] chunk = new byte[18];
            // With chunkCount 2, chunk 0 is flagged 0xE0 and chunk 1 is flagged 0xF1. Only the low
            // four bits of the index fit, so index 16 would show as 0.
            chunk[0] = (byte) ((chunkCount == (1 + chunkIndex) ? 0xF0 : 0xE0) | (chunkIndex & 0x0F));

            // Chunk n takes 17 bytes of data starting at n*17, so chunk 1 takes data[17..33]; data
            // must hold chunkCount*17 bytes or arraycopy throws.
            System.arraycopy(data, chunkIndex * 17, chunk, 1, 17);
            device.writeChar.getCharacteristic().setValue(chunk);
            // enabled records whether writeCharacteristic accepted the write for sending.
            device.writeChar.enabled.set(device.gatt.writeCharacteristic(device.writeChar.getCharacteristic()));
        }
    }

    @Override
    public void cancel() {
        device.setConfigStatus(LeDevice.DeviceLsnr.ConfigStatus.Failed);
    }

    /**
     * A failure ends the task at once, through completeTask when the task is pending and through
     * setResult otherwise; success sends the next chunk via finish.
     */
    @Override
    public void setCancelled(boolean success) {
        this.responded = true;
        this.writeSuccess = success;

        if (!writeSuccess) {
            if (this == device.pendingTask)// async operation is in progress
                device.completeTask(false);
            else
                setResult(false);
        } else
            finish();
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
