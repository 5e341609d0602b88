/*
 * Dismisses the controller's progress dialog only while it is showing, so running it after the
 * dialog has already closed makes no dismissDialog call.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class DismissIfShowingTask implements Runnable {
	final GroupFindEventController outer;
	DismissIfShowingTask(GroupFindEventController outer) {
		this.outer = outer;
	}
	@Override
	public void run() {
		if (outer.progressDialog.isShowing()) {
			ProgressDialogUtil.dismissDialog(outer.progressDialog);
		}
	}
}
