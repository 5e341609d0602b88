/*
 * Holds process-wide settings in a lazily built singleton whose beacon fields and hex flag are
 * loaded from the default SharedPreferences on first access. The static application field must be
 * set before the first getInstance call, because the preference lookup uses it, as does
 * LeDevice.connect.
 */
package braralor.com.data;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConfigStore {
    private static ConfigStore instance = null;

    public static Application application = null;
    public final DeviceManager settings = new DeviceManager();
    public ScanParams beaconInfo = new ScanParams();
    public boolean isHex = false;

    public static ConfigStore getInstance() {
        // The second null check, made under the class lock, keeps two racing first callers from
        // each building and loading an instance.
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(application);
                    instance.beaconInfo.major = pref.getLong("major", 0);
                    instance.beaconInfo.minor = pref.getLong("minor", 0);
                    instance.beaconInfo.uuid = new UniId(pref.getString("uuid", "00000000-0000-0000-0000-000000000000"));
                    instance.isHex = pref.getBoolean("isHex", false);
                    pref.edit().apply();
                }
            }
        }
        return instance;
    }

    public static void logError(Throwable e) {
        e.printStackTrace();
    }
}
