package com.belrenia.bealinks.ui.device;

/**
 * Calls onConfigSuccess only while the configuration is not finished, so a late event does not
 * repeat it.
 */
class ConfigRetryTask implements Runnable {
    final ConfigDeviceListener outer;

    ConfigRetryTask(ConfigDeviceListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (!outer.activity.configFinished) {
        	outer.activity.onConfigSuccess();
        }
    }
}
