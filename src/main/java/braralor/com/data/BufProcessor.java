/*
 * Reads and writes big-endian values in a caller-owned byte array. Separate read and write cursors
 * both start at the given offset and advance by the width of each value. No bounds are checked, so
 * going past the array end throws ArrayIndexOutOfBoundsException.
 */
package braralor.com.data;

public class BufProcessor {
    private byte[] data;
    private int offset;
    private int readPos;
    private int writePos;

    public BufProcessor(byte[] data, int offset) {
        if (data == null) {
            throw new IllegalArgumentException("BufProcessor must init with a buf not null!");
        }
        this.data = data;
        this.offset = offset;
        readPos = this.offset;
        writePos = this.offset;
    }

    public int getWritePos() {
        return writePos;
    }

    /**
     * Builds the value from eight bytes, most significant first: bytes 00 00 00 00 00 00 01 02
     * give 258.
     */
    public long readLong(long num) {
        long result = 0L;
        result = result | (long) (0xff & data[readPos++]);
        for (int i = 0; i < 7; i++) {
            result = result << 8;
            result = result | (long) (0xff & data[readPos++]);
        }
        return result;
    }

    public BufProcessor writeByte(byte num) {
        data[writePos++] = num;
        return this;
    }

    public BufProcessor writeShort(short num) {
        data[writePos++] = (byte) ((num >> 8) & (0xFF));
        data[writePos++] = (byte) (num & (0xFF));
        return this;
    }

    public BufProcessor writeBytes(byte[] arr) {
        if (arr != null) {
            System.arraycopy(arr, 0, data, writePos, arr.length);
            writePos += arr.length;
        }
        return this;
    }

    public byte readByte(byte num) {
        byte result = (byte) (data[readPos++] & 0xff);
        return result;
    }

    /**
     * Bytes 0x01 0x02 give 258. A high byte of 0x80 or more yields a negative short, which callers
     * mask with 0xffff to get 0..65535.
     */
    public short readShort(short num) {
        short result = (short) ((data[readPos] & 0xFF) << 8 | (data[readPos + 1] & 0xFF));
        readPos += 2;
        return result;
    }
}
