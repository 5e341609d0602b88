package com.belrenia.bealinks.ui.account;

 /**
  * Sets beaconState to 2 (done) and checks whether all downloads have finished.
  */
 class UserSuccessTask implements Runnable {
	final UserBeaconSyncTask task;

	UserSuccessTask(UserBeaconSyncTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.beaconState = 2;
		task.activity.finishIfAllLoaded();
	}
}
