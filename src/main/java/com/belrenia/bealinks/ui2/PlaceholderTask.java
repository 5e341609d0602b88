/*
 * Runnable tied to a NearbyRequestTask; its run method does nothing.
 */
package com.belrenia.bealinks.ui2;

class PlaceholderTask implements Runnable {
    final NearbyRequestTask outer;

    PlaceholderTask(NearbyRequestTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
    }
}
