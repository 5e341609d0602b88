/*
 * Main-thread callback after the group-find beacon sync succeeds. It sets fieldRoomState to 2,
 * then lets the activity check for completion.
 */
package com.belrenia.bealinks.ui.account;

 class GroupFindSuccessTask implements Runnable {
	final GroupFindSyncTask task;

	GroupFindSuccessTask(GroupFindSyncTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.fieldRoomState = 2;
		task.activity.finishIfAllLoaded();
	}
}
