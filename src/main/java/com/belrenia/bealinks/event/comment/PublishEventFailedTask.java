/*
 * Closes the presenter's progress dialog after the publish request threw; no message is shown and
 * the activity stays open.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class PublishEventFailedTask implements Runnable {
	final PublishEventTask task;
	PublishEventFailedTask(PublishEventTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		ProgressDialogUtil.dismissDialog(task.presenter.progressDialog);
	}
}
