package com.belrenia.bealinks.ui.account;

/**
 * Sets beaconState to 1 (failed) and checks whether all downloads have finished.
 */
class UserFailureTask implements Runnable {
	final UserBeaconSyncTask task;

	UserFailureTask(UserBeaconSyncTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.beaconState = 1;
		task.activity.finishIfAllLoaded();
	}
}
