/*
 * Applies a state change the server accepted. It writes the state onto the event, saves or removes
 * the event cache according to that state, then closes the dialog and tells the callback.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class GroupFindStateUpdatedTask implements Runnable {
	final UpdateGroupFindStateTask task;
	GroupFindStateUpdatedTask(UpdateGroupFindStateTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.outer.event.group_find_state = task.state;
		// States 3 and 2 keep the event cached and state 1 removes it; any other value only
		// updates the field.
		if (task.state == 3) {
			task.outer.saveEventCache();
		} else if (task.state == 2) {
			task.outer.saveEventCache();
		} else if (task.state == 1){
			task.outer.removeEventCache();
		}
		ProgressDialogUtil.dismissDialog(task.outer.progressDialog);
		task.outer.callback.onStateChanged(task.outer.event);
	}
}
