/*
 * Makes the revise screen's progress view visible; ReviseBeaconRunnable hides it again.
 */
package com.belrenia.bealinks.ui.device;

class ReviseStartRunnable implements Runnable {
	final PrepareReviseBeaconActivity activity;

	ReviseStartRunnable(PrepareReviseBeaconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.progressView.setVisibility(android.view.View.VISIBLE);
	}
}
