/*
 * Blocks its thread for 5000 ms, then posts ReviseBeaconRunnable to the main thread to hide the
 * progress view.
 */
package com.belrenia.bealinks.ui.device;

import android.os.SystemClock;

import com.belrenia.bealinks.util.AppUtils;

class ReviseDelayRunnable implements Runnable {
	final PrepareReviseBeaconActivity activity;

	ReviseDelayRunnable(PrepareReviseBeaconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The sleep blocks the calling thread, so this must run off the main thread.
		SystemClock.sleep(5000L);
		AppUtils.runOnMainThread(new ReviseBeaconRunnable(this));
	}
}
