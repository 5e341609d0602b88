package braralor.com.sdk;

import android.app.Application;

import braralor.com.data.ConfigStore;

/**
 * Start-up of the BLE device SDK.
 */
public class WeSmartSdk {

    private WeSmartSdk() {
    }

    /**
     * Gives the SDK the application, which it uses for its settings, Bluetooth state broadcasts and
     * GATT connections. Call once, from Application.onCreate, before any other SDK use; the device
     * manager itself is made on first use.
     */
    public static void init(Application application) {
        // Only the reference is stored. A later call replaces the application for all later SDK
        // use.
        ConfigStore.application = application;
    }
}
