/*
 * Does nothing when run. It is posted after a failed name lookup, so the screen stays as it is.
 */
package com.belrenia.bealinks.ui.device;

class EmptyTask implements Runnable {
    final LoadBeaconNameTask outer;

    EmptyTask(LoadBeaconNameTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
    }
}
