package com.belrenia.bealinks.ui.device;

/**
 * Calls onConfigError only while the configuration is not finished, so a late failure after the
 * success is not reported.
 */
class ConfigRetryTask implements Runnable {
    final ConfigDeviceListener outer;

    ConfigRetryTask(ConfigDeviceListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (!outer.activity.configFinished) {
        	outer.activity.onConfigError();
        }
    }
}
