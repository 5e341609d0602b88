/*
 * Holds beacon identity and advertising settings. isValid accepts only mode 1, channel 0..7,
 * interval 100..10000 and txPower -128..127, so the default txPower of 197 makes a fresh instance
 * invalid.
 */
package braralor.com.data;

public class ScanParams {
    public UniId uuid = new UniId(0, 0);
    public long major = 0;
    public long minor = 0;
    public int mode = 1;
    public long channel = 7;
    public long interval = 2000;
    public long txPower = 197;

    public final boolean isValid() {
        return (mode == 1
                && ((0 <= channel) && (channel <= 7))
                && (100 <= interval && (interval <= 10000))
                && (-128 <= txPower && txPower <= 127)
        );
    }
}
