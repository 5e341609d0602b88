package braralor.com.manager;

import braralor.com.data.ConfigStore;
import braralor.com.data.DeviceManager;

/**
 * Entry point of the app to the SDK's one DeviceManager, the one ConfigStore keeps. WeSmartSdk.init
 * must have run first, since ConfigStore reads its settings through the application.
 */
public class BleManager {

    private BleManager() {
    }

    public static DeviceManager getInstance() {
        // Reads the DeviceManager from ConfigStore's settings field on every call rather than
        // keeping a copy here.
        return ConfigStore.getInstance().settings;
    }
}
