/*
 * Holds a 128-bit identifier as two longs with value semantics: equality, ordering and hashing use
 * both halves, toString gives the java.util.UUID text form, and toBytes lays the halves out as 16
 * big-endian bytes. It is built from two longs or parsed from UUID text.
 */
package braralor.com.data;

import braralor.com.common.Checked;

public class UniId extends Checked.CheckThread<UniId> implements Comparable {
    private static java.util.Random random = new java.util.Random();

    public static final String[] TYPE_NAMES = {"STAMP", "MAC", "IMEI", "RAND", "DEFAULT", "INVALID"};
    static {
        if (TYPE_NAMES.length != 6)
            throw new IllegalArgumentException("UniId type description's length MUST == MAX_UNIID_TYPE!");
    }

    @Deprecated
    public UniId() {
    }

    private long mostSigBits = 0;
    private long leastSigBits = 0;

    public UniId(long mostSigBits, long leastSigBits) {
        this.mostSigBits = mostSigBits;
        this.leastSigBits = leastSigBits;
    }

    /**
     * UUID.fromString throws IllegalArgumentException for text it cannot parse.
     */
    public UniId(String uuid) {
        java.util.UUID uniId = java.util.UUID.fromString(uuid);
        this.mostSigBits = uniId.getMostSignificantBits();
        this.leastSigBits = uniId.getLeastSignificantBits();
    }

    /**
     * Example: 0x0102030405060708 at pos 0 puts 0x01 in buf[0] through 0x08 in buf[7]; buf must
     * hold pos + 8 bytes. Returns the same array it was given.
     */
    public static byte[] putLong(byte[] buf, int pos, long isi) {
        int i = Long.SIZE / Byte.SIZE;

        // big-endian
        while (--i >= 0) {
            buf[i + pos] = (byte) (isi & 0XFF);
            isi >>= 8;
        }

        return buf;
    }

    public boolean isNonZero() {
        return mostSigBits != 0 || leastSigBits != 0;
    }

    /**
     * The most significant half fills bytes 0 to 7 and the least significant half fills bytes 8 to
     * 15.
     */
    public byte[] toBytes() {
        byte[] arr = new byte[Long.SIZE / Byte.SIZE * 2];

        putLong(arr, 0, mostSigBits);
        putLong(arr,  Long.SIZE / Byte.SIZE, leastSigBits);

        return arr;
    }

    /**
     * Signed comparison, most significant half first and the least significant half only on a tie,
     * so a negative high half sorts before a positive one. null or any other type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        if (!(o instanceof UniId))
            throw new ClassCastException("UniId will only be compared with UniId!");

        UniId other = (UniId)o;

        return (mostSigBits != other.mostSigBits ? Long.compare(mostSigBits, other.mostSigBits) : Long.compare(leastSigBits, other.leastSigBits));
    }

    @Override
    public boolean equals(Object o) {
        return o != null && (o instanceof UniId) && ((UniId)o).mostSigBits == mostSigBits && ((UniId)o).leastSigBits == leastSigBits;
    }

    @Override
    public int hashCode() {
        // Adds the upper and lower 32 bits of the two halves ORed together; equal ids always hash
        // alike.
        long hilo = mostSigBits | leastSigBits;
        return ((int)(hilo >> 32)) + (int)hilo;
    }

    @Override
    public String toString() {
        return "" + new java.util.UUID(mostSigBits, leastSigBits).toString();
    }
}
