/*
 * Only dismisses the controller's progress dialog; it shows no message and leaves the event
 * unchanged.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class InvalidEventIdTask implements Runnable {
	final GroupFindEventController outer;
	InvalidEventIdTask(GroupFindEventController outer) {
		this.outer = outer;
	}
	@Override
	public void run() {
		ProgressDialogUtil.dismissDialog(outer.progressDialog);
	}
}
