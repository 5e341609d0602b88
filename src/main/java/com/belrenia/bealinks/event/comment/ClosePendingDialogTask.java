/*
 * Dismisses the controller's progress dialog through ProgressDialogUtil whenever it runs, with no
 * isShowing check, unlike DismissIfShowingTask.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class ClosePendingDialogTask implements Runnable {
	final GroupFindEventController outer;
	ClosePendingDialogTask(GroupFindEventController outer) {
		this.outer = outer;
	}
	@Override
	public void run() {
		ProgressDialogUtil.dismissDialog(outer.progressDialog);
	}
}
