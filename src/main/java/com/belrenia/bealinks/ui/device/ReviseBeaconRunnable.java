/*
 * Main-thread step posted by ReviseDelayRunnable after its pause that hides the revise screen's
 * progress view.
 */
package com.belrenia.bealinks.ui.device;

class ReviseBeaconRunnable implements Runnable {
	final ReviseDelayRunnable outer;

	ReviseBeaconRunnable(ReviseDelayRunnable outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.activity.progressView.setVisibility(android.view.View.INVISIBLE);
	}
}
