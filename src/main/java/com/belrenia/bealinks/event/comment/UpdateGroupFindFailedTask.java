/*
 * Closes the controller's progress dialog after a failed state update and leaves the event state
 * and cache as they were.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class UpdateGroupFindFailedTask implements Runnable {
	final UpdateGroupFindStateTask task;
	UpdateGroupFindFailedTask(UpdateGroupFindStateTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		ProgressDialogUtil.dismissDialog(task.outer.progressDialog);
	}
}
