package com.belrenia.bealinks.ui.account;

/**
 * Sets roomState (the friends' beacons download) to 1 (failed) and checks whether all downloads have finished.
 */
class UserFailureTask implements Runnable {
	final UserBeaconSyncTask task;

	UserFailureTask(UserBeaconSyncTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.roomState = 1;
		task.activity.finishIfAllLoaded();
	}
}
