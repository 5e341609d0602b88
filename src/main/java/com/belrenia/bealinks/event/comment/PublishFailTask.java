/*
 * Runs on the main thread after PublishTask throws and only closes the progress dialog, showing no
 * message.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class PublishFailTask implements Runnable {
	final PublishTask task;

	PublishFailTask(PublishTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ProgressDialogUtil.dismissDialog(task.editor.progressDialog);
	}
}
