/*
 * Main-thread callback after the group-find beacon sync fails. It logs the failure, sets
 * fieldRoomState to 1 and lets the activity check whether every download has settled.
 */
package com.belrenia.bealinks.ui.account;

import com.belrenia.bealinks.util.AppLogger;

class GroupFindFailureTask implements Runnable {
	final GroupFindSyncTask task;

	GroupFindFailureTask(GroupFindSyncTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		AppLogger.debug("下载已报名的群找失败~~~~~~~~~~~");
		task.activity.fieldRoomState = 1;
		task.activity.finishIfAllLoaded();
	}
}
