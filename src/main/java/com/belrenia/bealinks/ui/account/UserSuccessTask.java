package com.belrenia.bealinks.ui.account;

 /**
  * Sets roomState (the friends' beacons download) to 2 (done) and checks whether all downloads have finished.
  */
 class UserSuccessTask implements Runnable {
	final UserBeaconSyncTask task;

	UserSuccessTask(UserBeaconSyncTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.roomState = 2;
		task.activity.finishIfAllLoaded();
	}
}
